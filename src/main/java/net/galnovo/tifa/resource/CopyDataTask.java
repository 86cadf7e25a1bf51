/*
 * Copies an input stream into a version-named file under the updater's zip directory, and reports
 * progress, completion or failure by posting tasks to manager.handler. Those callbacks therefore
 * run on that handler's thread, while the copy runs wherever run is called.
 */
package net.galnovo.tifa.resource;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.StreamUtils;

class CopyDataTask implements Runnable {

    private InputStream stream;
    private long totalSize;
    private UpdateInfo resourceInfo;
    DownloadCallback listener;
    final ResourceUpdater manager;

    CopyDataTask(ResourceUpdater manager, UpdateInfo resourceInfo, InputStream stream,
                 long totalSize, DownloadCallback listener) {
        this.manager = manager;
        this.resourceInfo = resourceInfo;
        this.stream = stream;
        this.totalSize = totalSize;
        this.listener = listener;
    }


    @Override
    public void run() {

        Logger.debug(ResourceUpdater.TAG, "[ResourceManager] begin copy data:" + totalSize);
        // The name carries the update's source version, so a file already there for the same
        // version is truncated and overwritten by the FileOutputStream below.
        String tempFileName = "app" + this.resourceInfo.getSourceVersion() + ".hr";
        File tempFile = new File(manager.zipDir, tempFileName);
        File parent = tempFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        FileOutputStream outputStream = null;
        try {
            if (!tempFile.exists()) {
                tempFile.createNewFile();
            }
            outputStream = new FileOutputStream(tempFile);

            Logger.info(ResourceUpdater.TAG, "total size:" + totalSize);

            long current = 0;
            // This is one percent of the total: 250000 bytes gives 2500. Any total under 100,
            // including an unknown or zero total, gives 0 and turns progress reporting off.
            long threshold = totalSize / 100;
            byte[] buffer = new byte[1024];

            while (true) {
                int readNum = stream.read(buffer);
                Logger.debug(ResourceUpdater.TAG, "readNum:" + readNum);
                // End of stream is signalled by -1, and any non-positive count ends the copy.
                if (readNum <= 0) {
                    break;
                }
                current += readNum;
                outputStream.write(buffer, 0, readNum);

                // report progress roughly every percent; skipped when the total is too small or unknown
                if (threshold > 0 && current % threshold < buffer.length) {
                    // This fires when the running total has just passed a multiple of threshold,
                    // within one buffer length. With a total of 250000 and a threshold of 2500,
                    // current 2560 gives 2560 % 2500 = 60, so progress is 2560*100/250000 = 1.
                    int progress = (int) (current * 100 / totalSize);
                    Logger.info(ResourceUpdater.TAG, "update progress:" + progress);
                    manager.handler.post(new CopyProgressTask(this, progress));
                }
            }

            // Completion is posted only when at least totalSize bytes were read; a shorter stream
            // ends with neither a completion nor a failure callback.
            if (current >= totalSize) {
                Log.i(ResourceUpdater.TAG, "update complete, current:" + current + " total:" + totalSize);
                //复制完成后进行回调
                manager.handler.post(new DownloadCompleteNotifier(this, tempFile));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Both the file-open path and the read/write path report failure through the updater
            // with the check-update error code.
            manager.notifyFailure(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_FAIL, listener);
        } catch (IOException e) {
            e.printStackTrace();
            manager.notifyFailure(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_FAIL, listener);
        } finally {
            // The source stream and the file stream are both closed here, whether or not the copy
            // succeeded, so the task consumes the stream it was given.
            StreamUtils.closeQuietly(stream);
            StreamUtils.closeQuietly(outputStream);
        }
    }
}
