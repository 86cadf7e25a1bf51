/*
 * Root of the style tree. parse splits the top-level JSON into "page", "header" and "menu" and
 * hands each to its own class's parser. Page and header are always built. The menu is built only
 * when a "menu" object exists, so getMenuStyle can return null and callers must check for it.
 */
package net.galnovo.tifa.config;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风格对象
 * 
 */
public class StyleConfig {
	private PageStyle page;
	private HeaderStyle header;
	private MenuStyle menu;

	private StyleConfig(PageStyle page, HeaderStyle header, MenuStyle menu) {
		super();
		this.page = page;
		this.header = header;
		this.menu = menu;
	}

	public PageStyle getPage() {
		return page;
	}

	public HeaderStyle getHeaderStyle() {
		return header;
	}

	public MenuStyle getMenuStyle() {
		return menu;
	}

	@Override
	public String toString() {
		return "StyleConfig{" + "page=" + page + ", header=" + header + ", menu=" + menu + '}';
	}

	public static StyleConfig parse(JSONObject jo) {
		JSONObject pageJo = JsonUtils.getJSONObject(jo, "page");
		JSONObject headerJo = JsonUtils.getJSONObject(jo, "header");
		// 未配置menu时不生成菜单
		JSONObject menuJo = null;
		// Reads the key directly, not through JsonUtils, so a missing or non-object "menu" throws.
		// The exception is caught and menuJo stays null.
		try {
			menuJo = jo.getJSONObject("menu");
		} catch (JSONException e) {
		}

		PageStyle page = PageStyle.parse(pageJo);
		HeaderStyle header = HeaderStyle.parse(headerJo);
		MenuStyle menu = null;
		if (menuJo != null) {
			menu = MenuStyle.parse(menuJo);
		}
		StyleConfig config = new StyleConfig(page, header, menu);

		return config;
	}
}
