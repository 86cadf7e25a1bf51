/*
 * Posted to the main looper when the check reply offers an update, to report it before the
 * download starts.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

/**
 * Reports a found update with its source and target versions. The listener must be non-null here,
 * unlike in the failure task.
 */
class NotifyUpdateFoundTask implements Runnable {

    final ResourceUpdater manager;
    final DownloadCallback listener;
    final UpdateInfo resourceInfo;

    NotifyUpdateFoundTask(ResourceUpdater manager, DownloadCallback listener, UpdateInfo resourceInfo) {
        this.manager = manager;
        this.listener = listener;
        this.resourceInfo = resourceInfo;
    }

    @Override
    public void run() {
        // The third and fourth arguments are the source and target versions taken from the parsed
        // UpdateInfo.
        listener.onCheckUpdateComplete(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_SUCCESS, true, resourceInfo.getSourceVersion(),
                resourceInfo.getTargetVersion());
    }
}
