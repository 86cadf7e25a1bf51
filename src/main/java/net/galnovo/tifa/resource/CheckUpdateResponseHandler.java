/*
 * Handles the JSON reply to an update check. A reply holding a data object is turned into
 * UpdateInfo and passed to ResourceUpdater, which decides whether to download. Any other outcome
 * asks the updater to post a failure code. Every listener call is posted through the updater's
 * main-looper handler rather than made on the network thread.
 */
package net.galnovo.tifa.resource;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.galnovo.tifa.app.OnResourceDeployListener;
import net.galnovo.tifa.http.client.JsonCallback;
import net.galnovo.tifa.util.JsonUtils;
import net.galnovo.tifa.util.Logger;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;

/**
 * Handles the update-check reply. Error code 2 means the reply had no data object; code 1 means
 * the request itself failed.
 */
class CheckUpdateResponseHandler extends JsonCallback {

    final DownloadCallback listener;
    final ResourceUpdater manager;

    CheckUpdateResponseHandler(ResourceUpdater manager, DownloadCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @SuppressWarnings("all")
    @Override
    public void onSuccess(JSONObject response) {
        Logger.debug(ResourceUpdater.TAG, "[ResourceManager] onSuccess:" + response);

        // Any case where this gives null is treated as a server error below, whatever the rest of
        // the reply holds.
        JSONObject dataJson = JsonUtils.getJSONObject(response, "data");
        if (dataJson != null) {
            UpdateInfo resourceInfo = UpdateInfo.fromJson(dataJson);

            // The updater decides from here whether to report no update or start the download.
            manager.handleResourceInfo(resourceInfo, listener);

        } else {//服务器返回错误
            manager.notifyFailure(2, listener);
        }

    }

    @Override
    public void onFailure(Throwable error, String errorResponse) {
        // The base two-argument onFailure is empty; this only keeps the super chain.
        super.onFailure(error, errorResponse);

        Logger.error(ResourceUpdater.TAG, "[ResourceManager] onFailure error Message:" + error + ", errorResponse:" + errorResponse);

        if (error instanceof UnknownHostException ||
                error instanceof SocketException ||
                error instanceof SocketTimeoutException ||
                error instanceof ConnectException) {
        } else if (error instanceof HttpResponseException) {
            ((HttpResponseException) error).getStatusCode();
        } else if (error instanceof IOException) {

        }

        // Code 1 is reported for every failure type, whichever branch above matched.
        manager.notifyFailure(OnResourceDeployListener.ERROR_CODE_CHECK_UPDATE_FAIL, listener);

    }
}
