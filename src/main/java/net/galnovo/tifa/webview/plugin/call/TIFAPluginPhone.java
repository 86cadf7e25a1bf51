/*
 * Lets page scripts open the dialer for a number, started from the activity of the web view the
 * plugin was attached to.
 */
package net.galnovo.tifa.webview.plugin.call;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginPhone extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginPhone.class.getSimpleName();

    private Activity activity;

    @Override
    public void onAttach(TIFAWebView webView) {
        // call depends on this activity, which is set only here, so onAttach must come first.
        this.activity = webView.getActivity();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    @JavascriptInterface
    public void call(String number) {
        Logger.debug(tag, "call:" + number);
        // The number is prefixed as given, with no checking; for example "123" becomes tel:123.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
