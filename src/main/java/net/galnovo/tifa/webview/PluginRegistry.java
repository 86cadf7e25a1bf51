/*
 * Maps JavaScript names to plugins below API 17, in place of addJavascriptInterface; registering a
 * name again replaces the earlier plugin, and an unknown name gives null.
 */
package net.galnovo.tifa.webview;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

class PluginRegistry {

	private Map<String, WebViewJavaScriptPlugin> plugins = new HashMap<>();

	void register(WebViewJavaScriptPlugin plugin, String name) {
		plugins.put(name, plugin);
	}

	WebViewJavaScriptPlugin findPlugin(String name) {
		return plugins.get(name);
	}

}
