/*
 * Clears the shared LoadingUtils.dialog reference when the user cancels the loading dialog, so the
 * next ShowDialogTask builds a new one.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    final ShowDialogTask task;

    DialogCancelListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LoadingUtils.dialog=null;
    }
}
