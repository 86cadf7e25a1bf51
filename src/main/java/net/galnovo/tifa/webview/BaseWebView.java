/*
 * Abstract WebView subclass that forwards each platform WebView constructor unchanged to its
 * superclass, so TIFAWebView can offer every constructor form on top of it.
 */
package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

abstract class BaseWebView extends WebView {

	public BaseWebView(Context context) {
		super(context);
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Passes the privateBrowsing flag straight through; none of the TIFAWebView constructors chain
	 * to this one.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BaseWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

}
