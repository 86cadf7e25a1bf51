/*
 * JavaScript bridge plugin for page navigation. open starts a new web view page, back closes the
 * current one with optional data and url, getData returns the web view's data, and swipeBack
 * toggles slide-back on the host. open and back are posted to the main thread as tasks, while
 * getData and swipeBack run directly on the calling thread.
 */
package net.galnovo.tifa.webview.plugin.page;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginPage extends WebViewJavaScriptPlugin {
    private static final String TAG = TIFAPluginPage.class.getSimpleName();

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onAttach when the host activity is a TIFAWebViewActivity; null in any other host.
     */
    TIFAWebViewActivity activity;
    /**
     * Set in onAttach; the posted tasks read it for the activity and the current url, so onAttach
     * must run before open, back or getData.
     */
    TIFAWebView webView;

    @Override
    public void onAttach(TIFAWebView webView) {
        this.webView = webView;
        if (webView.getActivity() instanceof TIFAWebViewActivity) {
            activity = (TIFAWebViewActivity) webView.getActivity();
        }
    }

    @JavascriptInterface
    public void open(String title, String url) {
        Logger.info(TAG, "open:" + title + ",  " + url);
        handler.post(new OpenPageTask(this, title, url));
    }

    @JavascriptInterface
    public String getData() {
        String extra = webView.getData();
        // Script receives an empty string instead of null when the web view has no data.
        if (extra == null) {
            extra = "";
        }
        return extra;
    }


    @JavascriptInterface
    public void back(String url, String data) {
        Logger.info(TAG, "back:" + url + "," + data);
        // The task constructor takes data before url, which is the reverse of this method's
        // parameter order.
        handler.post(new BackPageTask(this, data, url));
    }

    @JavascriptInterface
    public void swipeBack(boolean enable) {
        Logger.debug(TAG, "swipeBack:" + enable);
        // Hosts that are not a TIFAWebViewActivity have no slide-back control, so the request is
        // ignored.
        if (activity == null) {
            return;
        }
        if (enable) {
            activity.enableSlideBack();
        } else {
            activity.unableSlideBack();
        }
    }
}
