/*
 * Handles page-finish for TIFAWebViewActivity: it hides progress 500 ms later through the
 * activity's main-thread handler and delivers queued JS events.
 */
package net.galnovo.tifa.app;

import android.webkit.WebView;

import net.galnovo.tifa.webview.TIFAWebView.OnPageLoadListener;

class PageLoadListener implements OnPageLoadListener {
	
	final TIFAWebViewActivity activity;
	
	PageLoadListener(TIFAWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageStarted(WebView view, String url) {}

	@Override
	public void onPageFinished(WebView view, String url) {
		// 标记为页面重载了
		activity.handler.postDelayed(new HideRefreshTask(this), 500L);
		// Set before flushing, so later triggerEvent calls skip the queue.
		activity.pageLoaded = true;
		activity.flushPendingEvents();
	}
	
}
