/*
 * Holds one request as the page's JSON describes it and turns it into what the HTTP client needs.
 * fromJsonString and fromJson build it from the JSON keys url, data, type, success, error, headers
 * and mimeType. request() then calls buildBody and, through headersWithCookie, buildHeaders. The
 * headers object is shared: setContentType writes into it, so a Content-Type set before
 * buildHeaders is sent, and buildBody reads it to choose between a raw file body and form
 * parameters.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.galnovo.tifa.http.async.HttpRequestParams;
import net.galnovo.tifa.util.JsonUtils;
import net.galnovo.tifa.util.Logger;

import org.apache.http.Header;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

class HttpSendParam {
    static final String TAG = HttpSendParam.class.getSimpleName();


    private String url;
    private JSONObject data;
    private String type;
    private String successCallback;
    private String errorCallback;
    /**
     * Maps header names to values from the page's JSON; it may be null until setContentType
     * creates it.
     */
    private JSONObject headers;
    /**
     * createResponseHandler and StreamSaveTask read this; "stream-file" or "stream-base64" select
     * binary handling.
     */
    private String mimeType;

    String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    String getContentType() {
        return JsonUtils.getString(headers, "Content-Type");
    }

    void setContentType(String v) {
        try {
            // The object is created on demand, so a request with no headers object can still
            // receive the multipart Content-Type.
            if (headers == null) {
                headers = new JSONObject();
            }
            headers.put("Content-Type", v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    String getMimeType() {
        return mimeType;
    }

    void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns null, an HttpRequestParams or an HttpEntity; request() picks the client call by
     * whether the result is an HttpEntity.
     */
    public Object buildBody() throws FileNotFoundException {
        if (data==null) {
            return null;
        }
        // With Content-Type application/octet-stream the body is a single file, and the first
        // value starting with "@" names its path. For example "@/sdcard/a.bin" sends /sdcard/a.bin
        // raw. A missing file throws, and having no "@" value gives no body.
        if ("application/octet-stream".equalsIgnoreCase(getContentType())) {
            Iterator<String> keys=data.keys();
            while (keys.hasNext()) {
                String key=keys.next();
                String value=JsonUtils.getString(data, key);
                if (!TextUtils.isEmpty(value) && value.startsWith("@")) {
                    File file=new File(value.substring(1));
                    if (file.exists()) {
                        return new FileEntity(file, "application/octet-stream");
                    }
                    throw new FileNotFoundException(file.getPath());
                }
            }
            return null;
        }
        // In every other case each non-empty value becomes a form field and each "@path" value
        // becomes a file part; an empty data object leaves params null.
        HttpRequestParams params = null;
        boolean hasFiles = false;
        Iterator<String> keys=data.keys();
        while (keys.hasNext()) {
            if (params == null) {
                params = new HttpRequestParams();
            }
            String key=keys.next();
            String value=JsonUtils.getString(data, key);
            if (!TextUtils.isEmpty(value)) {
                if (value.startsWith("@")) {
                    params.put(key, new File(value.substring(1)));
                    hasFiles = true;
                } else {
                    params.put(key, value);
                }
            }
        }

        // Without files the params are returned as they are. With files, for example
        // {"name":"x","photo":"@/sdcard/a.jpg"}, the params' entity is returned so that request()
        // posts it as an entity.
        if (params == null || !hasFiles) {
            return params;
        }

        return params.getEntity();
    }

    void setData(JSONObject data) {
        this.data = data;
    }

    String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    String getSuccessCallback() {
        return successCallback;
    }

    void setSuccessCallback(String successCallback) {
        this.successCallback = successCallback;
    }

    String getErrorCallback() {
        return errorCallback;
    }

    void setErrorCallback(String errorCallback) {
        this.errorCallback = errorCallback;
    }

    Header[] buildHeaders() {
        if (headers==null) {
            return null;
        }
        List<Header> list=new ArrayList<Header>();
        Iterator<String> keys=headers.keys();
        while (keys.hasNext()) {
            String key=keys.next();
            String value=JsonUtils.getString(headers, key);
            if (!TextUtils.isEmpty(value)) {
                list.add(new BasicHeader(key, value));
            }
        }
        // Empty values were dropped above. When none remain, null is returned rather than an empty
        // array, and headersWithCookie relies on this to decide between copying and a one-slot
        // array.
        if (list.size()>0) {
            Header[] headerArray=new Header[list.size()];
            for (int i = 0; i < list.size(); i++) {
                headerArray[i]=list.get(i);
            }
            return headerArray;
        }
        return null;
    }

    void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    /**
     * Empty or malformed JSON yields null, which request() treats as a rejected call.
     */
    static HttpSendParam fromJsonString(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        HttpSendParam sendParam= null;

        try {
            JSONObject params = new JSONObject(param);
            sendParam = fromJson(params);
        } catch (JSONException e) {
            Logger.error(TAG, "createFromJSONString:"+e.getMessage());
            return null;
        }
        return sendParam;
    }

    static HttpSendParam fromJson(JSONObject json) {
        String url = JsonUtils.getString(json, "url");

        JSONObject data=JsonUtils.getJSONObject(json, "data");
        // "GET" is passed as the fallback type, so a request without a type key is sent as a GET
        // by request().
        String type =JsonUtils.getString(json, "type", "GET");

        String successCallbackName=JsonUtils.getString(json, "success");
        String errorCallbackName=JsonUtils.getString(json, "error");

        JSONObject headers=JsonUtils.getJSONObject(json, "headers");
        String mimeType=JsonUtils.getString(json, "mimeType");

        HttpSendParam sendParam=new HttpSendParam();

        sendParam.setUrl(url);
        sendParam.setData(data);
        sendParam.setType(type);
        sendParam.setSuccessCallback(successCallbackName);
        sendParam.setErrorCallback(errorCallbackName);
        sendParam.setHeaders(headers);
        sendParam.setMimeType(mimeType);
        return sendParam;
    }

    @Override
    public String toString() {
        return "TFNHttpSendParam{" +
                "url='" + url + '\'' +
                ", data=" + data +
                ", type='" + type + '\'' +
                ", successCallback='" + successCallback + '\'' +
                ", errorCallback='" + errorCallback + '\'' +
                ", headers=" + headers +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
