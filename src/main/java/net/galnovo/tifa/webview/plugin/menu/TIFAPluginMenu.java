/*
 * JavaScript bridge plugin that forwards page requests to switch the home screen tab, posting each
 * request to the main thread as a SwitchMenuTask.
 */
package net.galnovo.tifa.webview.plugin.menu;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginMenu extends WebViewJavaScriptPlugin {
    private static final String TAG = TIFAPluginMenu.class.getSimpleName();

    /**
     * The main looper is used because switchMenu is called from the JavaScript bridge thread,
     * while the tab switch works on the activity.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(TIFAWebView webView) {

    }

    @JavascriptInterface
    public void switchMenu(int index, String data) {
        handler.post(new SwitchMenuTask(this, index, data));
    }
}
