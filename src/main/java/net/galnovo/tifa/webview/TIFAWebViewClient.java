package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.resource.IntegrityChecker;
import net.galnovo.tifa.util.Logger;

public class TIFAWebViewClient extends WebViewClient {

	static final String TAG = TIFAWebViewClient.class.getSimpleName();

	private TIFAWebView webView;
	private Handler handler;

	public TIFAWebViewClient(TIFAWebView webView) {
		super();
		this.webView = webView;
		// new Handler() binds to the looper of the constructing thread, so the view must be built
		// on a thread that has a Looper, normally the main thread.
		this.handler = new Handler();
	}

	@Override
	public void onPageStarted(WebView webView, final String url, Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
		if (webView instanceof TIFAWebView) {
			((TIFAWebView) webView).onPageStarted(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (view instanceof TIFAWebView) {
			((TIFAWebView) view).onPageFinished(url);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		String errorTip;
		// Only the file-not-found, bad-URL and timeout codes get their own tip; any other code,
		// such as a host lookup failure, falls to the generic one.
		switch (errorCode) {
		case WebViewClient.ERROR_FILE_NOT_FOUND:
			errorTip = "404没找到内容!";
			break;
		case WebViewClient.ERROR_BAD_URL:
			errorTip = "禁止访问!";
			break;
		case WebViewClient.ERROR_TIMEOUT:
			errorTip = "请求超时!";
			break;
		default:
			errorTip = "未知错误!";
			break;
		}
		// Tip, code and description are joined with no separator, for example 请求超时!-8 followed by
		// the description; the call goes through TIFAWebView.loadUrl, so nothing is shown after
		// release.
		view.loadUrl("javascript:document.body.innerHTML=\"" + errorTip + errorCode + description + "\"");
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		// Lollipop and later call this request-object overload; both overloads only log and defer
		// to the default, which loads the resource normally.
		Logger.debug(TAG, "shouldInterceptRequest:" + request.getUrl());
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		Logger.debug(TAG, "shouldInterceptRequest:" + url);
		return super.shouldInterceptRequest(view, url);
	}

	/**
	 * 读资源时校验文件
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		Logger.debug(TAG, "onLoadResource:" + url);
		if (!Debug.isDebug && url.startsWith("file://")) {
			try {
				String path = url.substring("file://".length());
				Logger.debug(TAG, "onLoadResource:path" + path);
				if (path.startsWith(TIFA.getResourceRootPath())) {
					// IntegrityChecker receives the full URL, scheme included, not the stripped
					// path.
					verifyResource(url);
				}
			} catch (Exception e) {
			}
		}
	}

	private void verifyResource(final String url) {
		IntegrityChecker.checkFile(webView.getContext(), url);
	}

}
