/*
 * Keeps one parsed TifaConfig. Either load method replaces it by parsing JSON text from a stream
 * or a string, and getConfig builds a config from an empty JSON object when nothing was loaded. A
 * JSON syntax error is logged, and null is then passed to TifaConfig.fromJson.
 */
package net.galnovo.tifa.settings;

import android.text.TextUtils;

import java.io.InputStream;

import net.galnovo.tifa.util.FileUtils;
import net.galnovo.tifa.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用配置加载器
 */
public class ConfigLoader {
    private static final String TAG = ConfigLoader.class.getSimpleName();

    private TifaConfig config;

    /**
     * Created lazily by getInstance on first call.
     */
    public static ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void loadFromStream(InputStream stream) {
        config = parseStream(stream);
    }

    public void loadFromString(String configString) {
        config = parseJson(configString);
    }

    public TifaConfig getConfig() {
        if (config == null) {
            // Null content gives an empty JSONObject, so every field takes its default from
            // TifaConfig.fromJson.
            config = parseJson(null);
        }
        return config;
    }

    private TifaConfig parseStream(InputStream stream) {
        String configFileContent = FileUtils.readString(stream);
        return parseJson(configFileContent);
    }

    private TifaConfig parseJson(String configFileContent)
    {
        JSONObject rootJsonObject = null;
        // The if and else bind without braces: empty text goes to the else branch, and non-empty
        // text is parsed in the try. On JSONException, rootJsonObject stays null instead of empty,
        // and null reaches fromJson.
        if(!TextUtils.isEmpty(configFileContent))
            try {
                rootJsonObject = new JSONObject(configFileContent);
            } catch (JSONException e) {
                Logger.error(TAG, "parseAppConfig configFile json grammer error:" + e.getMessage());
            }
        else
        {
            rootJsonObject = new JSONObject();
        }
        return TifaConfig.fromJson(rootJsonObject);
    }
}
