/*
 * Relays pull-to-refresh to the activity's refreshListener. The field is read at refresh time, so
 * a listener set after initViews still applies; if it is null, pulls are ignored.
 */
package net.galnovo.tifa.app;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class RefreshListenerForwarder implements OnRefreshListener {
	
	final TIFAWebViewActivity activity;
	
	RefreshListenerForwarder(TIFAWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.refreshListener != null) {
			activity.refreshListener.onRefresh();
		}
	}
	
}
