/*
 * Relays ResourceUpdater's check and download callbacks to the deploy listener by posting small
 * Runnable tasks to the manager's main-thread handler, so listener methods run on the main looper
 * whichever thread reports. After a successful download it also installs the package: it unzips
 * into the work path, re-verifies the stored manifest, then either finishes the deploy or starts a
 * full redeploy.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.util.Logger;

class CheckUpdateCallback implements DownloadCallback {
    final ResourceManager manager;
    final OnResourceDeployListener listener;

    CheckUpdateCallback(ResourceManager resourceManager, OnResourceDeployListener deployListener) {
        manager = resourceManager;
        listener = deployListener;
    }

    @Override
    public void onCheckUpdateComplete(int errorCode, boolean hasUpdate, long updateVersion, long updateSize) {
        Logger.debug(ResourceManager.TAG, "[ResourceManager] checkUpdate complete errorCode:" + errorCode + ", hasUpdate:" + updateVersion + ", resSize:" + updateSize);
        // CheckUpdateCompleteTask also decides whether the deploy ends at this point, once it runs
        // on the main thread.
        manager.mainHandler.post(new CheckUpdateCompleteTask(this, errorCode, hasUpdate, updateVersion, updateSize));
    }

    @Override
    public void onDownloadStart() {
        Logger.debug(ResourceManager.TAG, "[ResourceManger] onDownloadStart");
        manager.mainHandler.post(new DownloadStartTask(this));
    }

    @Override
    public void onDownloadProgress(int process) {
        Logger.debug(ResourceManager.TAG, "[ResourceManger] onDownloadProgress:" + process);
        manager.mainHandler.post(new DownloadProgressTask(this, process));
    }

    @Override
    public void onDownloadComplete(boolean isSuc, String downloadPath) {
        Logger.debug(ResourceManager.TAG, "[ResourceManger] onDownloadComplete: isSuc" + isSuc + ", downloadPath:" + downloadPath);
        // The download result is posted first. The unzip and verification below run on this
        // callback's own thread, not the main thread.
        manager.mainHandler.post(new DownloadCompleteTask(this, isSuc));
        // A package that fails to unzip completes the deploy as a failed download does.
        if (isSuc && manager.copyUpdatedResToWorkPath(downloadPath, listener)) {
            // The unzip may have replaced the manifest and sign texts held in prefs, so
            // verification reads them afresh.
            boolean verifySuc = manager.verifyManifest();
            if (!verifySuc) {
                Logger.debug(ResourceManager.TAG, "[ResourceManager] manifest has be changed redeloy all resource");
                // Instead of finishing, the whole deploy starts again through deployResource.
                manager.deployResource(listener);
            } else {
                Logger.debug(ResourceManager.TAG, "[ResourceManger] onResourceDeployComplete");
                manager.finishDeploy(listener);
            }
        } else {
            Logger.debug(ResourceManager.TAG, "[ResourceManger] onResourceDeployComplete");
            manager.finishDeploy(listener);
        }
    }
}
