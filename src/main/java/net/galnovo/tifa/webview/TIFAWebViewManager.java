/*
 * Process-wide registry of TIFAWebView instances, held through soft references so the registry
 * alone doesn't keep a view in memory. Views add themselves during init and remove themselves on
 * release. publishEventToAllWebView takes the set of live views and triggers the event in each
 * one, and that read also prunes entries whose views were collected.
 */
package net.galnovo.tifa.webview;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.galnovo.tifa.util.Logger;

public class TIFAWebViewManager {

	static final String TAG = TIFAWebViewManager.class.getSimpleName();

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private volatile static TIFAWebViewManager instance = null;

	private ConcurrentHashMap<String, SoftReference<TIFAWebView>> tifaWebViews = new ConcurrentHashMap<>();

	public static TIFAWebViewManager getInstance() {
		if (instance == null) {
			synchronized (TIFAWebViewManager.class) {
				if (instance == null) {
					instance = new TIFAWebViewManager();
				}
			}
		}
		return instance;
	}

	private TIFAWebViewManager() {
	}

	/**
	 * 添加
	 */
	public synchronized void addTifaWebView(final TIFAWebView tifaWebView) {
		if (tifaWebView == null) {
			return;
		}
		// key
		String tagName = tifaWebView.getClass().getName();
		// The key is the class name plus hashCode, for example
		// net.galnovo.tifa.webview.TIFAWebView@1b6d3586, so adding the same view twice keeps a
		// single entry.
		String key = tagName + "@" + tifaWebView.hashCode();
		Logger.debug(TAG, "addTifaWebView:" + key);
		// 添加
		tifaWebViews.put(key, new SoftReference<>(tifaWebView));
	}

	/**
	 * 移除
	 */
	public synchronized void removeTifaWebView(final TIFAWebView tifaWebView) {
		if (tifaWebView == null) {
			return;
		}
		// key
		String tagName = tifaWebView.getClass().getName();
		// The key is rebuilt the same way, so removal depends on the view's class and hashCode
		// being the same as when it was added.
		String key = tagName + "@" + tifaWebView.hashCode();
		// 删除
		tifaWebViews.remove(key);
	}

	/**
	 * 获取所有仍有效的 webview，并清除已失效的
	 */
	public synchronized List<TIFAWebView> getAllTifaWebViews() {
		// Returns a new list, so callers may change it without affecting the registry.
		List<TIFAWebView> webViews = new ArrayList<>();
		List<String> invalidKeys = new ArrayList<>();
		Set<String> keys = tifaWebViews.keySet();
		for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			SoftReference<TIFAWebView> reference = tifaWebViews.get(key);
			// An entry is stale when its reference is missing or its view has been cleared.
			if (reference != null && reference.get() != null) {
				webViews.add(reference.get());
			} else {
				invalidKeys.add(key);
			}
		}
		// Stale keys are removed in a second pass, after the key iteration has finished.
		for (Iterator<String> iterator = invalidKeys.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			tifaWebViews.remove(key);
		}
		return webViews;
	}

	/**
	 * 用于向所有webview发送事件消息
	 */
	public void publishEventToAllWebView(String event, String data) {
		// This method isn't synchronized: the snapshot is taken under the lock, but triggerEvent
		// runs outside it and only queues a script.
		List<TIFAWebView> webViews = getAllTifaWebViews();
		if (webViews != null) {
			for (int i = 0; i < webViews.size(); i++) {
				// An exception from one view is logged, so the remaining views still receive the
				// event.
				try {
					TIFAWebView tv = webViews.get(i);
					if (tv != null) {
						tv.triggerEvent(event, data);
					}
				} catch (Exception e) {
					Logger.error(TAG, "dispatchEventToWebView:" + e.getMessage());
				}
			}
		}
	}

}
