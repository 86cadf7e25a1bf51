/*
 * Asynchronous HTTP facade over a pooled DefaultHttpClient. Each verb method builds an Apache
 * request: GET and DELETE put params in the URL, POST and PUT put them in the body. send applies
 * headers and queues a RequestTask on TaskExecutor, so the call returns before any network work.
 * The task executes the request and passes the response, or the I/O error, to the handler on the
 * worker thread.
 */
package net.galnovo.tifa.http.client;

import android.content.Context;

import java.io.IOException;

import net.galnovo.tifa.http.async.AsyncResponseHandler;
import net.galnovo.tifa.http.async.HttpRequestParams;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.TaskExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;

/**
 * Runs requests off the calling thread, several at once, and hands each outcome to its
 * AsyncResponseHandler.
 */
public class HttpClient {
    static final String TAG = HttpClient.class.getSimpleName();

    /**
     * Shared by every request from this instance; the pooled manager lets tasks run on it
     * concurrently.
     */
    private DefaultHttpClient httpClient;

    public HttpClient() {
        PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager();
        // Allows up to 10 concurrent connections to the same host.
        connectionManager.setDefaultMaxPerRoute(10);
        httpClient = new DefaultHttpClient(connectionManager);
    }

    /**
     * Connect and read timeout, in milliseconds.
     */
    public void setTimeout(int millis) {
        // One value sets both the connect timeout and the socket read timeout; it affects requests
        // executed after the call.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), millis);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), millis);
    }

    public DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Sends a plain GET with no extra headers, params or content type.
     */
    public void get(Context context, String url, AsyncResponseHandler handler) {
        get(context, url, null, null, null, handler);
    }

    public void get(Context context, String url, Header[] headers, HttpRequestParams params, String contentType,
                    AsyncResponseHandler handler) {
        // Params are appended to the URL as a query string; GET carries no body.
        send(new HttpGet(withQuery(url, params)), headers, contentType, handler);
    }

    public void delete(Context context, String url, Header[] headers, HttpRequestParams params, String contentType,
                       AsyncResponseHandler handler) {
        send(new HttpDelete(withQuery(url, params)), headers, contentType, handler);
    }

    public void post(Context context, String url, Header[] headers, HttpRequestParams params, String contentType,
                     AsyncResponseHandler handler) {
        // Params become the body: multipart if any file was added, url-encoded otherwise.
        send(withBody(new HttpPost(url), params), headers, contentType, handler);
    }

    public void put(Context context, String url, Header[] headers, HttpRequestParams params, String contentType,
                    AsyncResponseHandler handler) {
        send(withBody(new HttpPut(url), params), headers, contentType, handler);
    }

    public void postEntity(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
                           AsyncResponseHandler handler) {
        // The caller's entity is sent as given, with none of the params encoding applied.
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        send(post, headers, contentType, handler);
    }

    public void options(Context context, String url, Header[] headers, AsyncResponseHandler handler) {
        // OPTIONS never gets a body or a Content-Type header.
        send(new HttpOptions(url), headers, null, handler);
    }

    private static String withQuery(String url, HttpRequestParams params) {
        if (params == null) {
            return url;
        }
        // For example, "a" plus b=2 gives "a?b=2", and "a?x=1" plus b=2 gives "a?x=1&b=2"; params
        // with no fields leave a trailing "?" or "&".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
    }

    private static HttpUriRequest withBody(HttpEntityEnclosingRequestBase request, HttpRequestParams params) {
        if (params != null) {
            // A null params leaves the request with no entity.
            request.setEntity(params.getEntity());
        }
        return request;
    }

    private void send(HttpUriRequest request, Header[] headers, String contentType, AsyncResponseHandler handler) {
        if (headers != null) {
            // setHeaders replaces every header already on the request, so it must come before the
            // Content-Type below or it would wipe it out.
            request.setHeaders(headers);
        }
        if (contentType != null) {
            // Replaces any Content-Type from the headers array.
            request.setHeader("Content-Type", contentType);
        }
        // Returns at once; the handler is called later on a TaskExecutor thread.
        TaskExecutor.submit(new RequestTask(httpClient, request, handler));
    }

    /**
     * Runs one request on a TaskExecutor thread.
     */
    static class RequestTask implements Runnable {
        /**
         * Executes its request with the shared client and hands the result to the handler.
         */
        final DefaultHttpClient client;
        final HttpUriRequest request;
        final AsyncResponseHandler handler;

        RequestTask(DefaultHttpClient client, HttpUriRequest request, AsyncResponseHandler handler) {
            this.client = client;
            this.request = request;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // The handler reads or streams the body here on the worker thread; the pooled
                // connection stays in use until that body is consumed or closed.
                handler.sendResponse(client.execute(request));
            } catch (IOException e) {
                Logger.warn(TAG, "request " + request.getURI() + ":" + e.getMessage());
                // Body and headers are null for an I/O failure, and the call falls through to the
                // two-argument onFailure.
                handler.onFailure(e, null, null);
            }
        }
    }
}
