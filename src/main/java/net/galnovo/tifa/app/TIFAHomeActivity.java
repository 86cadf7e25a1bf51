/*
 * Home screen that builds a bottom tab bar from the menu style in the shared AppConfig. Each
 * configured menu item becomes a tab whose content is a TIFAWebViewActivity opened on that item's
 * page URL as a root page. The parent onCreate creates the tab container and line, and this class
 * then styles them and adds the tabs. A static reference to the live instance lets other code
 * reach switchTab. The back key is intercepted for a press-twice-to-exit flow.
 */
package net.galnovo.tifa.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.galnovo.tifa.config.AppConfig;
import net.galnovo.tifa.config.MenuItem;
import net.galnovo.tifa.config.MenuStyle;
import net.galnovo.tifa.util.DensityUtil;
import net.galnovo.tifa.util.Logger;
import net.galnovo.tifa.util.ResourceLoader;

public class TIFAHomeActivity extends TIFATabActivity {
	
	final static String TAG = TIFAHomeActivity.class.getSimpleName();
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no home activity
	 * is alive.
	 */
	private static TIFAHomeActivity instance;
	
	/**
	 * Bound to the main looper, so the delayed flag reset runs on the UI thread alongside the key
	 * handling.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Registered in onCreate; switchTab with a URL also stores that URL in it under the tab index.
	 */
	private TabChangeDispatcher tabChangeListener = new TabChangeDispatcher(this);
	
	private MenuStyle tabConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		setOnTabChangeListener(tabChangeListener);
		AppConfig appConfig = AppConfig.getInstance();
		tabConfig = appConfig.getConfig().getMenuStyle();
		// This must follow super.onCreate, which creates the tab container, and the tabConfig
		// assignment, which both steps read.
		buildTabs();
	}
	
	private static void setInstance(TIFAHomeActivity act) {
		instance = act;
	}
	
	public static TIFAHomeActivity getInstance() {
		return instance;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setInstance(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(TAG, "onKeyDown:" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress(keyCode);
			// Consuming every back key keeps the framework from finishing the activity, so the
			// only exit by back key is through handleBackPress.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	boolean exitPending = false;
	
	// A second back press before the flag is reset closes the activity.
	private boolean handleBackPress(int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitPending) {
				finish();
				return true;
			}
			exitPending = true;
			Toast.makeText(this, "再按一次退出程序!", Toast.LENGTH_SHORT).show();
			// Example: a press shows the toast and arms the flag; a second press within 1500 ms
			// finishes the activity.
			handler.postDelayed(new HomeFlagResetTask(this), 1500);
			return false;
		} else {
			return false;
		}
	}
	

	private void buildTabs() {
		createContentView();
		addTabs();
	}

	private void createContentView() {
		getTabContainer().setBackgroundColor(tabConfig.getBackgroundColor());
		// The configured height is in dp and is converted here. The layout params are changed in
		// place before the first layout pass, so they take effect when the view is first laid out.
		getTabContainer().getLayoutParams().height = DensityUtil.dpToPx(this,  tabConfig.getHeight());
		// A border width of 0 hides the line with GONE, so it takes no space; any other width is
		// used as a raw pixel height, with no dp conversion.
		if (tabConfig.getBorderTopWidth() == 0) {
			Logger.debug(TAG, "setMenuLine visible gone");
			getTabLine().setVisibility(View.GONE);
		} else {
			getTabLine().getLayoutParams().height = tabConfig.getBorderTopWidth();
			getTabLine().setBackgroundColor(tabConfig.getBorderTopColor());
		}

		Logger.debug(TAG, "height:" + tabConfig.getBorderTopWidth() + ", " + Integer.toHexString(tabConfig.getBorderTopColor()));
	}
	

	private void addTabs() {
		List<MenuItem> items = tabConfig.getItems();
		// The list position becomes the tab index and tag, so switchTab(i) selects the i-th
		// configured item.
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = items.get(i);
			Intent intent = new Intent(this, TIFAWebViewActivity.class);
			intent.putExtra(TIFAWebViewActivity.Param.URL, item.getPageUrl());
			intent.putExtra(TIFAWebViewActivity.Param.IS_ROOT, true);
			addTab(i, createTabView(item), intent);			
		}
	}
	
	public void switchTab(int tabIndex, String url) {
		tabChangeListener.putTabTag(tabIndex, url);
		switchTab(tabIndex);
	}

	private View createTabView(MenuItem item) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		// A StateListDrawable uses the first state set that matches, so the empty set must stay
		// last: it matches every state and acts as the fallback.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(tabConfig.getSelectedBackgroundColor()));
		bg.addState(new int[] {android.R.attr.state_pressed }, new ColorDrawable(tabConfig.getSelectedBackgroundColor()));
		bg.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
		layout.setBackgroundDrawable(bg);
		
		// The icon is added only when an icon URL is set; the selected and pressed states each
		// load their own drawable from the selected-icon URL.
		if (!TextUtils.isEmpty(item.getIconUrl())) {
			ImageView menuIcon = new ImageView(this);
			
			StateListDrawable dr = new StateListDrawable();
			dr.addState(new int[] { android.R.attr.state_selected }, loadDrawable(this, item.getIconSelectedUrl()));
			dr.addState(new int[] { android.R.attr.state_pressed }, loadDrawable(this, item.getIconSelectedUrl()));
			dr.addState(new int[] {}, loadDrawable(this, item.getIconUrl()));
			
			menuIcon.setImageDrawable(dr);
			layout.addView(menuIcon);
		}

		String tabText = item.getText();
		if (!TextUtils.isEmpty(tabText)) {
			TextView menuText = new TextView(this);
			menuText.setGravity(Gravity.CENTER);
			menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabConfig.getFontSize());
			// Rows line up by index with the colour array below: selected, pressed, then default.
			int[][] states = new int[][] { { android.R.attr.state_selected  }, { android.R.attr.state_pressed }, {}};
			ColorStateList cs = new ColorStateList(states, new int[]{tabConfig.getSelectedColor(), tabConfig.getSelectedColor(), 
					tabConfig.getColor()});
			menuText.setTextColor(cs);
			menuText.setText(tabText);
			layout.addView(menuText);
			// The cast works only after addView, which gives the text LinearLayout params, a
			// MarginLayoutParams. The gap is applied only when an icon sits above the text.
			if (!TextUtils.isEmpty(item.getIconUrl())) {
				((ViewGroup.MarginLayoutParams)menuText.getLayoutParams()).topMargin = DensityUtil.dpToPx(this, tabConfig.getGap());
			}
		}
		
		layout.setGravity(Gravity.CENTER);

		return layout;
	}
	
	private static Drawable loadDrawable(Context context, String url) {
		return ResourceLoader.loadDrawable(context, url);
	}
 
}
