/*
 * Single-method helper for converting dp values to whole screen pixels using the display density.
 */
package net.galnovo.tifa.util;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtil {

	/**
	 * Rounds to the nearest pixel, e.g. 48dp gives 144px at density 3.0.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values half-up, e.g. 10dp at density 1.33
		// gives 13.3 + 0.5 = 13.8 and so 13px; negative inputs are truncated toward zero instead.
		return (int) (dp * density + 0.5f);
	}
}
