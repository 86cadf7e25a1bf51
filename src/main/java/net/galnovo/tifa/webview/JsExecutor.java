/*
 * Builds JavaScript call strings and posts them to the main looper, where a JsExecuteTask loads
 * each one into the given WebView, so callers may be on any thread. executeJavaScriptFunction
 * quotes every argument as a string literal, while executeJsCallback quotes only the callback id
 * and passes the other arguments to TIFA._callback as written.
 */
package net.galnovo.tifa.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import net.galnovo.tifa.util.Logger;

class JsExecutor {

	static final String TAG = JsExecutor.class.getSimpleName();

	private Handler handler;

	/**
	 * The handler is bound to the main looper, so the posted WebView calls always run on the UI
	 * thread whatever thread calls in.
	 */
	JsExecutor() {
		handler = new Handler(Looper.getMainLooper());
	}

	void executeJavaScriptCode(WebView webView, String javaScriptCode) {
		Logger.debug(TAG, "executeJavaScriptCode:" + javaScriptCode);
		handler.post(new JsExecuteTask(this, javaScriptCode, webView));
	}

	void executeJavaScriptFunction(WebView webView, String functionName, String... parameters) {
		String javaScriptCode = buildFunctionCall(functionName, parameters);
		executeJavaScriptCode(webView, javaScriptCode);
	}

	void executeJsCallback(WebView webView, String jsCallbackId, String... parameters) {
		// Only the id is quoted: id 7 with parameters {"1", "{\"a\":2}"} yields
		// TIFA._callback("7", 1,{"a":2}), so each parameter must already be a valid JavaScript
		// expression.
		String params = "\"" + jsCallbackId + "\"";
		if (parameters != null && parameters.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < parameters.length; i++) {
				sb.append(parameters[i]);
				if (i != parameters.length - 1) {
					sb.append(",");
				}
			}
			params += (", " + sb.toString());
		}
		Logger.info(TAG, "callJsCallback:"+params);
		executeJavaScriptCode(webView, "TIFA._callback(" + params + ")");
	}

	private static String buildFunctionCall(String functionName, String... parameters) {
		// A missing name gives null, and JsExecuteTask then skips the script.
		if (TextUtils.isEmpty(functionName)) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(functionName);
		sb.append("(");
		if (parameters != null && parameters.length > 0) {
			for (int i = 0; i < parameters.length; i++) {
				// Backslashes are doubled before quotes are escaped, so it's\ becomes 'it\'s\\'.
				// In the reverse order the backslash added for the quote would be doubled too. A
				// null argument becomes 'null' through String.valueOf.
				sb.append("'" + String.valueOf(parameters[i]).replace("\\", "\\\\").replace("'", "\\'") + "'");
				if (i != parameters.length - 1) {
					sb.append(",");
				}
			}
		}
		sb.append(")");
		return sb.toString();
	}

}
