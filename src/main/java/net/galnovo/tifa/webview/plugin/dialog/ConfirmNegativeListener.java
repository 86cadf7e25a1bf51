/*
 * Click handler for a confirm dialog's negative button. It calls the page's negative callback id
 * and takes no data from the click itself.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {

    final ConfirmTask task;

    ConfirmNegativeListener(ConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        task.dialog.webView.callJavaScriptCallback(task.negativeCallbackId);
    }
}
