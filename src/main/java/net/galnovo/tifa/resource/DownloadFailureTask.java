package net.galnovo.tifa.resource;

/**
 * Reports a download failure as check-update code 1; a null listener is skipped.
 */
class DownloadFailureTask implements Runnable {

    final PackageDownloadHandler callback;

    DownloadFailureTask(PackageDownloadHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onCheckUpdateComplete(1, false, 0, 0);
        }
    }
}
