/*
 * Asks the current home activity, obtained from TIFAHomeActivity.getInstance, to switch to the tab
 * at the given position with its data, and does nothing when there is no instance.
 */
package net.galnovo.tifa.webview.plugin.menu;

import net.galnovo.tifa.app.TIFAHomeActivity;

class SwitchMenuTask implements Runnable{
    final int position;
    final String tabData;
    final TIFAPluginMenu menu;

    SwitchMenuTask(TIFAPluginMenu menu, int position, String tabData) {
        this.menu = menu;
        this.position = position;
        this.tabData = tabData;
    }

    @Override
    public void run() {
        TIFAHomeActivity activity = TIFAHomeActivity.getInstance();
        if (activity != null) {
            activity.switchTab(position, tabData);
        }
    }
}
