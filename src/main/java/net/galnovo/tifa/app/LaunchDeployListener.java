/*
 * Listens to resource deployment for the launcher. Every step callback only writes a log line;
 * only the final completion callback acts. On completion it opens the main page from the launcher
 * activity and closes the launcher. The listener holds its activity from construction until
 * deployment finishes.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.util.Logger;

/**
 * Logs each deploy step, then opens the main page and closes the launcher when deployment
 * completes.
 */
class LaunchDeployListener extends AbsOnResourceDeployListener {

	static final String TAG = LaunchDeployListener.class.getSimpleName();

	/**
	 * Kept so completion can start the main page from this activity and then finish it; the
	 * reference lives as long as the deploy run holds this listener.
	 */
	final TIFALaunchActivity activity;

	LaunchDeployListener(TIFALaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCopyAssetsResourceStart() {
		Logger.info(TAG, "onCopyAssetsResourceStart");
	}

	@Override
	public void onCopyAssetsResourceComplete() {
		Logger.info(TAG, "onCopyAssetsResourceComplete");
	}

	@Override
	public void onCheckUpdateStart() {
		Logger.info(TAG, "onCheckUpdateStart");
	}

	@Override
	public void onCheckUpdateComplete(int result, boolean hasNewUpdate, long version, long resourceSize) {
		// The fourth value is logged without a label.
		Logger.info(TAG, "onCheckUpdateComplete result:" + result + ", hasNewUpdate:" + hasNewUpdate
				+ ", version:" + version + ", " + resourceSize);
	}

	@Override
	public void onDownloadResourceStart() {
		Logger.info(TAG, "onDownloadResourceStart");
	}

	@Override
	public void onDownloadResourceProgressChange(int percentage) {
		Logger.info(TAG, "onDownloadResourceProgressChange:" + percentage);
	}

	@Override
	public void onDownloadResourceComplete(int result) {
		Logger.info(TAG, "onDownloadResourceComplete result:" + result);
	}

	@Override
	public void onCopyUpdateResourceStart() {
		Logger.info(TAG, "onCopyUpdateResourceStart");
	}

	@Override
	public void onCopyUpdateResourceComplete() {
		Logger.info(TAG, "onCopyUpdateResourceComplete");
	}

	@Override
	public void onVerifyResourceStart() {
		Logger.info(TAG, "onVerifyResourceStart");
	}

	@Override
	public void onVerifyResourceComplete(boolean valid) {
		Logger.info(TAG, "onVerifyResourceComplete valid:" + valid);
	}

	@Override
	public void onResourceDeployComplete() {
		Logger.info(TAG, "onResourceDeployComplete");
		// This is the only callback here that changes the UI; the step callbacks above never touch
		// the activity.
		TIFA.goMainPage(activity);
		// Finishing after starting the main page takes the launcher off the back stack, so Back
		// from the main page does not return to a blank launcher.
		activity.finish();
	}
}
