/*
 * Posted to the main looper when the check reply says the resources are current, to report a
 * successful check with nothing to download.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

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
        // With no null check, a null listener would throw on the main thread.
        listener.onCheckUpdateComplete(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_SUCCESS, false, 0, 0);
    }
}
