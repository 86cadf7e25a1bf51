/*
 * WebView that every constructor sets up the same way: it installs the TIFA chrome and page
 * clients, configures JavaScript, storage and cache settings, registers the plugins and adds
 * itself to the shared TIFAWebViewManager. Native code reaches the page through
 * callJavaScriptFunction and callJavaScriptCallback, which JsExecutor queues on the main thread.
 * Pages reach plugins through addJavascriptInterface on API 17 and above, and below that through a
 * PluginRegistry that JsPluginDispatcher reads. Page start and finish events arrive from
 * TIFAWebViewClient and drive the listeners and the optional loading dialog. After release the
 * view ignores loadUrl and no longer receives broadcast events.
 */
package net.galnovo.tifa.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.galnovo.tifa.app.Debug;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPluginManager;
import net.galnovo.tifa.webview.plugin.loading.LoadingUtils;

/**
 * TIFA 在线 WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class TIFAWebView extends BaseWebView {

	private static final String TAG = TIFAWebView.class.getSimpleName();

	private Handler mainHandler;
	private JsExecutor jsExecutor;
	private PluginRegistry pluginRegistry;

	private TIFAWebViewContainer webViewContainer;
	private OnPageLoadListener pageLoadListener;
	private OnReceiveTitleListener receiveTitleListener;
	private boolean showLoadingInLoadPage;
	private boolean released;
	private String currentUrl;
	private String data;

	public TIFAWebView(Context context) {
		super(context);
		// pluginRegistry must exist before init runs, since addJavascriptInterface writes to it
		// below API 17.
		mainHandler = new Handler(Looper.getMainLooper());
		jsExecutor = new JsExecutor();
		pluginRegistry = new PluginRegistry();
		released = false;
		init(null);
	}

	public TIFAWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainHandler = new Handler(Looper.getMainLooper());
		jsExecutor = new JsExecutor();
		pluginRegistry = new PluginRegistry();
		released = false;
		init(attrs);
	}

	public TIFAWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mainHandler = new Handler(Looper.getMainLooper());
		jsExecutor = new JsExecutor();
		pluginRegistry = new PluginRegistry();
		released = false;
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TIFAWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mainHandler = new Handler(Looper.getMainLooper());
		jsExecutor = new JsExecutor();
		pluginRegistry = new PluginRegistry();
		released = false;
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		// Both clients keep a reference to this view; the chrome client also builds the dispatcher
		// that reads this view's plugins.
		setWebChromeClient(new TIFAWebChromeClient(this));
		setWebViewClient(new TIFAWebViewClient(this));
		configureSettings(getSettings());
		registerPlugins();
		// Removes three interface names that older platform WebViews register on their own,
		// leaving only the plugin interfaces added by this class.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJavascriptInterface("searchBoxJavaBridge_");
			removeJavascriptInterface("accessibility");
			removeJavascriptInterface("accessibilityTraversal");
		}
		enableWebDebugging();
		// 注册到WebView管理类
		registerToManager();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void enableWebDebugging() {
		// Remote debugging is a process-wide static switch, so turning it on for one view turns it
		// on for every WebView in the app.
		if (Debug.isWebDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	private void configureSettings(WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
		}
		settings.setSupportZoom(false); // 不支持缩放
		settings.setDomStorageEnabled(true);

		settings.setUseWideViewPort(true);// 关键点,自适应屏幕
		settings.setLoadWithOverviewMode(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setSaveFormData(true);

		// Caps the application cache at 5 MB (1024 * 1024 * 5 bytes).
		settings.setAppCacheMaxSize(1024 * 1024 * 5);
		// The app cache and the databases share one directory: the webcache subfolder of the app's
		// private cache directory from getDir.
		final String cacheDirPath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath() + "/webcache";
		Logger.verbose(TAG, "cache:" + getContext().getDir("cache", Context.MODE_PRIVATE));
		settings.setAppCachePath(cacheDirPath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(cacheDirPath);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		// The default user agent is replaced rather than extended, using the string built by
		// UaUtil.
		settings.setUserAgentString(UaUtil.getUa(getContext()));
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	public void setCurrentUrl(String currentUrl) {
		this.currentUrl = currentUrl;
	}

	private void registerPlugins() {
		WebViewJavaScriptPluginManager.registerJavaScriptPluginToWebView(this);
	}

	public void setShowLoadingInLoadPage(boolean showLoadingInLoadPage) {
		this.showLoadingInLoadPage = showLoadingInLoadPage;
	}

	void notifyReceivedTitle(String title) {
		if (receiveTitleListener != null) {
			receiveTitleListener.onReceiveTitle(this, title);
		}
	}

	/**
	 * 显示 loading
	 */
	@Override
	public void loadUrl(String url) {
		// After release every load is dropped, including the javascript: calls from JsExecutor and
		// the error page from TIFAWebViewClient.
		if (released) {
			return;
		}
		super.loadUrl(url);
		// Script loads never show the dialog, so JavaScript calls and the error page don't open
		// it.
		if (showLoadingInLoadPage && !url.startsWith("javascript:")) {
			LoadingUtils.showLoadingDialog(getContext());
		}
	}

	/**
	 * 触发事件
	 */
	public void triggerEvent(String event, String data) {
		// Runs TIFA._trigger with both values as single-quoted literals; for example,
		// triggerEvent("pay", "{\"ok\":1}") runs TIFA._trigger('pay','{"ok":1}').
		callJavaScriptFunction("TIFA._trigger", event, data);
	}

	/**
	 * 绑定容器
	 */
	public void setWebViewContainer(TIFAWebViewContainer webViewContainer) {
		this.webViewContainer = webViewContainer;
	}

	public TIFAWebViewContainer getTIFAWebViewContainer() {
		return webViewContainer;
	}

	/**
	 * Called by TIFAWebViewClient; the loading dialog is opened from loadUrl, not here.
	 */
	public void onPageStarted(String url) {
		if (pageLoadListener != null) {
			pageLoadListener.onPageStarted(this, url);
		}
	}

	public void onPageFinished(String url) {
		if (pageLoadListener != null) {
			pageLoadListener.onPageFinished(this, url);
		}
		if (showLoadingInLoadPage) {
			dismissLoadingDelayed();
		}
	}

	private void dismissLoadingDelayed() {
		// The dismissal runs 500 ms later on the main looper, and a later page start doesn't
		// cancel it.
		mainHandler.postDelayed(new LoadingDismissTask(this), 500);
	}

	private void registerToManager() {
		TIFAWebViewManager.getInstance().addTifaWebView(this);
	}

	public void release() {
		// Only stops further loads and leaves the manager; the WebView isn't destroyed, and its
		// listeners stay attached.
		released = true;
		TIFAWebViewManager.getInstance().removeTifaWebView(this);
	}

	@Override
	@SuppressLint("JavascriptInterface")
	public void addJavascriptInterface(Object object, String name) {
		// Objects that aren't WebViewJavaScriptPlugin instances are silently ignored.
		if (!(object instanceof WebViewJavaScriptPlugin)) {
			return;
		}
		// 调试跟踪
		Logger.info(TAG, "addJavaScriptInterface:" + name + ", " + object);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			super.addJavascriptInterface(object, name);
		} else {
			pluginRegistry.register((WebViewJavaScriptPlugin) object, name);
		}
	}

	WebViewJavaScriptPlugin getPlugin(String name) {
		return pluginRegistry.findPlugin(name);
	}

	public Activity getActivity() {
		// Throws ClassCastException if the view was created with a context that isn't an Activity,
		// such as the application context.
		return (Activity) getContext();
	}

	// ---------------------------------- JS 执行 ----------------------------------

	public void callJavaScriptFunction(String functionName, String... parameters) {
		// May be called from any thread; the script is queued on the main looper and runs after
		// this method returns.
		jsExecutor.executeJavaScriptFunction(this, functionName, parameters);
	}

	public void callJavaScriptCallback(String jsCallbackId, String... parameters) {
		// Parameters go into the script unquoted, as described in JsExecutor.executeJsCallback.
		jsExecutor.executeJsCallback(this, jsCallbackId, parameters);
	}

	// ---------------------------------- 监听 ----------------------------------

	public void setOnPageLoadListener(OnPageLoadListener pageLoadListener) {
		// Only one listener is kept, and passing null stops the notifications.
		this.pageLoadListener = pageLoadListener;
	}

	public void setOnReceiveTitleListener(OnReceiveTitleListener receiveTitleListener) {
		this.receiveTitleListener = receiveTitleListener;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public interface OnPageLoadListener {

		/**
		 * 页面开始加载
		 */
		public void onPageStarted(WebView webView, String url);

		/**
		 * 页面加载完成
		 */
		public void onPageFinished(WebView webView, String url);

	}

	public interface OnReceiveTitleListener {

		/**
		 * 收到标题
		 */
		public void onReceiveTitle(TIFAWebView webView, String title);

	}

}
