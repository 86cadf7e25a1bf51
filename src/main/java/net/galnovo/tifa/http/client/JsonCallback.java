/*
 * Response handler that parses a successful text body as a JSON object and delivers the object,
 * turning a parse error into a failure.
 */
package net.galnovo.tifa.http.client;

import net.galnovo.tifa.http.async.AsyncResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a JSON object body; a body that does not parse is a failure.
 */
public class JsonCallback extends AsyncResponseHandler {

    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        JSONObject response;
        try {
            // The body must be a top-level JSON object; an array, an empty string or plain text
            // throws here.
            response = new JSONObject(body);
        } catch (JSONException e) {
            // Goes to the two-argument onFailure with the raw body, so the headers are not passed
            // on even though the status was below 300.
            onFailure(e, body);
            return;
        }
        onSuccess(response);
    }
}
