/*
 * Copies a received page title into the activity title only when useWebTitle is set, which
 * tryLoadLocal does for URLs starting with "http".
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.TIFAWebView.OnReceiveTitleListener;

class ReceiveTitleListener implements OnReceiveTitleListener {
	
	final TIFAWebViewActivity activity;
	
	ReceiveTitleListener(TIFAWebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceiveTitle(TIFAWebView view, String title) {
		if (activity.useWebTitle) {
			activity.setTitle(title);
		}
	}
	
}
