/*
 * Runnable that reports a finished download of file to the CopyDataTask's listener, always as a
 * success carrying the file's absolute path; a null listener is skipped.
 */
package net.galnovo.tifa.resource;

import java.io.File;

class DownloadCompleteNotifier implements Runnable {

    final CopyDataTask downloader;
    final File file;

    DownloadCompleteNotifier(CopyDataTask copyDataTask, File file) {
        downloader = copyDataTask;
        this.file = file;
    }

    @Override
    public void run() {
        if (downloader.listener != null) {
            downloader.listener.onDownloadComplete(true, file.getAbsolutePath());
        }
    }
}
