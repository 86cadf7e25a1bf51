/*
 * Lazily created singleton that turns app-level events (background, foreground, exit, network
 * change) into named events sent to every web view through TIFAWebViewManager. The network change
 * event passes the current network type string, and the others carry an empty payload.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebViewManager;

public class TIFAAppStatusMoniter {
    static final String TAG = TIFAAppStatusMoniter.class.getSimpleName();

    private TIFAWebViewManager webViewManager;

    private static TIFAAppStatusMoniter instance;

    public static TIFAAppStatusMoniter getInstance() {
        if (instance == null) {
            synchronized (TIFAAppStatusMoniter.class) {
                if (instance == null) {
                    instance = new TIFAAppStatusMoniter();
                }
            }
        }
        return instance;
    }

    private TIFAAppStatusMoniter() {
        // The web view manager is captured once, when the singleton is first created.
        webViewManager = TIFAWebViewManager.getInstance();
    }

    public void onGoBackground() {
        webViewManager.publishEventToAllWebView("APP_STOP", "");
    }

    public void onGoForeground() {
        webViewManager.publishEventToAllWebView("APP_RESUME", "");
    }

    public void onExit() {
        webViewManager.publishEventToAllWebView("APP_EXIT", "");
    }

    public void onNetworkChange(String currentNetworkType) {
        Logger.debug(TAG, "onNetworkChange:" + currentNetworkType);
        webViewManager.publishEventToAllWebView("CONNECTION_CHANGE", currentNetworkType);
    }
}
