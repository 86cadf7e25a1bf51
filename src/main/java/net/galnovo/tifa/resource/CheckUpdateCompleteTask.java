/*
 * Main-thread step that reports the update-check result to the listener and ends the deploy when
 * no download will follow.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.util.Logger;

class CheckUpdateCompleteTask implements Runnable {
    final CheckUpdateCallback owner;
    final int errorCode;
    final boolean hasUpdate;
    final long updateVersion;
    final long resSize;


    CheckUpdateCompleteTask(CheckUpdateCallback ownerCallback, int errorcode, boolean hasUpdateFlag, long updateVer, long updateSize) {
        owner = ownerCallback;
        errorCode = errorcode;
        hasUpdate = hasUpdateFlag;
        updateVersion = updateVer;
        resSize = updateSize;
    }

    @Override
    public void run() {
        owner.listener.onCheckUpdateComplete(errorCode, hasUpdate, updateVersion, resSize);
        // Any error code, or success with hasUpdate false, finishes the deploy here. With an
        // update available, the finish is left to CheckUpdateCallback.onDownloadComplete.
        if (errorCode != OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_SUCCESS || !hasUpdate) {
            Logger.debug(ResourceManager.TAG, "[ResourceManager] no update go notify deploy complete");
            owner.manager.finishDeploy(owner.listener);
        }
    }
}
