/*
 * Byte-array variant of the response handler that keeps the shared status check and hands a
 * successful body over whole in memory.
 */
package net.galnovo.tifa.http.async;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.Header;
import org.apache.http.util.EntityUtils;

/**
 * Receives the response body as bytes.
 */
public class BinaryAsyncResponseHandler extends AsyncResponseHandler {

    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
    }

    @Override
    public void sendResponse(HttpResponse response) throws IOException {
        // On failure the body has already been read as text and passed to onFailure.
        if (sendFailure(response)) {
            return;
        }
        // A response without an entity gives an empty array rather than null.
        byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        onSuccess(response.getStatusLine().getStatusCode(), response.getAllHeaders(), body);
    }
}
