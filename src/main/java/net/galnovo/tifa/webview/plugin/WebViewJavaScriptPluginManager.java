/*
 * Keeps one process-wide, insertion-ordered table of JavaScript plugins and binds every entry to a
 * TIFAWebView on request. Registration fills the table through getInstance.
 * registerJavaScriptPluginToWebView then walks the table, resolves each entry to an object with
 * createPlugin, calls onAttach, and only after that exposes the object to the page under its name.
 * The table is read at bind time, so a later registration reaches only web views bound after it.
 */
package net.galnovo.tifa.webview.plugin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;

/**
 * Holds the registered plugins and adds them to every TIFAWebView. An instance is shared by all
 * web views; a class gets a new instance for each web view.
 */
public class WebViewJavaScriptPluginManager {
    private static final String TAG = WebViewJavaScriptPluginManager.class.getSimpleName();

    /**
     * Built lazily on the first getInstance call.
     */
    private static WebViewJavaScriptPluginManager instance;

    /**
     * Name to a WebViewJavaScriptPlugin instance or a plugin Class, in registration order.
     */
    private Map<String, Object> plugins = new LinkedHashMap<>();

    /**
     * synchronized so that two threads making the first call cannot create two managers, each with
     * its own table.
     */
    public static synchronized WebViewJavaScriptPluginManager getInstance() {
        if (instance == null) {
            instance = new WebViewJavaScriptPluginManager();
        }
        return instance;
    }

    /**
     * Registering a name again replaces its entry, but LinkedHashMap keeps the name in its first
     * position.
     */
    public void registerWebViewJavaScriptPlugin(String name, WebViewJavaScriptPlugin plugin) {
        plugins.put(name, plugin);
    }

    public void registerWebViewJavaScriptPlugin(String name, Class pluginClass) {
        plugins.put(name, pluginClass);
    }

    public static void registerJavaScriptPluginToWebView(TIFAWebView webView) {
        Map<String, Object> plugins = getInstance().plugins;
        for (Iterator<Map.Entry<String, Object>> iterator = plugins.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> entry = iterator.next();
            String name = entry.getKey();
            // The result is either the registered instance or a freshly built one. Null means the
            // class could not be built; that name is then skipped and the loop goes on.
            WebViewJavaScriptPlugin plugin = createPlugin(entry.getValue());
            if (plugin != null) {
                // onAttach runs before addJavascriptInterface, so a plugin's fields, such as its
                // activity, are set before the page can call it.
                plugin.onAttach(webView);
                webView.addJavascriptInterface(plugin, name);
            }
        }
    }

    private static WebViewJavaScriptPlugin createPlugin(Object registered) {
        if (registered instanceof WebViewJavaScriptPlugin) {
            return (WebViewJavaScriptPlugin) registered;
        }
        try {
            // Needs an accessible no-argument constructor. If it fails, the error is logged and
            // null is returned.
            return (WebViewJavaScriptPlugin) ((Class) registered).newInstance();
        } catch (InstantiationException e) {
            Logger.error(TAG, "createPlugin:" + registered, e);
        } catch (IllegalAccessException e) {
            Logger.error(TAG, "createPlugin:" + registered, e);
        }
        return null;
    }
}
