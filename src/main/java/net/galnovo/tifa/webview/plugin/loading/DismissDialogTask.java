/*
 * Runs on the LoadingUtils handler to dismiss the shared loading dialog, if one exists, and then
 * drop the reference.
 */
package net.galnovo.tifa.webview.plugin.loading;

import net.galnovo.tifa.util.Logger;

final class DismissDialogTask implements Runnable{

    @Override
    public void run() {
        if(LoadingUtils.dialog!=null){
            Logger.debug(LoadingUtils.TAG, "dismisslOADING");
            LoadingUtils.dialog.dismiss();
            LoadingUtils.dialog=null;
        }
    }
}
