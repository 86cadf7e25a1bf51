package net.galnovo.tifa.resource;

/**
 * Posted before the download request is sent; a null listener is skipped.
 */
class NotifyDownloadStartTask implements Runnable {

    final ResourceManager2 manager;
    final DownloadCallback listener;

    NotifyDownloadStartTask(ResourceManager2 manager, DownloadCallback listener) {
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
