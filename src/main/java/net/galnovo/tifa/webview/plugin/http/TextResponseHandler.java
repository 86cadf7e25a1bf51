/*
 * Default handler for requests that do not ask for a stream. On success it stores the cookies and
 * passes the body string to the page's success callback; on failure it goes to the plugin's shared
 * error path.
 */
package net.galnovo.tifa.webview.plugin.http;

import net.galnovo.tifa.http.async.AsyncResponseHandler;
import net.galnovo.tifa.util.Logger;

import org.apache.http.Header;

class TextResponseHandler extends AsyncResponseHandler {
    final String TAG= TextResponseHandler.class.getSimpleName();

    final TIFAPluginHttp plugin;

    private HttpSendParam param;

    public TextResponseHandler(TIFAPluginHttp plugin, HttpSendParam param) {
        this.plugin=plugin;
        this.param = param;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        Logger.debug(TAG, "onSuccess:"+statusCode);
        // Cookies are saved before the callback runs, so a request the page starts from its
        // callback already carries them.
        plugin.storeCookies(param.getUrl(), headers);
        plugin.invokeSuccessCallback(param.getSuccessCallback(), responseBody, statusCode, headers);
    }

    @Override
    public void onFailure(Throwable error, String content, Header[] headers) {
        super.onFailure(error, content, headers);
        plugin.handleFailure(param, error, content, headers);
    }
}
