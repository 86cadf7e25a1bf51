/*
 * Handles the tamper dialog's only button: it clears the alert flag, wipes the stored resource
 * texts and the resource root through cleanResources, then exits the app.
 */
package net.galnovo.tifa.resource;

import android.content.DialogInterface;

import net.galnovo.tifa.app.TIFAApplicationWrapper;

class TamperAlertClickListener implements DialogInterface.OnClickListener {

    final TamperAlertTask owner;

    TamperAlertClickListener(TamperAlertTask task) {
        owner = task;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        IntegrityChecker.alertShowing = false;
        ResourceManager.getInstance().cleanResources();
        TIFAApplicationWrapper.getInstance().exitApp();
    }
}
