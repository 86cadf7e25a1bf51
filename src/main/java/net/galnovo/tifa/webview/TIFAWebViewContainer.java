package net.galnovo.tifa.webview;

/**
 * TIFAWebView 容器
 */
public interface TIFAWebViewContainer {

	/**
	 * 获取 TIFAWebView
	 */
	public TIFAWebView getWebView();

}
