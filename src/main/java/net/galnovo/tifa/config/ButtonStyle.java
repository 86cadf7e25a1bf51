/*
 * Holds the header button style: padding, text colour, font size, highlight background colour, and
 * a map of icon names to URLs. Instances are created only by parse, which HeaderStyle.parse calls
 * with the header's "button" object. Fields missing from the JSON get fixed fallback values.
 */
package net.galnovo.tifa.config;

import java.util.HashMap;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按钮对象
 * 
 * 
 */
public class ButtonStyle {
	private int padding;
	private int color;
	private int fontSize;
	private int highlightBackgroundColor;
	/**
	 * Keyed by each entry's "name" and valued by its "url". A later entry with the same name
	 * overwrites an earlier one.
	 */
	private HashMap<String, String> iconList;

	private ButtonStyle(int padding, int color, int fontSize, int highlightBackgroundColor,
			HashMap<String, String> iconList) {
		super();
		this.padding = padding;
		this.color = color;
		this.fontSize = fontSize;
		this.highlightBackgroundColor = highlightBackgroundColor;
		this.iconList = iconList;
	}

	public int getPadding() {
		return padding;
	}

	public int getColor() {
		return color;
	}

	public int getTextSize() {
		return fontSize;
	}

	public int getHighlightBackgroundColor() {
		return highlightBackgroundColor;
	}

	/**
	 * Returns the stored map itself, so changes a caller makes to it are seen by every later
	 * reader of this style.
	 */
	public HashMap<String, String> getIconList() {
		return iconList;
	}

	@Override
	public String toString() {
		return "Button{" + "padding=" + padding + ", color=" + color + ", fontSize=" + fontSize
				+ ", highlightBackgroundColor=" + highlightBackgroundColor + ", iconList="
				+ iconList + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，缺少的字段使用默认值
	 */
	static ButtonStyle parse(JSONObject jo) {
		ButtonStyle button = null;

		int padding = JsonUtils.getInt(jo, "padding", 10);
		// ColorParser swaps an empty string for "#666666", and returns 0 (fully transparent) when
		// Color.parseColor rejects the text. For example, "grey" gives 0.
		int color = ColorParser.parseColor(JsonUtils.getString(jo, "color", "#666666"), "#666666");
		int fontSize = JsonUtils.getInt(jo, "fontSize", 16);
		// The fallback is written in lower case, unlike the JSON default, but both parse to the
		// same hex value.
		int highlightBackgroundColor = ColorParser.parseColor(JsonUtils.getString(jo, "highlightBackgroundColor",
				"#C3C3C3"), "#c3c3c3");
		HashMap<String, String> iconList = new HashMap<>();
		JSONArray array = JsonUtils.getJSONArray(jo, "iconList");
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				iconList.put(JsonUtils.getString(obj, "name"), JsonUtils.getString(obj, "url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		button = new ButtonStyle(padding, color, fontSize, highlightBackgroundColor, iconList);

		return button;
	}
}
