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
    private JSONObject headers;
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

    public Object buildBody() throws FileNotFoundException {
        if (data==null) {
            return null;
        }
        if ("application/octet-stream".equalsIgnoreCase(getContentType())) {
            Iterator keys=data.keys();
            while (keys.hasNext()) {
                String key=(String)keys.next();
                String data2=JsonUtils.getString(data, key);
                if (!TextUtils.isEmpty(data2) && data2.startsWith("@")) {
                    File file=new File(data2.substring(1));
                    if (file.exists()) {
                        return new FileEntity(file, "application/octet-stream");
                    }
                    throw new FileNotFoundException(file.getPath());
                }
            }
            return null;
        }
        HttpRequestParams bp = null;
        boolean hasFiles = false;
        Iterator keys=data.keys();
        while (keys.hasNext()) {
            if (bp == null) {
                bp = new HttpRequestParams();
            }
            String key=(String)keys.next();
            String data2=JsonUtils.getString(data, key);
            if (!TextUtils.isEmpty(data2)) {
                if (data2.startsWith("@")) {
                    bp.put(key, new File(data2.substring(1)));
                    hasFiles = true;
                } else {
                    bp.put(key, data2);
                }
            }
        }

        if (bp == null || !hasFiles) {
            return bp;
        }

        return bp.getEntity();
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
        Iterator keys=headers.keys();
        while (keys.hasNext()) {
            String key=(String)keys.next();
            String data2=JsonUtils.getString(headers, key);
            if (!TextUtils.isEmpty(data2)) {
                list.add(new BasicHeader(key, data2));
            }
        }
        if (list.size()>0) {
            Header[] hhs=new Header[list.size()];
            for (int i = 0; i < list.size(); i++) {
                hhs[i]=list.get(i);
            }
            return hhs;
        }
        return null;
    }

    void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    static HttpSendParam fromJsonString(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        HttpSendParam sp= null;

        try {
            JSONObject params = new JSONObject(param);
            sp = fromJson(params);
        } catch (JSONException e) {
            Logger.error(TAG, "createFromJSONString:"+e.getMessage());
            return null;
        }
        return sp;
    }

    static HttpSendParam fromJson(JSONObject json) {
        String url = JsonUtils.getString(json, "url");

        JSONObject data=JsonUtils.getJSONObject(json, "data");
        String type =JsonUtils.getString(json, "type", "GET");

        String successCallbackName=JsonUtils.getString(json, "success");
        String errorCallbackName=JsonUtils.getString(json, "error");

        JSONObject headers=JsonUtils.getJSONObject(json, "headers");
        String mimeType=JsonUtils.getString(json, "mimeType");

        HttpSendParam sp=new HttpSendParam();

        sp.setUrl(url);
        sp.setData(data);
        sp.setType(type);
        sp.setSuccessCallback(successCallbackName);
        sp.setErrorCallback(errorCallbackName);
        sp.setHeaders(headers);
        sp.setMimeType(mimeType);
        return sp;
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
