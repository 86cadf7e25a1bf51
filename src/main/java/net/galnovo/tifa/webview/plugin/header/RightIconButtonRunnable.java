/*
 * On the main looper, shows an icon on the header's right button; the null title makes applyButton
 * take its icon branch. Skipped when onAttach found no TIFAWebViewActivity.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.widget.TextView;

class RightIconButtonRunnable implements Runnable {
	
	final String iconKey;
	final String callbackId;
	final TIFAPluginHeader owner;
	
	RightIconButtonRunnable(TIFAPluginHeader plugin, String iconKey, String callbackId) {
		owner = plugin;
		this.iconKey = iconKey;
		this.callbackId = callbackId;
	}

	public void run() {
		if(owner.activity != null) {
			TextView button = owner.activity.getActivityActionBar().getRightButton();
			owner.applyButton(button, null, iconKey, callbackId);
		}
	}
}
