/*
 * Delivers the given error code to the download callback as a finished update check, with false
 * and zeros for the other arguments; nothing happens if the callback is null.
 */
package net.galnovo.tifa.resource;

class NotifyFailureTask implements Runnable {

    final ResourceUpdater manager;
    final DownloadCallback listener;
    final int errorCode;

    NotifyFailureTask(ResourceUpdater manager, DownloadCallback listener, int errorCode) {
        this.manager = manager;
        this.listener = listener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.listener != null) {
            listener.onCheckUpdateComplete(errorCode, false, 0, 0);
        }
    }
}
