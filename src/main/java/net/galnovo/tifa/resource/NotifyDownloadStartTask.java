/*
 * When run, tells the download callback that a download is starting; a null callback makes it a
 * no-op, and the updater reference is only stored.
 */
package net.galnovo.tifa.resource;

class NotifyDownloadStartTask implements Runnable {

    final ResourceUpdater manager;
    final DownloadCallback listener;

    NotifyDownloadStartTask(ResourceUpdater manager, DownloadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onDownloadStart();
        }
    }
}
