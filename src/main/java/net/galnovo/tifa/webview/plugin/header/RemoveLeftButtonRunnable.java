/*
 * Hides the left header button with INVISIBLE, which keeps its layout space; a later applyButton
 * shows it again. Does nothing without an actionBar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class RemoveLeftButtonRunnable implements Runnable {
	
	final TIFAPluginHeader owner;
	
	RemoveLeftButtonRunnable(TIFAPluginHeader plugin) {
		owner = plugin;
	}

	public void run() {
		if(owner.actionBar != null) {
			owner.actionBar.getLeftButton().setVisibility(View.INVISIBLE);
		}
	}
}
