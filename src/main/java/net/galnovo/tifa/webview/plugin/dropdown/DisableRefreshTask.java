/*
 * Turns pull-to-refresh off on the host activity. It does nothing when the plugin's web view is
 * not in a TIFAWebViewActivity.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

class DisableRefreshTask implements Runnable {

    final TIFAPluginDropdown plugin;

    DisableRefreshTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {

        if(this.plugin.activity != null) {
            this.plugin.activity.disablePullToRefresh();
        }
    }
}
