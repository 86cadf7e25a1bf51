/*
 * Lets page JavaScript ask the user for a date. selectDate posts a DatePickerTask to the main
 * thread, the task opens the dialog, and DateSetListener returns the chosen millisecond timestamp
 * under the stored callback id.
 */
package net.galnovo.tifa.webview.plugin.datapicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginDatePicker extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginDatePicker.class.getSimpleName();

    Context context;
    TIFAWebView webView;
    /**
     * Shared with the task and the listener: it is reset when a dialog opens and set after that
     * dialog's first reported date.
     */
    boolean dateSelected;

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(TIFAWebView webView) {
        this.context = webView.getContext();
        this.webView = webView;
    }

    /**
     * JavaScript interface calls arrive off the UI thread, so the dialog is opened from a task
     * posted to the main looper. onAttach must have run first to supply context and webView.
     */
    @JavascriptInterface
    public void selectDate(long timestamp, String callbackId) {

        Logger.debug(tag, "select:"+timestamp+", "+callbackId);
        handler.post(new DatePickerTask(this, timestamp, callbackId));
    }
}
