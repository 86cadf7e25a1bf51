/*
 * Runnable that JsExecutor posts to the main-thread handler, which runs one script in a WebView by
 * loading it as a javascript: URL.
 */
package net.galnovo.tifa.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import net.galnovo.tifa.util.Logger;

class JsExecuteTask implements Runnable {

	final String script;
	final WebView webView;

	final JsExecutor owner;

	JsExecuteTask(JsExecutor executor, String script, WebView webView) {
		this.owner = executor;
		this.script = script;
		this.webView = webView;
	}

	@Override
	public void run() {
		// A null or empty script is skipped, such as the null that buildFunctionCall returns for
		// an empty function name.
		if (!TextUtils.isEmpty(script)) {
			Logger.debug(JsExecutor.TAG, "webView exec:" + script);
			// A failure from loadUrl is logged and swallowed, so the main-thread handler keeps
			// running later tasks.
			try {
				webView.loadUrl("javascript:" + script);
			} catch (Exception e) {
				Logger.error(JsExecutor.TAG, "executeJavaScriptCode:" + script + ", " + e.getMessage());
			}
		}
	}

}
