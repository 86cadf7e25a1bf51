package net.galnovo.tifa.webview.plugin;

import net.galnovo.tifa.webview.TIFAWebView;

/**
 * A native object a page reaches from JavaScript under its registered name.
 */
public abstract class WebViewJavaScriptPlugin {

    /**
     * Called once for each web view the plugin is added to, before the page can call it.
     */
    public abstract void onAttach(TIFAWebView webView);
}
