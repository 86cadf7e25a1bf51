package net.galnovo.tifa.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.util.DeviceInfo;
import net.galnovo.tifa.util.JsonUtils;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONArray;
import org.json.JSONException;

class JsPluginDispatcher {

	private static final String TAG = JsPluginDispatcher.class.getSimpleName();

	private TIFAWebView webView;

	/**
	 * Static, so a method found for one web view is reused by every dispatcher; the key is
	 * pluginName.methodName, and the first annotated method with that name is the one cached.
	 */
	private static Map<String, Method> pluginMethodCache = new HashMap<>();

	JsPluginDispatcher(TIFAWebView webView) {
		this.webView = webView;
	}

	/**
	 * Dispatch Js Call 处理插件调用
	 */
	String dispatchJsCall(String message) {
		// The empty string is returned for any message that isn't handled or whose call fails, and
		// onJsPrompt confirms the prompt with it.
		String result = "";
		// From API 17 plugins are exposed through addJavascriptInterface, so prompt messages are
		// ignored there.
		if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1 && isTifaUrl(message)) {

			// 提取方法
			String methodName = "";
			String params = "";
			String jsMethod = message.substring(message.indexOf("TIFA://") + "TIFA://".length(),
					message.indexOf("("));
			params = message.substring(message.indexOf("(") + 1, message.lastIndexOf(")"));

			String[] methodItems = jsMethod.split("\\.");
			// A name without exactly one dot, such as ui or a.b.c, is only logged.
			if (methodItems.length != 2) {
				Logger.warn(TAG, "getNativeJsMethodName error:" + methodItems.length);
			} else {
				methodName = methodItems[1];
				String pluginName = methodItems[0];
				WebViewJavaScriptPlugin plugin = webView.getPlugin(pluginName);
				String key = pluginName + "." + methodName;
				Method targetMethod = pluginMethodCache.get(key);
				if (targetMethod == null) {
					Method[] ms = plugin.getClass().getDeclaredMethods();
					for (Method m : ms) {
						JavascriptInterface annotation = m.getAnnotation(JavascriptInterface.class);
						if (annotation != null) {
							String mName = m.getName();
							String k = pluginName + "." + mName;
							if (k.equals(key)) {
								targetMethod = m;
								pluginMethodCache.put(k, targetMethod);
								break;
							}
						}
					}
				}

				if (targetMethod != null) {
					// Each JSON element becomes its toString form, so "hi" and 3 arrive as hi and
					// 3; if parsing yields null, the method is invoked with no arguments.
					JSONArray jsonArray = JsonUtils.parseArray(params);
					String[] p = null;
					if (jsonArray != null) {
						p = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								// An element that can't be read stays null in the array.
								p[i] = jsonArray.get(i).toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 执行
					try {
						// The argument count must match the method's parameter list; a mismatch
						// raises IllegalArgumentException, which is only logged.
						Object obj = targetMethod.invoke(plugin, (Object[]) p);
						result = obj != null ? String.valueOf(obj) : "";
					} catch (IllegalAccessException e) {
						Logger.error(TAG, "" + e.getMessage());
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						Logger.error(TAG, "" + e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						Logger.error(TAG, "" + e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * 是否是 TIFA scheme
	 */
	static boolean isTifaUrl(String url) {
		// The prefix check is case-sensitive, and null or empty input is never treated as a TIFA
		// call.
		if (!TextUtils.isEmpty(url) && url.startsWith("TIFA://")) {
			return true;
		}
		return false;
	}

}
