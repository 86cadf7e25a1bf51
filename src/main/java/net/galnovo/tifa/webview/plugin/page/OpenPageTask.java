/*
 * Starts a new TIFAWebViewActivity on the main thread with the given title and url, passing along
 * the current page url as well.
 */
package net.galnovo.tifa.webview.plugin.page;

import net.galnovo.tifa.app.TIFAWebViewActivity;

class OpenPageTask implements Runnable{
    final TIFAPluginPage plugin;
    final String title;
    final String url;

    OpenPageTask(TIFAPluginPage plugin, String title, String url) {
        this.plugin = plugin;
        this.title = title;
        this.url = url;
    }

    @Override
    public void run() {
        TIFAWebViewActivity.start(plugin.webView.getActivity(), title, url, plugin.webView.getCurrentUrl());
    }
}
