/*
 * Clears the shared LoadingUtils.dialog reference whenever the dialog is dismissed, so the next
 * ShowDialogTask creates a fresh dialog.
 */
package net.galnovo.tifa.webview.plugin.loading;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener{
    final ShowDialogTask task;

    DialogDismissListener(ShowDialogTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoadingUtils.dialog=null;
    }
}
