/*
 * Click handler for a confirm dialog's positive button. It calls the page's positive callback id
 * and ignores the button index the dialog reports.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class ConfirmPositiveListener  implements DialogInterface.OnClickListener {

    final ConfirmTask task;

    ConfirmPositiveListener(ConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        task.dialog.webView.callJavaScriptCallback(task.positiveCallbackId);
    }
}
