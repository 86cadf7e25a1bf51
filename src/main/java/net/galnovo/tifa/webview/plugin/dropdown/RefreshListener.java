/*
 * Swipe-to-refresh listener installed by onAttach. It forwards every pull gesture to the plugin's
 * refresh logic.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TIFAPluginDropdown plugin;

    RefreshListener(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onRefresh() {
        plugin.refresh();
    }
}
