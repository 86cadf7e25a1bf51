/*
 * Builds and shows a one-button alert dialog from the texts given by page JavaScript. Pressing the
 * button fires the positive callback through AlertButtonListener.
 */
package net.galnovo.tifa.webview.plugin.dialog;

import android.app.AlertDialog;

class AlertTask implements Runnable {

    final TIFAPluginDialog dialog;

    final String title;
    final String message;
    final String positiveText;
    final String positiveCallbackId;

    AlertTask(TIFAPluginDialog dialog, String title, String message, String positiveText, String positiveCallbackId) {

        this.dialog = dialog;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveCallbackId = positiveCallbackId;
    }

    /**
     * Builds a dialog, so it must run on the main thread; TIFAPluginDialog posts it to a
     * main-looper handler for that reason.
     */
    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new AlertButtonListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
