/*
 * Gives the page's JavaScript HTTP requests and cookie access through the WebView bridge.
 * request() parses the JSON into an HttpSendParam, builds the body and headers with the cookie
 * stored for the URL, picks a text or binary response handler by mimeType, and dispatches by
 * method. Those handlers call back into storeCookies, invokeSuccessCallback and handleFailure.
 * onAttach must run before any bridge method, because it sets the WebView, client provider,
 * AppBootstrap and cache path that every other method uses. Cookies are kept through AppBootstrap,
 * keyed by domain or request URL.
 */
package net.galnovo.tifa.webview.plugin.http;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.app.bootstrap.AppBootstrap;
import net.galnovo.tifa.http.HttpClientProvider;
import net.galnovo.tifa.http.async.AsyncResponseHandler;
import net.galnovo.tifa.http.async.HttpRequestParams;
import net.galnovo.tifa.http.async.MultipartBodyEntity;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TIFAPluginHttp extends WebViewJavaScriptPlugin {
    static final String TAG = TIFAPluginHttp.class.getSimpleName();

    /**
     * This error code is sent for every failure other than an HttpResponseException, including
     * network errors and a missing upload file.
     */
    public static final int ERROR_CODE_DEFAULT = 0;

    private TIFAWebView webView;
    private HttpClientProvider clientProvider;

    /**
     * StreamSaveTask writes "stream-file" downloads to this directory under the workspace path.
     */
    String cachePath;
    private AppBootstrap appBootstrap;

    /**
     * The handler is created with the plugin, so it posts to the Looper of the constructing
     * thread. StreamSaveTask uses it to run callbacks there instead of on the executor thread.
     */
    Handler handler = new Handler();

    @Override
    public void onAttach(TIFAWebView webView) {
        this.webView = webView;
        this.clientProvider = HttpClientProvider.getInstance(webView.getContext());
        this.appBootstrap=AppBootstrap.getInstance(webView.getContext());

        // The cache directory is created up front so that StreamSaveTask can open files in it
        // without checking.
        ensureCacheDir();
    }

    private void ensureCacheDir() {
        cachePath = TIFA.getTIFAWorkspacePath() + "/httpcachefile";
        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    @JavascriptInterface
    public boolean setCookie(String domain, String key, String value, String expireDate) {
        String val = key + "=" + value;
        if (!TextUtils.isEmpty(expireDate)) {
            try {
                // A numeric expireDate is taken as epoch milliseconds and rewritten as a GMT date
                // string. Zero, negative or non-numeric values are appended exactly as given.
                long date = Long.parseLong(expireDate);
                if (date > 0) {
                    expireDate = new Date(date).toGMTString();
                }
            } catch (Exception e) {
            }
            val=val + "; expires=" + expireDate;
        }
        Logger.debug(TAG,"setCookie:"+val);
        appBootstrap.setCookie(domain, val);
        return true;
    }

    @JavascriptInterface
    public String getCookie(String domain, String key) {
        String cookie = appBootstrap.getCookie(domain);
        Logger.debug(TAG,"getCookie:"+domain+", "+key+", "+cookie);
        if (!TextUtils.isEmpty(cookie)) {
            // The stored string is split on ";" into name=value pairs, each matched on the part
            // before its first "=". For "a=1; b=x=y", key b returns "x=y"; no match gives null.
            String[] cookies=cookie.split(";");
            for (int i = 0; i < cookies.length; i++) {
                String entry=cookies[i]!=null ? cookies[i].trim() : "";
                if (!TextUtils.isEmpty(entry) && entry.indexOf('=') >= 0) {
                    int index=entry.indexOf('=');
                    String k=entry.substring(0, index);
                    String v=entry.substring(index+1);
                    if (key.equals(k)) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    @JavascriptInterface
    public boolean removeCookie(String domain, String key) {
        Logger.debug(TAG,"removeCookie:"+domain+", "+key);
        // Overwrites the key with an empty, already expired value, then clears the HTTP client's
        // whole cookie store, so every cookie the client held is dropped, not only this key.
        appBootstrap.setCookie(domain, key+"=; expires=Fri, 02-Jan-1970 00:00:00 GMT");
        HttpClientProvider provider=HttpClientProvider.getInstance(webView.getActivity());
        provider.getClient().getHttpClient().getCookieStore().clear();
        return true;
    }

    @JavascriptInterface
    public boolean request(String param) {
        Logger.debug(TAG, "send:"+param);
        if (TextUtils.isEmpty(param)) {
            Logger.error(TAG, "send error:"+param);
            return false;
        }

        HttpSendParam sendParam = HttpSendParam.fromJsonString(param);
        if (sendParam==null) {
            Logger.error(TAG, "send error:"+param);
            return false;
        }

        String url=sendParam.getUrl();
        AsyncResponseHandler responseHandler= createResponseHandler(sendParam);
        Object body;
        try {
            body=sendParam.buildBody();
        } catch (FileNotFoundException e) {
            handleFailure(sendParam, e, null, null);
            return false;
        }
        String type=sendParam.getType();

        if ("POST".equalsIgnoreCase(type)) {
            // Form params, or no body at all, go through post; an entity goes through postEntity.
            if (body==null || !(body instanceof HttpEntity)) {
                clientProvider.getClient().post(null, url, headersWithCookie(sendParam), (HttpRequestParams)body, null,
                        responseHandler);
            } else {
                // The boundary is written into the headers before headersWithCookie builds them,
                // so the Content-Type that is sent matches the multipart body.
                if (body instanceof MultipartBodyEntity) {
                    String boundary=((MultipartBodyEntity)body).getBoundary();
                    sendParam.setContentType("multipart/form-data;boundary="+boundary);
                }
                clientProvider.getClient().postEntity(null, url, headersWithCookie(sendParam), (HttpEntity)body, null,
                        responseHandler);
            }
        } else if ("GET".equalsIgnoreCase(type)) {
            clientProvider.getClient().get(null, url, headersWithCookie(sendParam), (HttpRequestParams)body, null,
                    responseHandler);
        } else if ("DELETE".equalsIgnoreCase(type)) {
            clientProvider.getClient().delete(null, url, headersWithCookie(sendParam), (HttpRequestParams)body, null,
                    responseHandler);
        } else if ("PUT".equalsIgnoreCase(type)) {
            clientProvider.getClient().put(null, url, headersWithCookie(sendParam), (HttpRequestParams)body, null,
                    responseHandler);
        } else if ("OPTIONS".equalsIgnoreCase(type)) {
            // OPTIONS sends no body.
            clientProvider.getClient().options(null, url, headersWithCookie(sendParam), responseHandler);
        }
        return true;
    }

    /**
     * Adds the cookie stored for the request URL as the last header; for example, two built
     * headers give a three-slot array with Cookie at index 2. With no stored cookie the built
     * headers, possibly null, are returned unchanged.
     */
    private Header[] headersWithCookie(HttpSendParam sendParam) {
        String url=sendParam.getUrl();
        String cookie = appBootstrap.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            Header[] hs = sendParam.buildHeaders();
            Header[] withCookie=null;
            if (hs!=null) {
                // Both branches produce the same copy with one free slot; Arrays.copyOf is used
                // only where the platform provides it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    withCookie = Arrays.copyOf(hs, hs.length+1);
                } else {
                    withCookie=new Header[hs.length+1];
                    for (int i = 0; i < hs.length; i++) {
                        withCookie[i]=hs[i];
                    }
                }
            } else {
                withCookie=new Header[1];
            }

            Header cookieHeader = new BasicHeader("Cookie", cookie);
            withCookie[withCookie.length-1]=cookieHeader;
            for (int i = 0; i < withCookie.length; i++) {
                Logger.debug(TAG, "cookie:"+withCookie[i]);
            }

            return withCookie;
        }
        return sendParam.buildHeaders();
    }

    /**
     * Header names map to values in a HashMap, so for repeated names such as several Set-Cookie
     * lines only the last value reaches the page. Null or empty input gives "{}".
     */
    private static String headersToJson(Header[] headers) {
        if (headers==null || headers.length==0) {
            return "{}";
        }
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < headers.length; i++) {
            Header h = headers[i];
            map.put(h.getName(), h.getValue());
        }

        String jsonObjectStr="{}";
        try {
            JSONObject object = new JSONObject(map);
            jsonObjectStr = object.toString();
            Logger.debug(TAG, "jsonObjectStr:"+jsonObjectStr);
        } catch (Exception e) {
        }
        return jsonObjectStr;
    }

    /**
     * Only text starting with "{" or "[" is parsed, and then as a JSONObject or JSONArray.
     * Anything else comes back as the trimmed string, and malformed JSON throws JSONException.
     */
    private static Object parseResponse(String body) throws JSONException {
        String t = body.trim();
        Object res = null;
        if (t.startsWith("{") || t.startsWith("[")) {
            JSONTokener v = new JSONTokener(t);
            res = v.nextValue();
        }
        if (res==null) {
            res=t;
        }
        return res;
    }

    /**
     * Passes the body to the callback as JSON when it parses as an object or array,
     * otherwise as an encoded, quoted string.
     */
    void invokeSuccessCallback(String callbackName, String body, int statusCode, Header[] headers) {
        String headerStr = headersToJson(headers);
        Logger.debug(TAG, "headerStr:"+headerStr);
        try {
            Object res = parseResponse(body);
            if (res instanceof JSONObject || res instanceof JSONArray) {
                // JSON is re-serialised and passed unquoted and unencoded, unlike the string case.
                webView.callJavaScriptCallback(callbackName, res.toString(), String.valueOf(statusCode),
                        headerStr);
            } else {
                webView.callJavaScriptCallback(callbackName, encodeForJs(body), String.valueOf(statusCode),
                        headerStr);
            }
        } catch (JSONException e) {
            // Malformed JSON from parseResponse ends up here and is delivered as encoded text,
            // like any other non-JSON body.
            webView.callJavaScriptCallback(callbackName, encodeForJs(body), String.valueOf(statusCode),
                    headerStr);
        }
    }

    // URL-encodes the string twice and wraps it in quotes for the JavaScript side.
    private static String encodeForJs(String str) {
        // Empty or null input gives null. Otherwise "a b", for example, becomes "a+b", then
        // "a%2Bb", and is returned as "\"a%2Bb\"".
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Logger.debug(TAG, "str:"+str);
        try {
            String encoded=URLEncoder.encode(str, "utf-8");
            encoded=URLEncoder.encode(encoded, "utf-8");
            return "\"" + encoded + "\"";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes str through untouched, so callers must encode it themselves, as handleFailure does.
     */
    private void invokeRawCallback(String callbackName, String str, int statusCode, Header[] headers) {
        webView.callJavaScriptCallback(callbackName, str, String.valueOf(statusCode),
                headersToJson(headers));
    }

    /**
     * Saves each Set-Cookie header, matched case-insensitively, under the request URL, with one
     * call per header.
     */
    final void storeCookies(String url, Header[] headers) {
        if (headers==null || headers.length==0) {
            return;
        }
        for (int i = 0; i < headers.length; i++) {
            Header header=headers[i];
            if ("set-cookie".equalsIgnoreCase(header.getName())) {

                Logger.info(TAG, "handle cookie:"+header.getName()+", "+header.getValue());
                appBootstrap.setCookie(url, header.getValue());
            }
        }
    }

    /**
     * "stream-base64" and "stream-file", matched case-insensitively, get the binary handler; any
     * other or missing mimeType gets the text handler.
     */
    private AsyncResponseHandler createResponseHandler(HttpSendParam param) {
        String mimeType=param.getMimeType();
        if (!TextUtils.isEmpty(mimeType) && (mimeType.equalsIgnoreCase("stream-base64")
                || mimeType.equalsIgnoreCase("stream-file"))) {
            return new BinaryResponseHandler(this, param);
        }
        return new TextResponseHandler(this, param);
    }

    void handleFailure(HttpSendParam sendParam, Throwable error, String content,
                       Header[] headers) {
        Logger.debug(TAG, "onFailure:"+error+", "+content);
        int errorCode=ERROR_CODE_DEFAULT;
        // Connection and lookup failures keep ERROR_CODE_DEFAULT, while an HttpResponseException
        // reports its HTTP status, such as 404. The content is encoded like a success body and may
        // be null.
        if (error instanceof UnknownHostException || error instanceof SocketException ||
                error instanceof SocketTimeoutException  ||
                error instanceof ConnectException) {
        } else if (error instanceof HttpResponseException) {
            errorCode=((HttpResponseException)error).getStatusCode();
        } else if (error instanceof IOException) {

        }

        invokeRawCallback(sendParam.getErrorCallback(), encodeForJs(content), errorCode, headers);
    }
}
