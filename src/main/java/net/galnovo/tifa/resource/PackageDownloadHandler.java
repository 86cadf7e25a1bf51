/*
 * Receives the update package as a stream. On success it passes the open stream and its length to
 * ResourceUpdater.saveResource, which copies it on a new thread. On failure it posts a
 * DownloadFailureTask to the updater's main-looper handler, so the listener hears of it on the UI
 * thread.
 */
package net.galnovo.tifa.resource;

import java.io.InputStream;

import net.galnovo.tifa.http.handler.StreamCallback;
import net.galnovo.tifa.util.Logger;

/**
 * Stream callback for the package download. Success hands the stream to a copy thread; failure
 * posts code 1.
 */
class PackageDownloadHandler extends StreamCallback {

    final UpdateInfo resourceInfo;
    final DownloadCallback listener;
    final ResourceUpdater manager;

    PackageDownloadHandler(ResourceUpdater manager, UpdateInfo resourceInfo, DownloadCallback listener) {
        this.manager = manager;
        this.resourceInfo = resourceInfo;
        this.listener = listener;
    }


    @Override
    public void onDownloaded(InputStream stream, long total) {
        // The one-argument base version is a no-op; calling it has no effect on the stream.
        super.onDownloaded(stream);
        // The total is negative when the server sent no content length.
        Logger.debug(ResourceUpdater.TAG, "[ResourceManager] downloadResource SUC:" + total);

        // The stream stays open here; CopyDataTask reads and closes it.
        manager.saveResource(resourceInfo, stream, total, listener);
    }

    @Override
    public void onFailure(Throwable error, String errorResponse) {
        // The base two-argument onFailure is empty.
        super.onFailure(error, errorResponse);
        Logger.error(ResourceUpdater.TAG, "[ResourceManager]downloadResource onFailure:" + error.getMessage() + ", " +
                "content:" + errorResponse);

        // A download failure is reported through the check-update callback with code 1.
        manager.handler.post(new DownloadFailureTask(this));
    }
}
