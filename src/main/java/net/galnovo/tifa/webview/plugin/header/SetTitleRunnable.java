/*
 * Sets the action bar title on the main looper; it does nothing when onAttach left actionBar null.
 */
package net.galnovo.tifa.webview.plugin.header;

class SetTitleRunnable implements Runnable {
	final String title;
	final TIFAPluginHeader owner;
	
	SetTitleRunnable(TIFAPluginHeader plugin, String title) {
		owner = plugin;
		this.title = title;
	}

	public void run() {
		if(owner.actionBar != null) {
			 owner.actionBar.setTitle(title);
		}
	}
}
