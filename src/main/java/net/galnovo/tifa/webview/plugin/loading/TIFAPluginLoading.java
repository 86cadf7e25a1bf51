/*
 * JavaScript bridge plugin that lets page script show and hide one loading dialog, created for
 * each attached web view. Both calls log, post a task to the handler and return true at once,
 * before the dialog actually changes.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginLoading extends WebViewJavaScriptPlugin {
    static final String TAG=TIFAPluginLoading.class.getSimpleName();
    LoadingDialog loadingDialog;
    /**
     * This handler uses the looper of the constructing thread, so the show and hide tasks run
     * there and not on the JavaScript bridge thread.
     */
    private Handler handler=new Handler();

    @Override
    public void onAttach(TIFAWebView webView) {
        // This must run before show or hide, because both posted tasks dereference loadingDialog.
        loadingDialog=new LoadingDialog(webView.getContext());

    }

    @JavascriptInterface
    public boolean show(final boolean cancelable) {
        Logger.debug(TAG, "show()");
        handler.post(new ShowLoadingTask(this, cancelable));
        return true;
    }

    @JavascriptInterface
    public boolean hide() {
        Logger.debug(TAG, "hide()");
        handler.post(new HideLoadingTask(this));
        return true;
    }

}
