/*
 * Shows a web page full screen: a pull-to-refresh layout wraps a progress layout that wraps a
 * TIFAWebView. URL, base URL, page data and a root flag arrive as intent extras. Non-http URLs are
 * read as local resources and titled from their content, while http URLs load remotely and use the
 * page's own title. Events raised before the page finishes are queued for PageLoadListener to
 * flush.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import java.util.LinkedList;

import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.config.LoadingStyle;
import net.galnovo.tifa.util.DensityUtil;
import net.galnovo.tifa.util.HtmlUtils;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.ResourceLoader;
import net.galnovo.tifa.util.UrlUtils;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.TIFAWebView.OnPageLoadListener;
import net.galnovo.tifa.webview.TIFAWebView.OnReceiveTitleListener;
import net.galnovo.tifa.webview.TIFAWebViewContainer;
import net.galnovo.tifa.widget.ProgressBarLayout;
import net.galnovo.tifa.widget.PullRefreshLayout;

/**
 * 类别:WebView视图
 * 任务:用于展示主体内容，单标题栏样式
 * 功能点：
 * 1.订阅实现了与JS交互的WebView接口；
 * 2.支持单标题Activity样式；
 */
public class TIFAWebViewActivity extends TIFATitleActivity implements TIFAWebViewContainer {
	static final String logTag = TIFAWebViewActivity.class.getSimpleName();
	
	public static final String RESULT_DATA_KEY_URL = "result_data_key_url";
	public static final int RESULT_CODE_FINISH = 51;
	/**
	 * Request code used by start when the context is an Activity; onActivityResult acts only on
	 * this code.
	 */
	public static final int REQ_CODE_FORWORD = 136;

	ProgressBarLayout progressLayout;
	private PullRefreshLayout refreshLayout;
	private TIFAWebView webView;
	
	// 本Activity中所有待处理的JS事件都会放入此队列中
	private LinkedList<PendingWebEvent> pendingEvents = new LinkedList<PendingWebEvent>();
	// 记录webView是否已经加载完成
	boolean pageLoaded;
	// 处理返回键时是否由WebView处理（默认为直接关闭）
	private boolean webHandlesBack = false;
	
	Handler handler = new Handler(Looper.getMainLooper());
	
	private String preUrl;
	private String pageData;
	
	/**
	 * Root pages hide back controls, cannot slide back, and never pass a child's result further
	 * up.
	 */
	private boolean isRoot;

	/**
	 * Turned on only by tryLoadLocal for http URLs; ReceiveTitleListener reads it.
	 */
	boolean useWebTitle;
	private OnReceiveTitleListener titleListener = new ReceiveTitleListener(this);
	private OnPageLoadListener pageLoadListener = new PageLoadListener(this);
	
	SwipeRefreshLayout.OnRefreshListener refreshListener;
	
	public static void start(Context context) {
		start(context, null);
	}
	
	public static void start(Context context, String url) {
		start(context, url, null);
	}
	
	public static void start(Context context, String url, String data) {
		start(context, url, data, null);
	}
	
	public static void start(Context context, String url, String data, String preUrl) {
		start(context, url, data, preUrl, false);
	}
	
