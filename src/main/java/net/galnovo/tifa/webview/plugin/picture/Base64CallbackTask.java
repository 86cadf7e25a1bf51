/*
 * Runnable that calls the page callback named in the camera options, passing the image's base64
 * text wrapped in double quotes as a JavaScript string argument.
 */
package net.galnovo.tifa.webview.plugin.picture;

class Base64CallbackTask implements Runnable{
    final String base64;
    final ProcessImageTask task;

    Base64CallbackTask(ProcessImageTask task, String base64) {
        this.task = task;
        this.base64 = base64;
    }

    @Override
    public void run() {
        // Base64.DEFAULT breaks lines, so the line breaks are dropped to keep one string literal.
        task.camera.webView.callJavaScriptCallback(task.camera.options.callback, "\"" + base64.replace("\n", "") + "\"");
    }
}
