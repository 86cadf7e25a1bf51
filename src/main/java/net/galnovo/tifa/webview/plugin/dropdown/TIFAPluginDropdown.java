/*
 * Connects a pull-to-refresh layout on the host activity to page JavaScript. enable stores a
 * callback id and turns the gesture on. A pull or a show call then runs refresh, which invokes
 * that callback or, when none is stored, hides the spinner after 300 ms. UI changes go through
 * small tasks posted to the main looper.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDropdown extends WebViewJavaScriptPlugin {


    final static String tag = TIFAPluginDropdown.class.getSimpleName();

    private TIFAWebView webView;
    /**
     * Null unless the web view's activity is a TIFAWebViewActivity, and every task checks it
     * before use.
     */
    TIFAWebViewActivity activity;
    private String callbackId;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Gate for show and hide: enable sets it and disable clears it.
     */
    private boolean enabled;

    @Override
    public void onAttach(TIFAWebView webView) {
        this.webView = webView;
        if(webView.getActivity() instanceof TIFAWebViewActivity) {
            this.activity = (TIFAWebViewActivity)webView.getActivity();
            this.activity.setOnRefreshListener(new RefreshListener(this));
        }
    }

    /**
     * Runs on the main thread, called from the refresh listener or ShowDropdownTask. With no
     * callback id, the spinner is hidden after 300 ms so it does not stay on screen.
     */
    final void refresh() {
        Logger.debug(tag, "onRefresh....");
        if(callbackId != null) {
            webView.callJavaScriptCallback(callbackId);
        }
        else {
            handler.postDelayed(new HideRefreshTask(this), 300);
        }
    }

    @JavascriptInterface
    public void enable(String callbackId) {

        this.enabled = true;
        // disable does not clear this, so a later pull still reaches the same id.
        this.callbackId = callbackId;
        handler.post(new EnableRefreshTask(this));
    }

    @JavascriptInterface
    public void disable() {
        this.enabled = false;
        handler.post(new DisableRefreshTask(this));
    }

    @JavascriptInterface
    public void show() {

        Logger.debug(tag, "show:"+enabled);
        if(enabled) {
            handler.post(new ShowDropdownTask(this));
        }
    }

    @JavascriptInterface
    public void hide() {

        Logger.debug(tag, "hide:"+enabled);
        if(enabled) {
            handler.post(new HideDropdownTask(this));
        }
    }

}
