/*
 * Forwards each lifecycle event, instance-state restore and save, and activity result to every
 * registered ActivityCallback, always after the framework's own handling has run. Callbacks live
 * in a HashSet, so adding the same callback twice still gives one call per event, and the order
 * among callbacks is not fixed. A callback added after onCreate has run misses that create event
 * but receives the later ones.
 */
package net.galnovo.tifa.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import java.util.HashSet;
import java.util.Set;

public class TIFABaseActivity extends FragmentActivity implements ActivityCallbackController {
	
	/**
	 * Filled through addActivityCallback; nothing is ever removed, so a callback keeps receiving
	 * events until the activity is gone.
	 */
	private Set<ActivityCallback> callbacks = new HashSet<>();
	
	@Override
	public void addActivityCallback(ActivityCallback callback) {
		callbacks.add(callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework requires requestWindowFeature before any content view is set, so
		// subclasses must set their content only after this call.
		hideTitleBar();
		for (ActivityCallback callback : callbacks) {
			callback.onCreate(savedInstanceState);
		}
	}

	private void hideTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityCallback callback : callbacks) {
			callback.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (ActivityCallback callback : callbacks) {
			callback.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ActivityCallback callback : callbacks) {
			callback.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (ActivityCallback callback : callbacks) {
			callback.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ActivityCallback callback : callbacks) {
			callback.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ActivityCallback callback : callbacks) {
			callback.onDestroy();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		for (ActivityCallback callback : callbacks) {
			callback.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	/**
	 * Every state save reaches this one-argument form, so callbacks hear each save once; the
	 * persistable bundle is not passed on.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		for (ActivityCallback callback : callbacks) {
			callback.onSaveInstanceState(outState, null);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityCallback callback : callbacks) {
			callback.onActivityResult(requestCode, resultCode, data);
		}
	}

}
