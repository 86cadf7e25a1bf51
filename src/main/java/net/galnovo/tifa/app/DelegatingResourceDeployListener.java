/*
 * Wraps an optional OnResourceDeployListener and relays each resource-deploy callback to it with
 * the same arguments. Every method checks the wrapped listener for null first, so a caller can
 * fire any stage event without checking whether anyone is listening.
 */
package net.galnovo.tifa.app;

class DelegatingResourceDeployListener implements OnResourceDeployListener {
	
	/**
	 * May be null from the constructor, and then all callbacks become no-ops; it is assigned only
	 * in the constructor.
	 */
	private OnResourceDeployListener listener;
	
	DelegatingResourceDeployListener(OnResourceDeployListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCopyAssetsResourceStart() {
		if (listener != null) {
			listener.onCopyAssetsResourceStart();
		}
	}

	@Override
	public void onCopyAssetsResourceComplete() {
		if (listener != null) {
			listener.onCopyAssetsResourceComplete();
		}
	}

	@Override
	public void onCheckUpdateStart() {
		if (listener != null) {
			listener.onCheckUpdateStart();
		}
	}

	/**
	 * Status code, update flag, version and size pass through unchanged; this class reads none of
	 * them.
	 */
	@Override
	public void onCheckUpdateComplete(int statusCode, boolean hasNewUpdate,
			long version, long resourceSize) {
		if (listener != null) {
			listener.onCheckUpdateComplete(statusCode, hasNewUpdate, version, resourceSize);
		}
	}

	@Override
	public void onDownloadResourceStart() {
		if (listener != null) {
			listener.onDownloadResourceStart();
		}
	}

	@Override
	public void onDownloadResourceProgressChange(int progress) {
		// The progress value is forwarded as is; no range is checked here.
		if (listener != null) {
			listener.onDownloadResourceProgressChange(progress);
		}
	}

	@Override
	public void onDownloadResourceComplete(int statusCode) {
		if (listener != null) {
			listener.onDownloadResourceComplete(statusCode);
		}
	}

	@Override
	public void onCopyUpdateResourceStart() {
		if (listener != null) {
			listener.onCopyUpdateResourceStart();
		}
	}

	@Override
	public void onCopyUpdateResourceComplete() {
		if (listener != null) {
			listener.onCopyUpdateResourceComplete();
		}
	}

	@Override
	public void onVerifyResourceStart() {
		if (listener != null) {
			listener.onVerifyResourceStart();
		}
	}

	@Override
	public void onVerifyResourceComplete(boolean success) {
		if (listener != null) {
			listener.onVerifyResourceComplete(success);
		}
	}

	@Override
	public void onResourceDeployComplete() {
		if (listener != null) {
			listener.onResourceDeployComplete();
		}
	}
	
}
