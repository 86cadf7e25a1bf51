/*
 * Sends SWITCH_MENU, with the stored tag or an empty string, to the tab's web child activity. That
 * activity is found in the local activity manager by the tab index as a string.
 */
package net.galnovo.tifa.app;

import android.app.Activity;

import net.galnovo.tifa.util.Logger;

class SwitchTabTask implements Runnable {
	final TabChangeDispatcher owner;
	final int tabIndex;
	
	SwitchTabTask(TabChangeDispatcher owner, int tabIndex) {
		this.owner = owner;
		this.tabIndex = tabIndex;
	}
	
	@Override
	public void run() {
		Activity activity = owner.home.getLocalActivityManager().getActivity(String.valueOf(tabIndex));
		Logger.debug(TIFAHomeActivity.TAG, "switchTab:"+ tabIndex +", "+ activity);
		if (null != activity) {
			if (activity instanceof TIFAWebViewActivity) {
				TIFAWebViewActivity webActivity = (TIFAWebViewActivity) activity;
				String tagMenu = owner.tabTags.get(tabIndex);
				tagMenu = tagMenu == null ? "" : tagMenu;
				webActivity.triggerEvent("SWITCH_MENU", tagMenu);
				// Removed so the tag is sent once; a null or non-web child leaves it stored.
				owner.tabTags.remove(tabIndex); // 重置
			}
		}
	}
	
}
