/*
 * Exposes a string key-value store to WebView JavaScript, with methods shaped like localStorage,
 * backed by the PrefsStore named "TFNStorage". Each call logs at debug level and then delegates to
 * that store.
 */
package net.galnovo.tifa.webview.plugin.storage;

import android.webkit.JavascriptInterface;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.PrefsStore;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginStorage extends WebViewJavaScriptPlugin {

    static final String TAG = TIFAPluginStorage.class.getSimpleName();
    /**
     * Changing this name points the plugin at a different store, so items saved under the old name
     * are no longer read.
     */
    public static final String PREFERENCE_NAME = "TFNStorage";

    private PrefsStore storage = null;

    /**
     * The store is fetched once here, so the TIFA application context must already exist when the
     * plugin is built.
     */
    public TIFAPluginStorage() {
        storage = PrefsStore.getInstance(TIFA.getApplicationContext(), PREFERENCE_NAME);
    }

    /**
     * Left empty because the store does not depend on which web view attaches.
     */
    @Override
    public void onAttach(TIFAWebView webView) {

    }

    @JavascriptInterface
    public String getItem(String key) {
        String value = storage.getString(key);
        Logger.debug(TAG, "getItem:" + key + ", " + value);
        return value;
    }

    /**
     * The result of putString is passed straight back to the JavaScript caller.
     */
    @JavascriptInterface
    public boolean setItem(String key, String value) {
        Logger.debug(TAG, "setItem:" + key + "," + value);
        return storage.putString(key, value);
    }

    @JavascriptInterface
    public boolean removeItem(String key) {
        Logger.debug(TAG, "removeItem:" + key);
        return storage.remove(key);
    }

    @JavascriptInterface
    public boolean clear() {
        Logger.debug(TAG, "clear:");
        return storage.clear();
    }
}
