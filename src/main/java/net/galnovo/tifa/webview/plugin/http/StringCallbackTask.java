/*
 * Posted to the plugin's handler by StreamSaveTask, it hands the base64 text, with the saved
 * status code and headers, to the page's success callback.
 */
package net.galnovo.tifa.webview.plugin.http;

class StringCallbackTask implements Runnable {
    final StreamSaveTask task;
    final String text;

    StringCallbackTask(StreamSaveTask task, String text) {
        this.task = task;
        this.text = text;
    }

    @Override
    public void run() {
        task.owner.plugin.invokeSuccessCallback(task.owner.param.getSuccessCallback(),
                text, task.statusCode,
                task.headers);
    }
}
