/*
 * Hosts a TIFAWebView on a white FrameLayout and records through FragmentPageLoadListener when a
 * page has finished. The web view is created in onCreateView, so setData, loadUrl, getWebView and
 * onDestroy expect the view to exist first. Unlike the activity, loadUrl hands the URL straight to
 * the web view, with no local-resource path or progress display.
 */
package net.galnovo.tifa.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.TIFAWebView.OnPageLoadListener;
import net.galnovo.tifa.webview.TIFAWebViewContainer;

/**
 * 类别:Fragment
 * 任务:承载可与JS交互的WebView
 */
public class TIFAWebViewFragment extends Fragment implements TIFAWebViewContainer {
	static final String logTag = TIFAWebViewFragment.class.getSimpleName();
	
	/**
	 * Set true by FragmentPageLoadListener when a page finishes.
	 */
	boolean pageFinished;

	private TIFAWebView webView;
	
	public static final int RESULT_CODE_FINISH = 51;
	public static final String RESULT_DATA_KEY_URL = "result_data_key_url";
	public static final int REQ_CODE_FORWORD = 136;
	
	private OnPageLoadListener pageLoadListener = new FragmentPageLoadListener(this);
	
	public void setData(String data) {
		webView.setData(data);
	}
	
	@Override
	public TIFAWebView getWebView() {
		return webView;
	}
	
    @Override
    public void onDestroy() {
    		super.onDestroy();
    		webView.release();
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    		return createWebView();
    }
    
    private View createWebView() {
    		// Each call builds a new web view and replaces the field.
    		webView = new TIFAWebView(getActivity());
    		webView.setWebViewContainer(this);
    		webView.setOnPageLoadListener(pageLoadListener);
    		FrameLayout layout = new FrameLayout(getActivity());
    		layout.setBackgroundColor(Color.WHITE);
    		layout.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    		return layout;
    }
    
	public void loadUrl(String url) {
		Logger.info(logTag, "loadUrl:"+ url);
		// Empty or null URLs are ignored.
		if (TextUtils.isEmpty(url)) {
			return ;
		}
		
		webView.loadUrl(url);
	}
	
}
