/*
 * Handles responses for requests whose mimeType asks for a stream. On success it saves the
 * response cookies, then hands the raw bytes to a StreamSaveTask on TaskExecutor, which turns them
 * into a file or a base64 string. Failures go to the plugin's shared error path.
 */
package net.galnovo.tifa.webview.plugin.http;

import net.galnovo.tifa.http.async.BinaryAsyncResponseHandler;
import net.galnovo.tifa.util.TaskExecutor;

import org.apache.http.Header;

class BinaryResponseHandler extends BinaryAsyncResponseHandler {
    /**
     * StreamSaveTask reads this as its log tag.
     */
    final String TAG= BinaryResponseHandler.class.getSimpleName();

    final TIFAPluginHttp plugin;
    HttpSendParam param;

    public BinaryResponseHandler(TIFAPluginHttp plugin, HttpSendParam param) {
        this.plugin = plugin;
        this.param = param;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        super.onSuccess(statusCode, headers, binaryData);
        plugin.storeCookies(param.getUrl(), headers);

        TaskExecutor.submit(new StreamSaveTask(this, headers, binaryData, statusCode));
    }

    @Override
    public void onFailure(Throwable error, String content, Header[] headers) {
        super.onFailure(error, content, headers);
        plugin.handleFailure(param, error, content, headers);
    }
}
