/*
 * Passes a context and a resource path to IntegrityChecker.checkFile on a worker thread;
 * ResourceLoader submits one of these through TaskExecutor for each file it opens.
 */
package net.galnovo.tifa.util;

import android.content.Context;

import net.galnovo.tifa.resource.IntegrityChecker;

final class ResourceTask implements Runnable {
	final Context context;
	final String url;

	ResourceTask(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void run() {
		IntegrityChecker.checkFile(context, this.url);
	}
}
