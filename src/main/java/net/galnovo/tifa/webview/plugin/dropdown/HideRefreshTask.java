/*
 * Hides the refresh indicator. refresh posts it with a delay when no page callback is stored, and
 * it is skipped when no activity is attached.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

class HideRefreshTask implements Runnable {

    final TIFAPluginDropdown plugin;

    HideRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if(this.plugin.activity != null) {
            this.plugin.activity.hideRefresh();
        }
    }
}
