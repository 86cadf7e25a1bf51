/*
 * On the main looper, sets text on the header's left button through applyButton with a null icon
 * key. Skipped when onAttach found no TIFAWebViewActivity.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.widget.TextView;

class LeftTextButtonRunnable implements Runnable {
	
	final String text;
	final String callbackId;
	final TIFAPluginHeader owner;
	
	LeftTextButtonRunnable(TIFAPluginHeader plugin, String text, String callbackId) {
		owner = plugin;
		this.text = text;
		this.callbackId = callbackId;
	}

	public void run() {
		if(owner.activity != null) {
			TextView button = owner.activity.getActivityActionBar().getLeftButton();
			owner.applyButton(button, text, null, callbackId);
		}
	}
}
