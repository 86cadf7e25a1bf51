/*
 * Shows the plugin's loading dialog if it is hidden, then sets whether it can be cancelled, even
 * when it was already showing.
 */
package net.galnovo.tifa.webview.plugin.loading;

class ShowLoadingTask implements Runnable{
    final TIFAPluginLoading plugin;
    final boolean cancelable;

    ShowLoadingTask(TIFAPluginLoading plugin, boolean cancelable) {
        this.plugin = plugin;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (!plugin.loadingDialog.isShowing()) {
            plugin.loadingDialog.show();
        }
        plugin.loadingDialog.setCancelable(cancelable);
    }
}
