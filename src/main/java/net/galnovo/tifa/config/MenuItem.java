/*
 * Holds one navigation menu entry: its label, target page URL, and normal and selected icon URLs.
 * MenuStyle.parse calls parse once for each object in the menu's "item" array.
 */
package net.galnovo.tifa.config;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONObject;

/**
 * 导航菜单Item对象
 * 
 * 
 */
public class MenuItem {
	private String text;
	private String pageUrl;
	private String iconUrl;
	private String iconSelectedUrl;

	private MenuItem(String text, String pageUrl, String iconUrl, String iconSelectedUrl) {
		super();
		this.text = text;
		this.pageUrl = pageUrl;
		this.iconUrl = iconUrl;
		this.iconSelectedUrl = iconSelectedUrl;
	}

	public String getText() {
		return text;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconSelectedUrl() {
		return iconSelectedUrl;
	}

	@Override
	public String toString() {
		return "Item{" + "text='" + text + '\'' + ", pageUrl='" + pageUrl + '\'' + ", iconUrl='"
				+ iconUrl + '\'' + ", iconSelectedUrl='" + iconSelectedUrl + '\'' + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象
	 */
	static MenuItem parse(JSONObject jo) {
		MenuItem item = null;

		// Unlike the style parsers, no fallback values are passed here. Each field is whatever
		// JsonUtils.getString yields for its key, including when the key is absent.
		String text = JsonUtils.getString(jo, "text");
		String pageUrl = JsonUtils.getString(jo, "pageUrl");
		String iconUrl = JsonUtils.getString(jo, "iconUrl");
		String iconSelectedUrl = JsonUtils.getString(jo, "iconSelectedUrl");
		item = new MenuItem(text, pageUrl, iconUrl, iconSelectedUrl);

		return item;
	}
}
