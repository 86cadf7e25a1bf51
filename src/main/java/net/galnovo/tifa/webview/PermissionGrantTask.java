/*
 * Runnable that TIFAWebChromeClient runs on the activity's UI thread; it grants every resource
 * named in a page's PermissionRequest without asking the user.
 */
package net.galnovo.tifa.webview;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.PermissionRequest;

class PermissionGrantTask implements Runnable {

	final PermissionRequest request;
	final TIFAWebChromeClient client;

	PermissionGrantTask(TIFAWebChromeClient client, PermissionRequest request) {
		this.client = client;
		this.request = request;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void run() {
		request.grant(request.getResources());
	}

}
