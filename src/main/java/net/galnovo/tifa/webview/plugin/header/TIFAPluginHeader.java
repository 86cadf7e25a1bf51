/*
 * Lets page JavaScript set the title and the left and right buttons of a TIFAWebViewActivity's
 * action bar. Each JavaScript entry point checks its input, then posts a runnable to a main-looper
 * Handler, because JavascriptInterface methods are not called on the UI thread. The runnables call
 * applyButton or the action bar. onAttach must run first: it stores the webView used by click
 * callbacks, and the activity and actionBar the runnables check.
 */
package net.galnovo.tifa.webview.plugin.header;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import net.galnovo.tifa.app.ActionBar;
import net.galnovo.tifa.app.TIFAWebViewActivity;
import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.ResourceLoader;
import net.galnovo.tifa.webview.TIFAWebView;
import net.galnovo.tifa.webview.plugin.WebViewJavaScriptPlugin;

public class TIFAPluginHeader extends WebViewJavaScriptPlugin {
	
	final static String TAG = TIFAPluginHeader.class.getSimpleName();
	
	TIFAWebViewActivity activity;
	TIFAWebView webView;
	ActionBar actionBar;
	
	private Handler handler = new Handler(Looper.getMainLooper());
	
	
	@Override
	public void onAttach(TIFAWebView webView) {
		this.webView = webView;
		Activity activity = webView.getActivity();
		// Any other activity leaves activity and actionBar null, which turns every header runnable
		// into a no-op.
		if(activity instanceof TIFAWebViewActivity) {
			this.activity = (TIFAWebViewActivity)activity;
			actionBar = this.activity.getActivityActionBar();
		}
	}
	
	
	@JavascriptInterface
	public void setTitle(final String title) {
		Logger.debug(TAG, "setTitle:" + title);
		handler.post(new SetTitleRunnable(this, title));
	}
	
	@JavascriptInterface
    public void setLeftTextButton(String title, String callbackId) {
    	Logger.debug(TAG, "setLeftTextButton:" + title + ", " + callbackId);
		// An empty title is ignored and does not clear the button.
		if(TextUtils.isEmpty(title)) {
			return ;
		}
		
		// Only the left-button setters call setIsWebHandleOnBack(true), and only when a callbackId
		// is given.
		if(activity != null && !TextUtils.isEmpty(callbackId)) {
			activity.setIsWebHandleOnBack(true);
		}
		handler.post(new LeftTextButtonRunnable(this, title, callbackId));
    }
    
    @JavascriptInterface
    public void setLeftIconButton(String iconName, String callbackId) {
    	Logger.debug(TAG, "setLeftIconButton:" + iconName + ", " + callbackId);
    	if(TextUtils.isEmpty(iconName)) {
    		return ;
    	}
    	if(activity != null && !TextUtils.isEmpty(callbackId)) {
			activity.setIsWebHandleOnBack(true);
		}
    	
    	handler.post(new LeftIconButtonRunnable(this, iconName, callbackId));
    }
    
    @JavascriptInterface
    public void removeLeftButton() {
    	handler.post(new RemoveLeftButtonRunnable(this));
    }
    
    @JavascriptInterface
    public void setRightTextButton(String title, String callbackId) {
    	Logger.debug(TAG, "setRightTextButton:" + title + ", " + callbackId);
		if(TextUtils.isEmpty(title)) {
			return ;
		}
		handler.post(new RightTextButtonRunnable(this, title, callbackId));
    }
    
    @JavascriptInterface
    public void setRightIconButton(String iconName, String callbackId) {
    	Logger.debug(TAG, "setRightIconButton:" + iconName + ", " + callbackId);
    	if(TextUtils.isEmpty(iconName)) {
    		return ;
    	}
    	handler.post(new RightIconButtonRunnable(this, iconName, callbackId));
    }
    
    @JavascriptInterface
    public void removeRightButton() {
    	handler.post(new RemoveRightButtonRunnable(this));
    }
	
	/** 设置左/右按钮的文字或图标及点击回调 */
	final void applyButton(TextView button, String title, String iconKey, String callbackId) {
		// Shows the button again after a remove call made it INVISIBLE.
		if(button.getVisibility() != View.VISIBLE) {
			button.setVisibility(View.VISIBLE);
		}
		
		// A non-empty title wins over iconKey and clears any icon left by an earlier icon call.
		if(!TextUtils.isEmpty(title)) {
			button.setCompoundDrawables(null, null, null, null);
			button.setText(title);
		}
		else {
			if(TextUtils.isEmpty(iconKey)) {
				return ;
			}
			//取图标的路径
			String iconPath = AppConfig.getInstance().getConfig().getHeaderStyle().getButton().getIconList().get(iconKey);
			Logger.debug(TAG, "setLeftIconButton icon path:" + iconPath);
			// A key missing from the configured header icon list changes nothing but visibility,
			// and returns before any click listener is set.
			if(!TextUtils.isEmpty(iconPath)) {
				button.setText(null);
				Drawable left = ResourceLoader.loadDrawable(activity, iconPath);
				button.setCompoundDrawables(left, null, null, null);
			}
			else {
				return ;
			}
		}
		
		// An empty callbackId keeps whatever click listener the button already has.
		if(!TextUtils.isEmpty(callbackId)) {
			button.setOnClickListener(new CallbackClickListener(this, callbackId));
		}
	}
}
