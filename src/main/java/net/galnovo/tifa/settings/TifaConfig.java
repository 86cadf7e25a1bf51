/*
 * Value holder for app settings read from a JSON config: the html root path, a domain white list,
 * a debug flag, and the update and download service URLs. fromJson reads each key with a default,
 * replaces empty service URLs with the defaults, and builds the white list only when the array is
 * present.
 */
package net.galnovo.tifa.settings;

import android.text.TextUtils;

import java.util.ArrayList;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置
 */
public class TifaConfig {
    private String htmlRootPath;
    private ArrayList<String> domainWhiteList;
    private boolean debugModel;
    private String updateService;
    private String downloadService;

    public TifaConfig(String htmlRootPath, ArrayList<String> domainWhiteList, boolean debugModel, String updateService, String downloadService) {
        this.htmlRootPath = htmlRootPath;
        this.domainWhiteList = domainWhiteList;
        this.debugModel = debugModel;
        this.updateService = updateService;
        this.downloadService = downloadService;
    }

    public String getHtmlRootPath() {
        return htmlRootPath;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public String getUpdateService() {
        return updateService;
    }

    public String getDownloadService() {
        return downloadService;
    }

    @Override
    public String toString() {
        return "TIFAConfig{" +
                "htmlRootPath='" + htmlRootPath + '\'' +
                ", domainWhiteList=" + domainWhiteList +
                ", debugModel=" + debugModel +
                ", updateService='" + updateService + '\'' +
                ", downloadService='" + downloadService + '\'' +
                '}';
    }

    /**
     * Service URLs fall back to the defaults both through the lookup default and through the empty
     * check below, so {"UPDATE_SERVICE":""} ends with the default check URL.
     */
    public static final TifaConfig fromJson(JSONObject jsonObject) {
        String htmlRootPath = JsonUtils.getString(jsonObject, "HTML_ROOT_PATH", "/");
        JSONArray domainWhiteListArray = JsonUtils.getJSONArray(jsonObject, "DOMAIN_WHITE_LIST");
        boolean debugModel = JsonUtils.getBoolean(jsonObject, "DEBUG_MODEL", false);
        String updateService = JsonUtils.getString(jsonObject, "UPDATE_SERVICE", "http://api.example/resource/check");
        String downloadService = JsonUtils.getString(jsonObject, "DOWNLOAD_SERVICE", "http://api.example/resource/download");
        if (TextUtils.isEmpty(updateService)) {
            updateService = "http://api.example/resource/check";
        }
        if (TextUtils.isEmpty(downloadService)) {
            downloadService = "http://api.example/resource/download";
        }

        // The list stays null when DOMAIN_WHITE_LIST is absent; an empty array gives an empty
        // list.
        ArrayList<String> domainWhiteList = null;
        if (domainWhiteListArray != null) {
            domainWhiteList = new ArrayList<>();
            for (int i = 0; i < domainWhiteListArray.length(); ++i) {
                try {
                    // An element for which getString throws is skipped after its stack trace is
                    // printed, so the list can be shorter than the array.
                    String domain = domainWhiteListArray.getString(i);
                    domainWhiteList.add(domain);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return new TifaConfig(htmlRootPath, domainWhiteList, debugModel, updateService, downloadService);
    }
}
