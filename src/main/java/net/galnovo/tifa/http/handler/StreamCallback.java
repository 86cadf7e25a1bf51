/*
 * Response handler that keeps the shared status check and, on success, passes the live entity
 * stream instead of reading the body into memory.
 */
package net.galnovo.tifa.http.handler;

import java.io.IOException;
import java.io.InputStream;

import net.galnovo.tifa.http.async.AsyncResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Receives the response body as an open stream, which whoever reads it must close.
 */
public class StreamCallback extends AsyncResponseHandler {

    /**
     * The overloads chain from four arguments down to one, so a subclass overrides whichever level
     * it needs and the levels below are skipped.
     */
    public void onSuccess(int statusCode, Header[] headers, InputStream stream, long contentLength) {
        onDownloaded(stream, contentLength);
    }

    public void onDownloaded(InputStream stream, long contentLength) {
        onDownloaded(stream);
    }

    public void onDownloaded(InputStream stream) {
    }

    @Override
    public void sendResponse(HttpResponse response) throws IOException {
        // Taken before the status check; on success the entity is assumed present, as getContent
        // is called on it without a null test.
        HttpEntity entity = response.getEntity();
        if (sendFailure(response)) {
            return;
        }
        // Content length is negative when the response does not declare one; the stream is still
        // open and unread at this point.
        onSuccess(response.getStatusLine().getStatusCode(), response.getAllHeaders(), entity.getContent(),
                entity.getContentLength());
    }
}
