/*
 * Sets the owning fragment's pageFinished flag when the web view reports that a page finished
 * loading; page starts are ignored and leave the flag unchanged.
 */
package net.galnovo.tifa.app;

import android.webkit.WebView;

import net.galnovo.tifa.webview.TIFAWebView.OnPageLoadListener;

class FragmentPageLoadListener implements OnPageLoadListener {
	
	final TIFAWebViewFragment fragment;
	
	FragmentPageLoadListener(TIFAWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url) {}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.pageFinished = true;
	}
	
}
