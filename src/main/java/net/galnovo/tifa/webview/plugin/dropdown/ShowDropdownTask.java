/*
 * Shows the refresh indicator when an activity is attached, then runs refresh, so the page
 * callback fires as if the user had pulled.
 */
package net.galnovo.tifa.webview.plugin.dropdown;

class ShowDropdownTask implements Runnable {

    final TIFAPluginDropdown plugin;

    ShowDropdownTask(TIFAPluginDropdown plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {

        if(this.plugin.activity != null) {
            this.plugin.activity.showRefresh();
        }
        this.plugin.refresh();
    }
}
