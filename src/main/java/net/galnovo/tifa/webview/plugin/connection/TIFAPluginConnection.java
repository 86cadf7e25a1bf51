/*
 * Exposes the current network type to page JavaScript: getType asks the NetworkMonitor singleton
 * and returns its string unchanged, and the plugin keeps no state, so attaching does nothing.
 */
package net.galnovo.tifa.webview.plugin.connection;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.network.NetworkMonitor;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginConnection extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginConnection.class.getSimpleName();

    @Override
    public void onAttach(TIFAWebView webView) {

    }

    /**
     * Returns exactly what getCurrentNetworkType reports after logging it.
     */
    @JavascriptInterface
    public String getType() {
        String type = NetworkMonitor.getInstance().getCurrentNetworkType();

        Logger.debug(tag, "getType:"+type);
        return type;
    }
}
