/*
 * Declares the lifecycle, state save/restore and activity-result events a registered listener
 * receives. SimpleActivityCallback implements every one as a no-op, so a listener can extend it
 * and override only the events it needs.
 */
package net.galnovo.tifa.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * Hears the lifecycle and results of the TIFABaseActivity it is registered with.
 */
public interface ActivityCallback {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onRestoreInstanceState(Bundle savedInstanceState);

	void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
