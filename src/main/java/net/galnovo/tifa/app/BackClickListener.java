/*
 * Handles the action bar back button: it finishes the activity only when isBackEnabled returns
 * false, and otherwise the click does nothing.
 */
package net.galnovo.tifa.app;

import android.view.View;

/**
 * 默认关闭当前Activity对象
 */
class BackClickListener implements View.OnClickListener {
	final TIFAActionBarActivity activity;

	BackClickListener(TIFAActionBarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isBackEnabled()) {
			activity.finish();
		}
	}
	
}
