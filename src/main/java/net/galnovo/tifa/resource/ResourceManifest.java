/*
 * Holds a parsed resource manifest: a version number, an app key and a map from each key of the
 * JSON files object to its string value, built only through parse. Fields are set once in the
 * private constructor, and the getter hands out the map itself.
 */
package net.galnovo.tifa.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.galnovo.tifa.util.JsonUtils;
import net.galnovo.tifa.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceManifest {
    static final String TAG = ResourceManifest.class.getSimpleName();

    private long version;
    private String appKey;
    private Map<String, String> fileSigns;


    private ResourceManifest(long version, String appKey, Map<String, String> fileSigns) {
        this.version = version;
        this.appKey = appKey;
        this.fileSigns = fileSigns;
    }

    public long getVersion() {
        return version;
    }

    public String getAppKey() {
        return appKey;
    }

    public Map<String, String> getFileSigns() {
        return fileSigns;
    }

    public String toString() {
        return "TIFAResourceManifest{version=" + this.version + ", appKey='" + this.appKey + '\'' +
                ", fileSigns=" + this.fileSigns + '}';
    }

    /**
     * Reads version, appKey and the files object, which must be there; each entry of files becomes
     * one map entry with its value read as a string.
     */
    static ResourceManifest parse(JSONObject json) throws JSONException {
        // How a missing version or appKey is handled depends on JsonUtils. Only files is fetched
        // with getJSONObject, which throws JSONException when it is absent or not an object.
        long version = JsonUtils.getLong(json, "version");
        String appKey = JsonUtils.getString(json, "appKey");
        JSONObject jsonFiles = json.getJSONObject("files");
        Logger.debug(TAG, "create jsonFiles:" + jsonFiles);
        // Keys arrive in the JSON object's own order, but the HashMap keeps no order. A duplicate
        // key cannot occur because a JSONObject holds each name once.
        Iterator<String> keys = jsonFiles.keys();
        Map<String, String> fileSigns = new HashMap<>();

        while (keys.hasNext()) {
            String key = keys.next();
            String value= JsonUtils.getString(jsonFiles,key);
            Logger.debug(TAG, "key:" + key + ", value:" + value);
            fileSigns.put(key, value);
        }


        return new ResourceManifest(version, appKey, fileSigns);
    }

}
