/*
 * Click handler for the alert's single button. It invokes the page's positive callback id with no
 * arguments through the plugin's web view.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.content.DialogInterface;

class AlertButtonListener  implements DialogInterface.OnClickListener {

    final AlertTask task;

    AlertButtonListener(AlertTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        task.dialog.webView.callJavaScriptCallback(task.positiveCallbackId);
    }
}
