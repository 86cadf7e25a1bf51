/*
 * Stops the activity's progress indicator, undoing the setRefreshing(true) that loadUrl starts;
 * PageLoadListener posts it after a delay.
 */
package net.galnovo.tifa.app;

class HideRefreshTask implements Runnable {
	
	final PageLoadListener pageListener;
	
	HideRefreshTask(PageLoadListener listener) {
		pageListener = listener;
	}
	
	@Override
	public void run() {
		pageListener.activity.progressLayout.setRefreshing(false);
	}
	
}
