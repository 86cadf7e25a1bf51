/*
 * Reports a failed update check to the listener held by the given PackageDownloadHandler, passing
 * the check-update-fail code, false and two zeros; it is skipped when that listener is null.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class DownloadFailureTask implements Runnable {

    final PackageDownloadHandler callback;

    DownloadFailureTask(PackageDownloadHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onCheckUpdateComplete(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_FAIL, false, 0, 0);
        }
    }
}
