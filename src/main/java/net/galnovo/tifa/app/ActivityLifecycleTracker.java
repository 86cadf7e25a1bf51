/*
 * Tracks activities through the platform lifecycle callbacks using two collections on the
 * application wrapper. Created activities go into app.activities until they are destroyed. Start
 * and stop keep app.startedActivities, keyed by activity.toString(), and report foreground and
 * background to the status monitor singleton.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;

import net.galnovo.tifa.util.Logger;

/**
 * startedActivities holds one entry per started activity. Going from empty to non-empty reports
 * foreground, and back to empty reports background.
 */
class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
	
	final TIFAApplicationWrapper app;
	
	ActivityLifecycleTracker(TIFAApplicationWrapper app) {
		this.app = app;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		app.activities.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (app.startedActivities.size() == 0) {
			Logger.error(TIFAApplicationWrapper.TAG, "程序切换到前台。。。");
			TIFAAppStatusMoniter.getInstance().onGoForeground();
		}
		// Added after the size check, so the first start sees the collection empty. Example: A
		// starts (foreground), B starts, A stops, B stops (background).
		app.startedActivities.add(activity.toString());
	}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivityStopped(Activity activity) {
		// Removed before the check, so only the last stop sees the collection empty.
		app.startedActivities.remove(activity.toString());
		if (app.startedActivities.size() == 0) {
			Logger.error(TIFAApplicationWrapper.TAG, "程序切换到后台。。。。");
			TIFAAppStatusMoniter.getInstance().onGoBackground();
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {
		app.activities.remove(activity);
	}
	
}
