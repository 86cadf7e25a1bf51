/*
 * Hides the refresh indicator on the host activity through the same hideRefresh call as
 * HideRefreshTask. It is skipped when no activity is attached.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

class HideDropdownTask implements Runnable {

    final TIFAPluginDropdown plugin;

    HideDropdownTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if(this.plugin.activity != null) {
            this.plugin.activity.hideRefresh();
        }
    }
}
