/*
 * Click handler for a header button that calls the page's JavaScript callback for its stored
 * callbackId through the plugin's webView.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
		final TIFAPluginHeader owner;
		final String callbackId;
		
		/** 按钮点击事件，触发后调用Js回调 */
		CallbackClickListener(TIFAPluginHeader plugin, String callbackId) {
			owner = plugin;
			this.callbackId = callbackId;
		}
		
		@Override
		public void onClick(View v) {
			/**  调用JS的回调函数 */
			owner.webView.callJavaScriptCallback(callbackId);
		}
	}
