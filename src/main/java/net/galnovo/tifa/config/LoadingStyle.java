/*
 * Describes the page loading indicator: its height and the list of colours it uses. parse either
 * turns the configured "colors" array into ARGB ints with a transparent colour appended, or falls
 * back to a fixed four-colour list.
 */
package net.galnovo.tifa.config;

import android.graphics.Color;

import java.util.Arrays;

import net.galnovo.tifa.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面加载进度对象
 * 
 */
public class LoadingStyle {
	private int height;
	/**
	 * Either the configured colours plus a final transparent entry, or four defaults whose first
	 * and last values are the same.
	 */
	private int[] colors;

	private LoadingStyle(int height, int[] colors) {
		super();
		this.height = height;
		this.colors = colors;
	}

	public int getHeight() {
		return height;
	}

	public int[] getColors() {
		return colors;
	}

	@Override
	public String toString() {
		return "Loading{" + "height=" + height + ", colors=" + Arrays.toString(colors) + '}';
	}

	/**
	 * 解析JSON对象为Java对象
	 * 
	 * @param jo
	 *            json对象
	 * @return 解析得到的对象，未配置颜色时使用默认颜色
	 */
	static LoadingStyle parse(JSONObject jo) {
		LoadingStyle loading = null;

		int height = JsonUtils.getInt(jo, "height", 3);
		int[] colors = null;
		JSONArray colorArray = JsonUtils.getJSONArray(jo, "colors");
		// A missing or empty "colors" array takes the default branch.
		if (colorArray != null && colorArray.length() > 0) {
			// 末尾追加一个透明色
			colors = new int[colorArray.length() + 1];
			for (int i = 0; i < colorArray.length(); i++) {
				String color = "";
				try {
					color = colorArray.getString(i);
					// Entries may leave out the leading '#', so "ff6666" is read as "#ff6666".
					if (!color.startsWith("#")) {
						color = "#" + color;
					}
					colors[i] = Color.parseColor(color);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
				}

			}
			// The last slot is always transparent. For example, ["ff0000","00ff00"] gives three
			// ints: red, green, then transparent.
			colors[colorArray.length()] = Color.parseColor("#00000000");
		} else {
			// The first and last defaults match, so the sequence ends on the colour it started
			// with.
			colors = new int[4];
			colors[0] = Color.parseColor("#99CC33");
			colors[1] = Color.parseColor("#FF6666");
			colors[2] = Color.parseColor("#336699");
			colors[3] = Color.parseColor("#99CC33");
		}
		loading = new LoadingStyle(height, colors);

		return loading;
	}
}
