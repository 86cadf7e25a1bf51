/*
 * Shows the shared loading dialog and applies the requested cancelable flag each time it runs. On
 * first use it creates the dialog and attaches cancel and dismiss listeners that reset
 * LoadingUtils.dialog to null.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.Context;

import net.galnovo.tifa.util.Logger;

final class ShowDialogTask implements Runnable{
    final Context context;
    final boolean cancelable;

    ShowDialogTask(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // A null context cannot build a dialog, so the request is dropped.
        if (context == null) {
            return;
        }
        if(LoadingUtils.dialog==null){
            LoadingUtils.dialog=new LoadingDialog(context);
            LoadingUtils.dialog.setOnCancelListener(new DialogCancelListener(this));
            LoadingUtils.dialog.setOnDismissListener(new DialogDismissListener(this));
        }
        LoadingUtils.dialog.setCancelable(cancelable);
        // If the dialog is already visible, show() is skipped, so a repeated request only updates
        // cancelable.
        if(!LoadingUtils.dialog.isShowing()){
            Logger.debug(LoadingUtils.TAG, "showLoadingDialog:"+LoadingUtils.dialog);
            LoadingUtils.dialog.show();
        }
    }
}
