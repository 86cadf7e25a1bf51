/*
 * Gives page JavaScript three native dialogs: a short toast, a one-button alert and a two-button
 * confirm. alert and confirm pass their texts to AlertTask or ConfirmTask, posted to the main
 * looper. Those tasks and their button listeners read context and webView back from this plugin
 * when they run and when a button is pressed.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDialog extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginDialog.class.getSimpleName();

    /**
     * Both are set by onAttach and read by the tasks and listeners, so attaching must come before
     * any alert or confirm call.
     */
    Context context;
    TIFAWebView webView;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(TIFAWebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
    }

    @JavascriptInterface
    public void tip(String message) {
        Logger.debug(tag, "tip:"+message);

        // Shown directly on the calling thread with the short duration; no callback is involved.
        Toast.makeText(webView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void alert(String title, String message, String positiveText, String positiveCallbackId) {

        Logger.debug(tag, "alert:"+title);

        handler.post(new AlertTask(this, title, message, positiveText, positiveCallbackId));

    }

    @JavascriptInterface
    public void confirm(String title, String message, String negativeText, String negativeCallbackId, String positiveText, String positiveCallbackId) {

        handler.post(new ConfirmTask(this, title, message, negativeText, negativeCallbackId, positiveText, positiveCallbackId));
    }
}
