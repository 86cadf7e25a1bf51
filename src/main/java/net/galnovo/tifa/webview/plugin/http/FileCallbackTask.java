/*
 * Posted to the plugin's handler after StreamSaveTask writes the cache file, it reports the file's
 * absolute path to the page's success callback, together with the status code and headers that
 * were saved earlier.
 */
package net.galnovo.tifa.webview.plugin.http;

import java.io.File;

class FileCallbackTask implements Runnable {

    final StreamSaveTask task;
    final File file;

    FileCallbackTask(StreamSaveTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        task.owner.plugin.invokeSuccessCallback(task.owner.param.getSuccessCallback(),
                file.getAbsolutePath(), task.statusCode,
                task.headers);
    }

}
