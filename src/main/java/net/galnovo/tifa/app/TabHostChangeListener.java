/*
 * Relays TabHost changes to the tab activity's own listener, turning the tab id into an index; ids
 * must be integer strings or parseInt throws NumberFormatException.
 */
package net.galnovo.tifa.app;

import android.widget.TabHost.OnTabChangeListener;

class TabHostChangeListener implements OnTabChangeListener {
	
	final TIFATabActivity tabActivity;
	
	TabHostChangeListener(TIFATabActivity tabActivity) {
		this.tabActivity = tabActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabActivity.onTabChangeListener != null) {
			tabActivity.onTabChangeListener.onTabChange(Integer.parseInt(tabId));
		}
	}
	
}
