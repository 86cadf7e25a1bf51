/*
 * Answers a plugin download through the page's JavaScript callback, using the plugin's webView and
 * its stored callbackId.
 */
package net.galnovo.tifa.webview.plugin.file;

import net.galnovo.tifa.util.Logger;

class PluginDownloadListener extends DownloaderTask.SimpleDownloadListener {
	
	final TIFAPluginFile owner;
	
	PluginDownloadListener(TIFAPluginFile plugin) {
		owner = plugin;
	}

	@Override
	public void success(String url, String localPath) {
		Logger.debug(TIFAPluginFile.TAG, "downloadSuccess:" + url + ", " + localPath);
		// The quotes make the path reach the callback as a JavaScript string.
		owner.webView.callJavaScriptCallback(owner.callbackId, "\"" + localPath + "\"");
	}

	@Override
	public void error(Throwable e) {
		Logger.error(TIFAPluginFile.TAG, "download error:" + e.getMessage());
		// A failure uses the same callback, with an empty string in place of a path.
		owner.webView.callJavaScriptCallback(owner.callbackId, "\"" + "" + "\"");
	}
	
	
	
}
