/*
 * Drives a package update in steps. checkUpdate sends a GET with the app key and current version
 * to the host URL. CheckUpdateResponseHandler passes the parsed reply to handleResourceInfo, or
 * reports a failure code. When an update exists, downloadResource sends a signed request to the
 * download URL. PackageDownloadHandler then passes the stream to saveResource, which copies it on
 * a new thread. Network callbacks arrive on worker threads; every listener notice is posted
 * through handler.
 */
package net.galnovo.tifa.resource;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.http.client.HttpClient;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.SignUtils;

import org.json.JSONObject;

/**
 * Asks the host for a newer resource package, downloads it, and saves it under the workspace zips
 * directory. Listener callbacks are posted to the main looper through handler.
 */
class ResourceUpdater {
    static final String TAG = ResourceUpdater.class.getSimpleName();

    /**
     * Both URLs start null and must be set through setUrls before checkUpdate does anything.
     */
    private String hostUrl;
    private String downloadUrl;

    /**
     * Absolute path of the workspace zips directory, set at construction.
     */
    String zipDir;

    /**
     * Bound to the main looper, so tasks posted by this class and its handlers run on the UI
     * thread.
     */
    Handler handler;

    private HttpClient httpClient;
    private Context context;

    ResourceUpdater(Context context) {
        // Whatever thread a response arrives on, listener notices posted here run on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
        // A private client with its own pool, separate from the one HttpClientProvider shares.
        httpClient = new HttpClient();
        // One client and timeout are shared by the update check and the download.
        this.httpClient.setTimeout(5000);
        this.ensureZipDir();
    }

    private void ensureZipDir() {
        // The directory is created at construction, so later saves can write into it; a failed
        // mkdirs is not reported.
        this.zipDir = TIFA.getTIFAWorkspacePath() + "/zips";
        File dir = new File(this.zipDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    void setUrls(String hostUrl, String downloadUrl) {
        this.hostUrl = hostUrl;
        this.downloadUrl = downloadUrl;
    }

    /**
     * setUrls must be called first; if either URL is empty this only logs, and the listener is
     * never called.
     */
    public void checkUpdate(long h5Version, String appKey, DownloadCallback listener) {

        // Both URLs are required, even though only hostUrl is used by the check itself.
        if (TextUtils.isEmpty(this.hostUrl) || TextUtils.isEmpty(downloadUrl)) {
            Logger.error(TAG, "you should  setup Host Url before!");
            return;
        }

        // For example, base URL, appKey k and version 3 give base?appKey=k&h5Version=3.
        String url = this.hostUrl + "?appKey=" + appKey + "&h5Version=" + h5Version;
        Logger.debug(TAG, "[ResourceManager] checkUpdate：" + h5Version + ", " + appKey + ", " + url);

        // Returns at once; the reply reaches CheckUpdateResponseHandler on a worker thread.
        httpClient.get(context, url, new CheckUpdateResponseHandler(this, listener));
    }

    void handleResourceInfo(UpdateInfo resourceInfo, DownloadCallback listener) {
        // With no update, the listener gets code 0 and updated false. Otherwise it gets the source
        // and target versions, and the download starts at once.
        if (!resourceInfo.isUpdated()) {
            handler.post(new NotifyNoUpdateTask(this, listener));

        } else {
            // The notice is only queued on the main looper, while the download starts right away
            // on this thread, so the request can go out before the listener sees the update.
            handler.post(new NotifyUpdateFoundTask(this, listener, resourceInfo));
            //获得网络信息成功的回调
            downloadResource(resourceInfo, listener);
        }

    }

    void notifyFailure(int errorCode, DownloadCallback listener) {
        // Every failure code passes through here, so the listener hears of it on the main thread.
        handler.post(new NotifyFailureTask(this, listener, errorCode));
    }

    /**
     * Wraps the request code in JSON and signs it with the app key; the caller URL-encodes the
     * result.
     */
    private String buildRequestParam(String requestCode) {
        // The JSON carries one field, so the plaintext stays short enough for a single RSA block.
        Map<String, String> postData = new HashMap<>();
        postData.put("requestCode", requestCode);

        JSONObject jsonParams = new JSONObject(postData);
        // Encrypted with the key registered through TIFA.init, and returned as a hex string.
        return SignUtils.sign(TIFA.getAppKey(), jsonParams.toString());
    }

    private void downloadResource(UpdateInfo resourceInfo, final DownloadCallback listener) {
        Logger.debug(TAG, "[ResourceManager] downloadResource");

        // The start notice is queued on the main looper before the request is sent.
        handler.post(new NotifyDownloadStartTask(this, listener));

        String signParam = null;
        // The Java platform always supports utf-8, so this catch is not reached.
        try {
            // Hex output is already URL-safe; encoding keeps the parameter well-formed however the
            // text is built.
            signParam = "key=" + URLEncoder.encode(buildRequestParam(resourceInfo.getRequestCode()),
                    "utf-8");
        } catch (UnsupportedEncodingException e1) {

        }

        // For example, download URL d and encoded value v give d?key=v.
        String downloadUrl = this.downloadUrl + "?" + signParam;

        // The response is handled by PackageDownloadHandler on a worker thread, which calls
        // saveResource back here.
        httpClient.get(context, downloadUrl, new PackageDownloadHandler(this, resourceInfo, listener));
    }

    /**
     * Writing runs on a new thread, not on the thread that delivered the stream.
     */
    final void saveResource(UpdateInfo resourceInfo, InputStream stream, long total,
                            DownloadCallback listener) {
        Logger.debug(TAG, "total:" + total);

        // A fresh thread per save keeps the copy off the network worker; CopyDataTask takes over
        // the stream from here.
        new Thread(new CopyDataTask(this, resourceInfo, stream, total, listener)).start();
    }

}
