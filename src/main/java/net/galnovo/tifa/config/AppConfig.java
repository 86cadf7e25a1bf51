/*
 * Keeps one process-wide StyleConfig behind a lazily created singleton. Callers hand JSON to
 * loadStream or loadString, which parse it through StyleConfig.parse and replace the stored
 * config. getConfig returns that config, and builds an all-default one when nothing has been
 * loaded or the last stream load produced null.
 */
package net.galnovo.tifa.config;

import java.io.InputStream;

import net.galnovo.tifa.util.FileUtils;
import net.galnovo.tifa.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风格配置对象
 * 
 */
public class AppConfig {
	private static final String TAG = AppConfig.class.getSimpleName();

	private static AppConfig instance;
	private StyleConfig config;

	/**
	 * 返回AppConfig单例对象
	 * 
	 * @return 单例
	 */
	public static AppConfig getInstance() {
		// The null check runs both outside and inside the lock, so that a second thread that
		// waited on the lock does not create another instance.
		if (instance == null) {
			synchronized (AppConfig.class) {
				if (instance == null) {
					instance = new AppConfig();
				}
			}
		}
		return instance;
	}

	public void loadStream(InputStream in) {
		this.config = parseStream(in);
	}

	public void loadString(String json) {
		this.config = parseString(json);
	}

	/**
	 * 解析配置流来生成StyleConfig对象
	 * 
	 * @param in
	 *            json格式的配置流
	 * @return 如果in为null则返回默认配置，json格式错误时返回null
	 */
	private StyleConfig parseStream(InputStream in) {
		JSONObject jo = null;
		if (in == null) {
			// A null stream becomes an empty JSON object, so every section takes its default
			// values.
			jo = new JSONObject();
		} else {
			String content;
			try {
				content = FileUtils.readString(in);
				jo = new JSONObject(content);
			} catch (JSONException e) {
				Logger.error(TAG,
						"parseAppConfig configFile json grammer error:" + e.getMessage());
			}
		}
		StyleConfig app = null;
		if (jo != null) {
			app = StyleConfig.parse(jo);
		}
		return app;
	}

	private StyleConfig parseString(String json) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(json);
		} catch (Exception e) {
			Logger.error(TAG, "parseAppConfig configFile json grammer error:" + e.getMessage());
		}
		// Unlike parseStream, a malformed string still yields a default config rather than null.
		if (jo == null) {
			jo = new JSONObject();
		}
		return StyleConfig.parse(jo);
	}

	public StyleConfig getConfig() {
		if (config == null) {
			config = StyleConfig.parse(new JSONObject());
		}
		return config;
	}

}
