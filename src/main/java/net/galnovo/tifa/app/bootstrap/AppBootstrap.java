/*
 * Lazily creates one process-wide instance that wraps the platform cookie manager. start creates
 * the cookie sync instance and init turns on cookie acceptance. After that, setCookie writes a
 * cookie for a URL and flushes it at once, and getCookie reads the stored cookies back.
 */
package net.galnovo.tifa.app.bootstrap;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import net.galnovo.tifa.util.Logger;

/**
 * The app's background services: the cookie store that pages and _TIFAHttp share, on
 * android.webkit.CookieManager.
 */
public class AppBootstrap {
	private static final String TAG = AppBootstrap.class.getSimpleName();

	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile AppBootstrap instance;

	private Context context;

	public static AppBootstrap getInstance(Context context) {
		if (instance == null) {
			synchronized (AppBootstrap.class) {
				if (instance == null) {
					// Holds the application context rather than the caller's, so an activity
					// passed in is not kept alive by the singleton; later calls ignore their
					// context.
					instance = new AppBootstrap(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	private AppBootstrap(Context context) {
		this.context = context;
	}

	public void start() {
		// Creates the legacy sync manager from the stored context.
		CookieSyncManager.createInstance(context);
	}

	public void init() {
		CookieManager.getInstance().setAcceptCookie(true);
	}

	public void setCookie(String url, String cookie) {
		Logger.debug(TAG, "setCookie:" + url + ", " + cookie);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setCookie(url, cookie);
		// Flushing right after the write makes the cookie persistent at once rather than at the
		// manager's next sync.
		cookieManager.flush();
	}

	public String getCookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}
}
