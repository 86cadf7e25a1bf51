package net.galnovo.tifa.webview;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

class PluginRegistry {

	private Map plugins = new HashMap();

	void register(WebViewJavaScriptPlugin plugin, String name) {
		plugins.put(name, plugin);
	}

	WebViewJavaScriptPlugin findPlugin(String name) {
		return (WebViewJavaScriptPlugin) plugins.get(name);
	}

}
