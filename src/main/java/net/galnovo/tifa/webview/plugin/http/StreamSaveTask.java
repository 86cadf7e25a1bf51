/*
 * Runs on TaskExecutor to turn a binary response into something the page can use. For
 * "stream-file" it writes the bytes to the plugin's cache directory; for "stream-base64" it
 * encodes them as text. Results come back through the plugin's handler as a FileCallbackTask or a
 * StringCallbackTask, so the callbacks run on the handler's thread rather than the executor's.
 * Write errors go to handleFailure.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galnovo.tifa.util.HttpHeaders;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.Md5Utils;
import net.galnovo.tifa.util.StreamUtils;

import org.apache.http.Header;

class StreamSaveTask implements Runnable {

    final BinaryResponseHandler owner;
    final Header[] headers;
    final byte[] body;
    final int statusCode;

    StreamSaveTask(BinaryResponseHandler owner, Header[] headers, byte[] body, int statusCode) {
        this.owner = owner;
        this.headers = headers;
        this.body = body;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        String mimeType= owner.param.getMimeType();
        String contentType=HttpHeaders.getContentType(headers);

        if ("stream-file".equalsIgnoreCase(mimeType)) {
            String imageExtension=HttpHeaders.getImageExtension(contentType);
            Logger.debug(owner.TAG, "onSuccess:"+contentType+", "+imageExtension);
            // The name is the MD5 hex of the request URL plus an extension taken from the response
            // content type, so repeated downloads of one URL overwrite the same cache file.
            String fileName= Md5Utils.md5Hex(owner.param.getUrl())+"."+imageExtension;
            File cachedFile=new File(owner.plugin.cachePath, fileName);
            FileOutputStream fos=null;
            try {
                fos=new FileOutputStream(cachedFile);
                fos.write(body);
                fos.flush();
                StreamUtils.closeQuietly(fos);
                owner.plugin.handler.post(new FileCallbackTask(this, cachedFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                owner.plugin.handleFailure(owner.param, e, null, headers);
            } catch (IOException e) {
                e.printStackTrace();
                StreamUtils.closeQuietly(fos);
                owner.plugin.handleFailure(owner.param, e, null, headers);
            }
        } else if ("stream-base64".equalsIgnoreCase(mimeType)) {
            String str= Base64.encodeToString(body, Base64.DEFAULT);
            if (!TextUtils.isEmpty(contentType)) {
                // With a content type of image/png the result reads data:image/png;base64,
                // followed by the encoded bytes. Base64.DEFAULT also inserts line breaks into long
                // output.
                str="data:"+contentType+";base64,"+str;
            }
            owner.plugin.handler.post(new StringCallbackTask(this, str));
        }
    }
}
