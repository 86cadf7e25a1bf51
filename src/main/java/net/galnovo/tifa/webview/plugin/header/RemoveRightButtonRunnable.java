/*
 * Hides the right header button with INVISIBLE, which keeps its layout space; a later applyButton
 * shows it again. Does nothing without an actionBar.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class RemoveRightButtonRunnable implements Runnable {
	
	final TIFAPluginHeader owner;
	
	RemoveRightButtonRunnable(TIFAPluginHeader plugin) {
		owner = plugin;
	}

	public void run() {
		if(owner.actionBar != null) {
			owner.actionBar.getRightButton().setVisibility(View.INVISIBLE);
		}
	}
}
