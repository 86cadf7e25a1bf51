/*
 * Runnable that TIFAWebView posts half a second after a page finishes, which closes the loading
 * dialog through LoadingUtils.
 */
package net.galnovo.tifa.webview;

import net.galnovo.tifa.webview.plugin.loading.LoadingUtils;

class LoadingDismissTask implements Runnable {

	final TIFAWebView webView;

	LoadingDismissTask(TIFAWebView webView) {
		this.webView = webView;
	}

	@Override
	public void run() {
		LoadingUtils.dismissLoadingDialog();
	}

}
