/*
 * Describes the page: its background colour and its loading indicator style. parse reads
 * "background" with a white fallback and always builds a LoadingStyle from the "loading" object.
 */
package net.galnovo.tifa.config;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONObject;

/**
 * 页面对象
 * 
 */
public class PageStyle {
	private int background;
	private LoadingStyle loading;

	PageStyle(int background, LoadingStyle loading) {
		this.background = background;
		this.loading = loading;
	}

	public LoadingStyle getLoading() {
		return this.loading;
	}

	@Override
	public String toString() {
		return "Page{" + "background=" + background + ", loading=" + loading + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，缺少的字段使用默认值
	 */
	static PageStyle parse(JSONObject jo) {
		PageStyle page = null;

		// Bad colour text yields 0 through ColorParser. An empty string falls back to white.
		int background = ColorParser.parseColor(JsonUtils.getString(jo, "background", "#FFFFFF"), "#ffffff");
		LoadingStyle loading = LoadingStyle.parse(JsonUtils.getJSONObject(jo, "loading"));
		page = new PageStyle(background, loading);

		return page;
	}
}
