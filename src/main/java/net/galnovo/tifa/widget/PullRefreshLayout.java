/*
 * SwipeRefreshLayout that asks a chosen view, not its direct child, whether it can still scroll
 * up. A pull then starts a refresh only once that view is at its top.
 */
package net.galnovo.tifa.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * Pull-to-refresh whose pull is decided by the scroll position of a view nested deeper than its
 * direct child.
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

	private View scrollContent;

	public PullRefreshLayout(Context context) {
		super(context);
	}

	public void setScrollContent(View scrollContent) {
		this.scrollContent = scrollContent;
	}

	/**
	 * A pull starts a refresh only while the scroll content is at its top.
	 */
	@Override
	public boolean canChildScrollUp() {
		if (scrollContent == null) {
			return super.canChildScrollUp();
		}
		// Direction -1 asks about scrolling toward the top. With no view chosen, the default check
		// on the child applies instead.
		return ViewCompat.canScrollVertically(scrollContent, -1);
	}
}
