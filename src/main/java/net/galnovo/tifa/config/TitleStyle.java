/*
 * Describes the header title text: colour, font size, alignment and side margins. parse reads each
 * value with a fallback and turns the "textAlign" word into a numeric code.
 */
package net.galnovo.tifa.config;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONObject;

/**
 * 标题对象
 * 
 */
public class TitleStyle {
	private int color;
	private int fontSize;
	/**
	 * Holds 0, 1 or 2; no other value can be produced by parse.
	 */
	private int textAlign;
	private int marginLeft;
	private int marginRight;

	private TitleStyle(int color, int fontSize, int textAlign, int marginLeft, int marginRight) {
		super();
		this.color = color;
		this.fontSize = fontSize;
		this.textAlign = textAlign;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
	}

	public int getColor() {
		return color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getTextAlign() {
		return textAlign;
	}

	public int getMarginLeft() {
		return marginLeft;
	}

	public int getMarginRight() {
		return marginRight;
	}

	@Override
	public String toString() {
		return "Title{" + "color=" + color + ", fontSize=" + fontSize + ", textAlign=" + textAlign
				+ ", marginLeft=" + marginLeft + ", marginRight=" + marginRight + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，缺少的字段使用默认值
	 */
	static TitleStyle parse(JSONObject jo) {
		TitleStyle title = null;

		int color = ColorParser.parseColor(JsonUtils.getString(jo, "color", "#000000"), "#000000");
		int fontSize = JsonUtils.getInt(jo, "fontSize", 18);
		String strAlign = JsonUtils.getString(jo, "textAlign", "center");
		// 对齐方式：0 左对齐，1 居中，2 右对齐
		int textAlign = 1;
		// Matching ignores case, so "LEFT" gives 0. Any unrecognised word, such as "justify",
		// keeps the centred value 1.
		if ("left".equalsIgnoreCase(strAlign)) {
			textAlign = 0;
		} else if ("center".equalsIgnoreCase(strAlign)) {
			textAlign = 1;
		} else if ("right".equalsIgnoreCase(strAlign)) {
			textAlign = 2;
		}
		// Both side margins default to 10.
		int marginLeft = JsonUtils.getInt(jo, "marginLeft", 10);
		int marginRight = JsonUtils.getInt(jo, "marginRight", 10);
		title = new TitleStyle(color, fontSize, textAlign, marginLeft, marginRight);

		return title;
	}
}
