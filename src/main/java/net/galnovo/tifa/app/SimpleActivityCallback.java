/*
 * No-op ActivityCallback with every event left empty; extend it and override only the events that
 * matter, and the rest are ignored.
 */
package net.galnovo.tifa.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * Empty callbacks, so a subclass overrides only what it needs.
 */
public class SimpleActivityCallback implements ActivityCallback {
	public void onCreate(Bundle savedInstanceState) {}

	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onRestoreInstanceState(Bundle savedInstanceState) {}

	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {}

	/**
	 * Result codes and data are dropped here; a subclass that starts activities for results must
	 * override this.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
