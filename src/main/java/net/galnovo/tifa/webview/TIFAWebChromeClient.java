package net.galnovo.tifa.webview;

import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import net.galnovo.tifa.util.Logger;

public class TIFAWebChromeClient extends WebChromeClient {

	private static final String TAG = TIFAWebChromeClient.class.getSimpleName();

	private TIFAWebView webView;

	private JsPluginDispatcher pluginDispatcher;

	public TIFAWebChromeClient(TIFAWebView webView) {
		super();
		this.webView = webView;
		pluginDispatcher = new JsPluginDispatcher(webView);
	}

	/**
	 * 权限请求
	 */
	@Override
	public void onPermissionRequest(PermissionRequest request) {
		// getActivity casts the view's context, so the view must be created with an Activity
		// context.
		webView.getActivity().runOnUiThread(new PermissionGrantTask(this, request));
	}

	/**
	 * 接收 Title
	 */
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (view instanceof TIFAWebView) {
			((TIFAWebView) view).notifyReceivedTitle(title);
		}
	}

	/**
	 * 处理 js 请求
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		Logger.info(TAG, "onJsPrompt url:" + url + " message:" + message);
		if (JsPluginDispatcher.isTifaUrl(message)) {
			// confirm answers the page's prompt() call with the dispatcher's string, so the
			// JavaScript caller gets the plugin result synchronously; returning true suppresses
			// the default prompt dialog.
			result.confirm(pluginDispatcher.dispatchJsCall(message));
			return true;
		} else {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

}
