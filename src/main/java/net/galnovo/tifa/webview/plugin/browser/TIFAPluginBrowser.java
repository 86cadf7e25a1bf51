/*
 * Lets page scripts hand an address to whatever app handles viewing it, started from the activity
 * of the web view the plugin was attached to.
 */
package net.galnovo.tifa.webview.plugin.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginBrowser extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginBrowser.class.getSimpleName();

    private Activity activity;

    @Override
    public void onAttach(TIFAWebView webView) {
        // open uses this activity, so onAttach must run before the page calls open.
        this.activity = webView.getActivity();
    }

    /**
     * Opens the address in the system browser, outside the app's pages.
     */
    @JavascriptInterface
    public void open(String url) {
        Logger.debug(tag, "open:" + url);
        // ACTION_VIEW with the parsed uri lets the system choose the handling app.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
