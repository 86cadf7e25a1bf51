/*
 * Runs on the main thread and passes the saved image path to the script callback named in the
 * options, wrapped in double quotes as a JavaScript string literal.
 */
package net.galnovo.tifa.webview.plugin.picture;

class JsCallbackTask implements Runnable{
    final String path;
    final ProcessImageTask task;

    JsCallbackTask(ProcessImageTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public void run() {
        task.camera.webView.callJavaScriptCallback(task.camera.options.callback, "\"" + path + "\"");
    }
}
