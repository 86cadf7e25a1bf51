/*
 * Shows a two-button confirm dialog with texts from page JavaScript. Each button has its own
 * listener, so the negative and positive callback ids are reported separately. Dismissing the
 * dialog any other way reports nothing, because no cancel listener is set.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.app.AlertDialog;

class ConfirmTask  implements Runnable {

    final TIFAPluginDialog dialog;

    final String title;
    final String message;
    final String negativeText;
    final String negativeCallbackId;
    final String positiveText;
    final String positiveCallbackId;

    /**
     * Follows the argument order of TIFAPluginDialog.confirm: the negative text and id come before
     * the positive text and id.
     */
    ConfirmTask(TIFAPluginDialog dialog, String title, String message, String negativeText, String negativeCallbackId, String positiveText, String positiveCallbackId) {

        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.negativeCallbackId = negativeCallbackId;
        this.positiveText = positiveText;
        this.positiveCallbackId = positiveCallbackId;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(negativeText, new ConfirmNegativeListener(this));
        builder.setPositiveButton(positiveText, new ConfirmPositiveListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
