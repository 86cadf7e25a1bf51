package net.galnovo.tifa.config;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色解析工具
 * 
 */
class ColorParser {
	/**
	 * 解析颜色值
	 * 
	 * @param color
	 *            颜色
	 * @param failValue
	 *            默认值
	 * @return 颜色值，解析失败返回0
	 */
	public static int parseColor(String color, String failValue) {
		// Any parse failure, including a non-empty invalid color or an invalid failValue, gives 0.
		int c = 0;
		if (TextUtils.isEmpty(color)) {
			color = failValue;
		}
		try {
			c = Color.parseColor(color);
		} catch (Exception e) {
		}
		return c;
	}
}
