/*
 * Lets page JavaScript broadcast an event: trigger logs the topic and message and passes both to
 * publishEventToAllWebView on the web view manager singleton. The plugin keeps no state.
 */
package net.galnovo.tifa.webview.plugin.core;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.TIFAWebViewManager;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginCore extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginCore.class.getSimpleName();

    @Override
    public void onAttach(TIFAWebView webView) {

    }

    @JavascriptInterface
    public void trigger(String topic, String msg) {

        Logger.info(tag, "tigger:"+topic+", "+msg);
        TIFAWebViewManager.getInstance().publishEventToAllWebView(topic, msg);
    }
}
