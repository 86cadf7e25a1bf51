/*
 * Runs on the plugin's handler and dismisses the plugin's own loading dialog only if it is
 * currently showing.
 */
package net.galnovo.tifa.webview.plugin.loading;

class HideLoadingTask implements Runnable{
    final TIFAPluginLoading plugin;

    HideLoadingTask(TIFAPluginLoading plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.loadingDialog.isShowing()) {
            plugin.loadingDialog.dismiss();
        }
    }
}
