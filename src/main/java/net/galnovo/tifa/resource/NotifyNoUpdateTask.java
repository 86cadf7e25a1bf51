package net.galnovo.tifa.resource;

/**
 * Reports that no update is available: code 0, not updated, both versions 0. The listener must be
 * non-null.
 */
class NotifyNoUpdateTask implements Runnable {

    final ResourceUpdater manager;
    final DownloadCallback listener;

    NotifyNoUpdateTask(ResourceUpdater manager, DownloadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onCheckUpdateComplete(0, false, 0, 0);
    }
}
