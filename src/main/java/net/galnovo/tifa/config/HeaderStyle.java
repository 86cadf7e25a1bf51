/*
 * Describes the navigation header: bar height, background, bottom border width and colour, back
 * icon and label, plus nested title and button styles. parse reads these from the "header" object
 * passed in by StyleConfig.parse and gives each missing scalar a fallback. It passes the nested
 * "title" and "button" objects to TitleStyle.parse and ButtonStyle.parse, which apply their own
 * defaults.
 */
package net.galnovo.tifa.config;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONObject;

/**
 * 导航Header对象
 * 
 */
public class HeaderStyle {
	private int height;
	private int backgroundColor;
	private int borderBottomWidth;
	private int borderBottomColor;
	/**
	 * No fallback is given for this value, unlike every other header field.
	 */
	private String backIcon;
	/**
	 * Defaults to "返回" when the JSON has no "backText".
	 */
	private String backText;
	private TitleStyle title;
	private ButtonStyle button;

	public HeaderStyle(int height, int backgroundColor, int borderBottomWidth,
			int borderBottomColor, String backIcon, String backText, TitleStyle title,
			ButtonStyle button) {
		super();
		this.height = height;
		this.backgroundColor = backgroundColor;
		this.borderBottomWidth = borderBottomWidth;
		this.borderBottomColor = borderBottomColor;
		this.backIcon = backIcon;
		this.backText = backText;
		this.title = title;
		this.button = button;
	}

	public int getHeight() {
		return height;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getBorderBottomWidth() {
		return borderBottomWidth;
	}

	public int getBorderBottomColor() {
		return borderBottomColor;
	}

	public TitleStyle getTitle() {
		return title;
	}

	public ButtonStyle getButton() {
		return button;
	}

	public String getBackIcon() {
		return backIcon;
	}

	public String getBackText() {
		return backText;
	}

	@Override
	public String toString() {
		// backIcon and backText are left out of this text.
		return "Header{" + "height=" + height + ", backgroundColor=" + backgroundColor
				+ ", borderBottomWidth=" + borderBottomWidth + ", borderBottomColor="
				+ borderBottomColor + ", title=" + title + ", button=" + button + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，缺少的字段使用默认值
	 */
	static HeaderStyle parse(JSONObject jo) {
		HeaderStyle header = null;

		// Defaults: height 48, white background, a 1-wide bottom border in "#CCCCCC". Bad colour
		// text yields 0 through ColorParser.
		int height = JsonUtils.getInt(jo, "height", 48);
		int backgroundColor = ColorParser.parseColor(JsonUtils.getString(jo, "backgroundColor", "#FFFFFF"),
				"#FFFFFF");
		int borderBottomWidth = JsonUtils.getInt(jo, "borderBottomWidth", 1);
		int borderBottomColor = ColorParser.parseColor(JsonUtils.getString(jo, "borderBottomColor", "#CCCCCC"),
				"#CCCCCC");
		String backIcon = JsonUtils.getString(jo, "backIcon");
		String backText = JsonUtils.getString(jo, "backText", "返回");
		// Each nested object goes straight to its own parser, which fills in its own defaults
		// field by field.
		TitleStyle title = TitleStyle.parse(JsonUtils.getJSONObject(jo, "title"));
		ButtonStyle button = ButtonStyle.parse(JsonUtils.getJSONObject(jo, "button"));
		header = new HeaderStyle(height, backgroundColor, borderBottomWidth, borderBottomColor, backIcon, backText, title, button);

		return header;
	}
}