	/**
	 * An empty url or data is left out of the intent, so onCreate reads null and skips loading. An
	 * Activity context starts for a result with REQ_CODE_FORWORD.
	 */
	public static void start(Context context, String url, String data, String preUrl, boolean isRoot) {
		Intent intent = new Intent(context, TIFAWebViewActivity.class);
		intent.putExtra(Param.IS_ROOT, isRoot);
		if (!TextUtils.isEmpty(data)) {
			intent.putExtra(Param.DATA, data);
		}
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra(Param.URL, url);
		}
		if (!TextUtils.isEmpty(url)) {
			intent.putExtra(Param.PRE_URL, preUrl);
		}

		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQ_CODE_FORWORD);
		} else {
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Views must exist before setupRootPage and the listener setup below use them.
		initViews();
		
		// Read before setupRootPage, which depends on it.
		isRoot = getIntent().getBooleanExtra(Param.IS_ROOT, false);
		setupRootPage();
		
		// Registered before any load, so the first finished page sets pageLoaded.
		webView.setOnPageLoadListener(pageLoadListener);
		
		preUrl = getIntent().getStringExtra(Param.PRE_URL);
		pageData = getIntent().getStringExtra(Param.DATA);
		
		webView.setData(pageData);
		webView.setOnReceiveTitleListener(titleListener);

		String url = getIntent().getStringExtra(Param.URL);
		if (!TextUtils.isEmpty(url)) {
			loadUrl(resolveUrl(url, preUrl));
		}
	}

	/**
	 * Hides the back button and, depending on title gravity, the left or right button; both checks
	 * compare one value, so at most one side is hidden.
	 */
	private void setupRootPage() {
		if (isRoot) {
			hideBackBtn();
			if (getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_LEFT) {
				getActivityActionBar().getLeftButton().setVisibility(View.GONE);
			}
			if (getActivityActionBar().getTitleGravity() == ActionBar.TITLE_GRAVITY_RIGHT) {
				getActivityActionBar().getRightButton().setVisibility(View.GONE);
			}
			unableSlideBack(); // 禁用左滑退出
		}
	}
	
	public void enablePullToRefresh() {
		refreshLayout.setEnabled(true);
	}
	
	public void disablePullToRefresh() {
		refreshLayout.setEnabled(false);
	}
	
	public void showRefresh() {
		refreshLayout.setRefreshing(true);
	}
	
	public void hideRefresh() {
		refreshLayout.setRefreshing(false);
	}
	
	/**
	 * When true, the back key is consumed after BACK_PRESSED reaches the page, leaving the
	 * activity open; BackClickListener also stops finishing.
	 */
	public void setIsWebHandleOnBack(boolean flag) {
		this.webHandlesBack = flag;
	}
	
	@Override
	protected boolean isBackEnabled() {
		return webHandlesBack;
	}
	
	/**
	 * Before the page finishes, events are appended in order and sent later by flushPendingEvents;
	 * after that they go straight to the web view.
	 */
	public void triggerEvent(String event, String data) {
		if (pageLoaded) {
			webView.triggerEvent(event, data);
		} else {
			pendingEvents.add(new PendingWebEvent(event, data));
		}
	}
	
	@Override
	public TIFAWebView getWebView() {
		return webView;
	}
	
	final void flushPendingEvents() {
		// The count is taken once, then that many events are polled from the head, so delivery
		// keeps first-in first-out order.
		int size = pendingEvents.size();
		for(int i=0; i<size; i++) {
			PendingWebEvent e = pendingEvents.poll();
			webView.triggerEvent(e.eventName, e.eventData);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a parent activity, the parent gets the back key and it is consumed here. Otherwise
		// the loaded page is told, and the key is consumed if the web handles back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity parent = getParent();
			if (parent != null) {
				parent.onKeyDown(keyCode, event);
				return true;
			}
			
			if (pageLoaded) {
				webView.triggerEvent("BACK_PRESSED", "");
			}
			
			if (isBackEnabled()) {
				return true;
			}
		} 
		
		// The menu key notifies a loaded page but still falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (pageLoaded) {
				webView.triggerEvent("MENU_PRESSED", "");
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.release();
		}
	}
	
	/**
	 * Builds refreshLayout > progressLayout > webView with both layouts disabled at first. Colors
	 * are applied once both layouts exist, before the tree becomes the content view.
	 */
	private void initViews() {
		progressLayout = new ProgressBarLayout(this);
		progressLayout.setEnabled(false);
		
		webView = new TIFAWebView(this);
		webView.setWebViewContainer(this);
		progressLayout.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		refreshLayout = new PullRefreshLayout(this);
		refreshLayout.addView(progressLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		refreshLayout.setScrollContent(webView);
		refreshLayout.setEnabled(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerForwarder(this));
		
		applyThemeColors();

		setContentView(refreshLayout);
	}
	
	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Colors come from the configured loading style and are padded to four with zeros: {c1, c2}
	 * becomes {c1, c2, 0, 0}. The progress bar uses four, the refresh spinner uses the first
	 * three, and any beyond four are ignored.
	 */
	private void applyThemeColors() {
		LoadingStyle style = AppConfig.getInstance().getConfig().getPage().getLoading();

		progressLayout.setProgressBarHeight(DensityUtil.dpToPx(this, style.getHeight()));
		
		int[] styleColors = style.getColors();
		int[] pbColors = new int[4];
		if (styleColors.length >= 4) {
			pbColors = styleColors;
		} else {
			for(int i=0; i<styleColors.length; i++) {
				pbColors[i] = styleColors[i];
			}
		}
		progressLayout.setProgressColors(pbColors[0], pbColors[1], pbColors[2], pbColors[3]);

		refreshLayout.setColorSchemeColors(pbColors[0], pbColors[1], pbColors[2]);
	}

	private String resolveUrl(String target, String preUrl) {
		return UrlUtils.resolve(target, preUrl);
	}

	public void loadUrl(String url) {
		Logger.info(logTag, "loadUrl:"+ url);
		// Empty or null URLs are ignored without touching progress or the current URL.
		if (TextUtils.isEmpty(url)) {
			return ;
		}
		
		progressLayout.setRefreshing(true);
		// Recorded before loading, for local and remote pages alike, so onActivityResult can
		// compare against it.
		webView.setCurrentUrl(url);
		
		// 如果尝试加载本地资源并加载成功则返回true
		if (tryLoadLocal(url)) {
			return;
		}
		
		webView.loadUrl(url);
	}

	/**
	 * Any URL not starting with "http" is read as a local resource string on this thread and
	 * loaded with the URL as base. A title found in the content shows the action bar with it; if
	 * none is found, the action bar is hidden. For example, "index.html" is loaded locally.
	 */
	private boolean tryLoadLocal(String url) {
		if (!url.startsWith("http") && !url.startsWith("https")) {
			String data;
			
			long now = System.currentTimeMillis();
			data = ResourceLoader.loadString(this, url);
			long cost = System.currentTimeMillis() - now;
			Logger.debug(logTag, "loadTitleTime:" + cost);

			Logger.debug(logTag,"URL:" + url);
			webView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
			
			String title = HtmlUtils.extractTitle(data);
			if (title != null) {
				getActivityActionBar().setVisibility(View.VISIBLE);
				setTitle(title);
			} else {
				getActivityActionBar().setVisibility(View.GONE);
			}
			
			return true;
		}
		
		useWebTitle = true;
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_FORWORD) {
			boolean triggerBack = true;
			if (resultCode == RESULT_CODE_FINISH) {
				if (data != null && !isRoot) {
					String backUrl = data.getStringExtra(RESULT_DATA_KEY_URL);
					Logger.debug(logTag, "onActivityResult:"+ requestCode +", "+ resultCode +", "+ backUrl);
					if (!TextUtils.isEmpty(backUrl)) {
						String currentUrl = webView.getCurrentUrl();
						if (!TextUtils.isEmpty(currentUrl)) {
							String pagePath = currentUrl;
							// Only a '?' after the first character is stripped.
							if (currentUrl.indexOf("?") > 0) { // 去掉请求参数
								pagePath = currentUrl.split("\\?")[0];
							}
							Logger.debug(logTag, "currentUrl:"+ currentUrl +", backUrl:"+ backUrl);
							// 返回目标不是当前页面时，将结果继续向上传递并关闭本页
							if (!backUrl.equals(pagePath)) {
								triggerBack = false;
							}
						} 
					} 
				}
			}
			if (triggerBack) {
				String result = "";
				if (data != null) {
					// Missing DATA becomes an empty string, so the page always gets a non-null
					// payload.
					result = data.getStringExtra(Param.DATA);
					result = result != null ? result : "";
				}
				webView.triggerEvent("BACK", result);
			} else {
				setResult(resultCode, data);
				finish();
			}
		}
	}
	
	public static class Param {
		public static final String URL = "url";
		public static final String PRE_URL = "preUrl";
		public static final String DATA = "data";
		public static final String IS_ROOT = "is_root";
	}

}
