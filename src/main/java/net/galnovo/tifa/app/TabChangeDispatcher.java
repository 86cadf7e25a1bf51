/*
 * Stores per-tab menu tags, and on each tab change posts a SwitchTabTask to the home activity's
 * handler, which sends the tag to that tab's page and clears it.
 */
package net.galnovo.tifa.app;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务:切换选项卡事件分发器
 * 操作描述：处理Tab切换事件，支持设置切换时传给子页面的菜单Tag名
 */
class TabChangeDispatcher implements TIFATabActivity.OnTabChangeListener {
	
	final TIFAHomeActivity home;
	
	/**
	 * 1.Tab选中索引
	 * 2.菜单标签TAG名
	 */
	Map<Integer, String> tabTags;
	
	TabChangeDispatcher(TIFAHomeActivity home) {
		this.home = home;
		tabTags = new HashMap<>();
	}

    public void putTabTag(int tabIndex, String tabTag) {
    		tabTags.put(tabIndex, tabTag);
    }
    
	@Override
	public void onTabChange(int tabIndex) {
		home.handler.post(new SwitchTabTask(this, tabIndex));
	}

}
