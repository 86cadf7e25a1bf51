/*
 * FrameLayout that paints a left-to-right gradient bar of set height along its top edge after its
 * children have drawn, and only while the refreshing flag is on. Each setter stores its value and
 * invalidates, so the next draw uses it.
 */
package net.galnovo.tifa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * Frame that draws a thin loading bar across its top, over its children, while refreshing.
 */
public class ProgressBarLayout extends FrameLayout {

	/**
	 * Replaced as a whole by setProgressColors.
	 */
	private GradientDrawable progressBar = new GradientDrawable();
	/**
	 * Stays zero until set, which gives the bar no height.
	 */
	private int progressBarHeight;
	private boolean refreshing;

	public ProgressBarLayout(Context context) {
		super(context);
	}

	/**
	 * Height in pixels.
	 */
	public void setProgressBarHeight(int height) {
		progressBarHeight = height;
		invalidate();
	}

	/**
	 * The bar shades from the first colour to the last, left to right.
	 */
	public void setProgressColors(int color1, int color2, int color3, int color4) {
		progressBar = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[] { color1, color2, color3, color4 });
		invalidate();
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first, so the bar lands on top of them.
		super.dispatchDraw(canvas);
		if (refreshing) {
			// Bounds are set on every draw, so the bar follows width changes. For example, a width
			// of 1080 with height 6 gives bounds (0, 0, 1080, 6).
			progressBar.setBounds(0, 0, getWidth(), progressBarHeight);
			progressBar.draw(canvas);
		}
	}
}
