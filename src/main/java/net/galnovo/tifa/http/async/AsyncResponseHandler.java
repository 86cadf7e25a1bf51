/*
 * Base response handler that turns a finished HTTP response into success or failure callbacks.
 * RequestTask calls sendResponse on its worker thread. Statuses below 300 go to onSuccess with the
 * body read as text, and statuses of 300 or more go to onFailure. Subclasses reuse sendFailure and
 * override sendResponse to read the body as bytes or a stream instead.
 */
package net.galnovo.tifa.http.async;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

/**
 * Receives the outcome of one request on the thread that ran it. A status of 300 or more fails
 * with an HttpResponseException carrying the status; an I/O error fails with the exception.
 */
public class AsyncResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, String body) {
    }

    public void onFailure(Throwable error, String body, Header[] headers) {
        // Every three-argument failure funnels into the two-argument form, so a subclass
        // overriding only that form still sees status failures and the I/O failures RequestTask
        // reports with null body and headers.
        onFailure(error, body);
    }

    public void onFailure(Throwable error, String body) {
    }

    /**
     * Called by the client with the response; subclasses that want the body in another form
     * override it.
     */
    public void sendResponse(HttpResponse response) throws IOException {
        // The body is consumed here by one of the two branches, so a subclass that needs the raw
        // entity must override this rather than onSuccess.
        if (!sendFailure(response)) {
            onSuccess(response.getStatusLine().getStatusCode(), response.getAllHeaders(),
                    readString(response.getEntity()));
        }
    }

    /**
     * Reports a status of 300 or more as a failure and returns true; returns false otherwise.
     */
    protected final boolean sendFailure(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        // For example, 200 and 204 succeed, while a 304 or a 404 becomes a failure carrying its
        // status code and reason phrase.
        if (status.getStatusCode() < 300) {
            return false;
        }
        onFailure(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()),
                readString(response.getEntity()), response.getAllHeaders());
        return true;
    }

    private static String readString(HttpEntity entity) throws IOException {
        // A response without an entity yields an empty string; utf-8 applies only when the entity
        // declares no charset of its own.
        return entity == null ? "" : EntityUtils.toString(entity, "utf-8");
    }
}
