/*
 * Main-thread task that turns the download success flag into the listener's
 * ERROR_CODE_DOWNLOAD_SUCCESS or ERROR_CODE_DOWNLOAD_FAIL code.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class DownloadCompleteTask implements Runnable {

    final CheckUpdateCallback owner;
    final boolean success;

    DownloadCompleteTask(CheckUpdateCallback ownerCallback, boolean isSuc) {
        owner = ownerCallback;
        success = isSuc;
    }

    @Override
    public void run() {
        // Only the download is reported here; installing the package is done by
        // CheckUpdateCallback.
        owner.listener.onDownloadResourceComplete(success ? OnResourceDeployListener.ERROR_CODE_DOWNLOAD_SUCCESS
                : OnResourceDeployListener.ERROR_CODE_DOWNLOAD_FAIL);
    }
}
