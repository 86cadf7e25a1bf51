/*
 * Describes the bottom navigation menu: bar size, colours, border, font size, gap, selected-state
 * colours, and the list of entries. parse reads each scalar with a fallback and converts colours
 * through ColorParser, where bad text gives 0. It then builds one MenuItem per object in the
 * "item" array. StyleConfig.parse calls it only when the config contains a "menu" object.
 */
package net.galnovo.tifa.config;

import java.util.ArrayList;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航菜单对象
 * 
 * 
 */
public class MenuStyle {
	private int height;
	private int backgroundColor;
	private int borderTopWidth;
	private int borderTopColor;
	private int color;
	private int selectedColor;
	private int fontSize;
	private int gap;
	/**
	 * Defaults to "#00000000", so selected entries get no visible background unless one is
	 * configured.
	 */
	private int selectedBackgroundColor;
	/**
	 * Kept in the same order as the JSON "item" array.
	 */
	private ArrayList<MenuItem> items;

	public MenuStyle(int height, int backgroundColor, int borderTopWidth, int borderTopColor,
			int color, int selectedColor, int fontSize, int gap, int selectedBackgroundColor,
			ArrayList<MenuItem> items) {
		super();
		this.height = height;
		this.backgroundColor = backgroundColor;
		this.borderTopWidth = borderTopWidth;
		this.borderTopColor = borderTopColor;
		this.color = color;
		this.selectedColor = selectedColor;
		this.fontSize = fontSize;
		this.gap = gap;
		this.selectedBackgroundColor = selectedBackgroundColor;
		this.items = items;
	}

	public int getHeight() {
		return height;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBorderTopWidth() {
		return borderTopWidth;
	}

	public int getBorderTopColor() {
		return borderTopColor;
	}

	public int getColor() {
		return color;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getGap() {
		return gap;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<MenuItem> getItems() {
		return items;
	}

	public int getSelectedBackgroundColor() {
		return selectedBackgroundColor;
	}

	@Override
	public String toString() {
		// selectedBackgroundColor is left out of this text.
		return "Menu{" + "height=" + height + ", backgroundColor=" + backgroundColor
				+ ", borderTopWidth=" + borderTopWidth + ", borderTopColor=" + borderTopColor
				+ ", color=" + color + ", selectedColor=" + selectedColor + ", fontSize="
				+ fontSize + ", gap=" + gap + ", items=" + items + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，缺少的字段使用默认值
	 */
	static MenuStyle parse(JSONObject jo) {
		MenuStyle menu = null;

		// Defaults: height 60, white background, a 1-wide top border in "#CCCCCC", text "#666666",
		// selected text "#08ABF7", font size 12, gap 5.
		int height = JsonUtils.getInt(jo, "height", 60);
		int backgroundColor = ColorParser.parseColor(JsonUtils.getString(jo, "backgroundColor", "#FFFFFF"),
				"#FFFFFF");
		int borderTopWidth = JsonUtils.getInt(jo, "borderTopWidth", 1);
		int borderTopColor = ColorParser.parseColor(JsonUtils.getString(jo, "borderTopColor", "#CCCCCC"),
				"#CCCCCC");
		int color = ColorParser.parseColor(JsonUtils.getString(jo, "color", "#666666"), "#666666");
		int selectedColor = ColorParser.parseColor(JsonUtils.getString(jo, "selectedColor", "#08ABF7"),
				"#08ABF7");
		int fontSize = JsonUtils.getInt(jo, "fontSize", 12);
		int gap = JsonUtils.getInt(jo, "gap", 5);
		int selectedBackgroundColor = ColorParser.parseColor(JsonUtils.getString(jo, "selectedBackgroundColor",
				"#00000000"), "#00000000");
		// The array key is "item" in the singular.
		JSONArray array = JsonUtils.getJSONArray(jo, "item");

		ArrayList<MenuItem> items = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				items.add(MenuItem.parse(array.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		menu = new MenuStyle(height, backgroundColor, borderTopWidth, borderTopColor, color, selectedColor, fontSize, gap, selectedBackgroundColor, items);

		return menu;
	}
}
