/*
 * Returns a JSON string describing the device and the app to page JavaScript. It holds the model,
 * a device id, the Android SDK level and release name, the app version code and name, and the
 * resource version from the ResourceManager singleton.
 */
package net.galnovo.tifa.webview.plugin.device;

import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.resource.ResourceManager;
import net.galnovo.tifa.util.AppInfo;
import net.galnovo.tifa.util.DeviceInfo;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

import org.json.JSONObject;

public class TIFAPluginDevice extends WebViewJavaScriptPlugin {

    final static String tag = TIFAPluginDevice.class.getSimpleName();

    @Override
    public void onAttach(TIFAWebView webView) {

    }

    @JavascriptInterface
    public String getInfo() {
        Logger.debug(tag, "getInfo");

        // Every value is stored as a string, so an SDK level of 28 reaches JavaScript as "28"
        // rather than as a number. HashMap also gives no fixed key order in the output.
        Map<String, String> map = new HashMap<>();
        map.put("deviceName", DeviceInfo.getModel());
        map.put("uuid", DeviceInfo.getDeviceId(TIFA.getApplicationContext()));
        // A constant, since this code only runs on Android.
        map.put("systemName", "Android");
        map.put("systemVersionCode", String.valueOf(DeviceInfo.getSdkVersion()));
        map.put("systemVersionName", DeviceInfo.getOsVersion());
        map.put("appVersionCode", String.valueOf(AppInfo.getVersionCode(TIFA.getApplicationContext())));
        map.put("appVersionName", AppInfo.getVersionName(TIFA.getApplicationContext()));
        map.put("resVersionCode", String.valueOf(ResourceManager.getInstance().getResourceVersion()));

        JSONObject json = new JSONObject(map);

        return json.toString();
    }
}
