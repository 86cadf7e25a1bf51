/*
 * Builds a TabHost hierarchy in code: a content frame stacked above a bottom tab strip 60 dp high,
 * which holds the TabWidget and a thin line view. Each tab is tagged with its index as a string,
 * and its content is an activity started from an Intent through the ActivityGroup's
 * LocalActivityManager. Subclasses restyle the strip through getTabContainer and getTabLine once
 * super.onCreate has returned. A TabHostChangeListener built here reads the package-visible
 * onTabChangeListener field.
 */
package net.galnovo.tifa.app;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import net.galnovo.tifa.util.DensityUtil;

public class TIFATabActivity extends ActivityGroup {
	
	private static final String TAG = TIFATabActivity.class.getSimpleName();
	
	/**
	 * One shared instance; the tab widget is given its own copy.
	 */
	private static final LayoutParams matchParentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	private TabHost tabHost;
	private FrameLayout tabContainer;
	private TabWidget tabWidget;
	private ImageView tabLine;
	private FrameLayout contentContainer;
	
	OnTabChangeListener onTabChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleBar();
		setContentView(createContentView());
		// This must come after setContentView, because tabHost is assigned inside
		// createContentView.
		tabHost.setOnTabChangedListener(new TabHostChangeListener(this));
	}

	private void hideTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private View createContentView() {
		tabHost = new TabHost(this);
		// TabHost.setup finds its children by the android.R.id.tabs and android.R.id.tabcontent
		// ids, so those ids must be set before setup runs.
		tabHost.setId(android.R.id.tabhost);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(matchParentParams);
		tabHost.addView(layout);
		
		tabContainer = new FrameLayout(this);
		// This id is the anchor of the ABOVE rule on the content frame.
		tabContainer.setId(android.R.id.widget_frame);
		int tabContainerHeight = DensityUtil.dpToPx(this, 60.0F);
		RelativeLayout.LayoutParams tabLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabContainerHeight);
		tabLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		tabContainer.setLayoutParams(tabLayoutParams);
		
		tabWidget = new TabWidget(this);
		tabWidget.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT));
		tabWidget.setId(android.R.id.tabs);
		tabWidget.setLayoutParams(new LayoutParams(matchParentParams));
		tabContainer.addView(tabWidget);
		
		tabLine = new ImageView(this);
		// The default height is 4 px. Because a FrameLayout places children at the top left, the
		// line is drawn over the top edge of the tab widget.
		tabLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 4));
		tabLine.setBackgroundColor(Color.BLUE);
		tabContainer.addView(tabLine);
		
		contentContainer = new FrameLayout(this);
		contentContainer.setId(android.R.id.tabcontent);
		RelativeLayout.LayoutParams contentContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentContainerLayoutParams.addRule(RelativeLayout.ABOVE, android.R.id.widget_frame);
		contentContainer.setLayoutParams(contentContainerLayoutParams);
		
		layout.addView(tabContainer);
		layout.addView(contentContainer);
		
		// Intent-based tab content needs the activity manager passed to setup, and this must
		// happen before any addTab call.
		tabHost.setup(getLocalActivityManager());

		return tabHost;
	}

	protected TabSpec createTabSpec(int menuIndex, View tabView, Intent intent) {
		// The tag is the index as text; for example, index 2 gives the tag "2".
		TabSpec spec = tabHost.newTabSpec(String.valueOf(menuIndex));
		spec.setIndicator(tabView);
		spec.setContent(intent);
		return spec;
	}

	public void addTab(int index, View menuView, Intent intent) {
		TabSpec spec = createTabSpec(index, menuView, intent);
		tabHost.addTab(spec);
	}
	
	public void switchTab(int index) {
		// Selects by position, not by tag; TabHost ignores an index outside the range of added
		// tabs.
		tabHost.setCurrentTab(index);
	}

	public FrameLayout getTabContainer() {
		return tabContainer;
	}

	public ImageView getTabLine() {
		return tabLine;
	}
	
	public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
		this.onTabChangeListener = tabChangeListener;
	}
	
	public interface OnTabChangeListener {
		
		void onTabChange(int index);  
	}
	
}
