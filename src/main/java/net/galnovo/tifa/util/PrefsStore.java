/*
 * Provides one store per preference name over SharedPreferences, with an in-memory string cache.
 * getInstance hands out the store for a name, and the store opens its SharedPreferences lazily on
 * first use. Writes go through commit and update the cache only when the commit succeeds. Reads
 * return a non-empty cached value first and otherwise read the preferences file.
 */
package net.galnovo.tifa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Simple data storage based on SharedPreferences
 */
public class PrefsStore {
    private static final String tag = PrefsStore.class.getSimpleName();
    private Context context;
    private String prefsName;
    private SharedPreferences prefs;
    /**
     * Holds only non-empty values, so empty or missing strings are always read from the
     * preferences again.
     */
    private Map<String, String> cache = new ConcurrentHashMap<>();

    private static Map<String, PrefsStore> instances = new ConcurrentHashMap<>();

    /**
     * The unsynchronized get serves the common case, and the second get inside the lock stops two
     * threads from creating two stores for one name. A null prefsName fails here because
     * ConcurrentHashMap rejects null keys, while an empty name reaches getPrefs and becomes the
     * package name.
     */
    public static PrefsStore getInstance(Context context, String prefsName) {
        PrefsStore instance = instances.get(prefsName);
        if (instance == null) {
            synchronized (PrefsStore.class) {
                instance = instances.get(prefsName);
                if (instance == null) {
                    // Keeps the application context, so the static map holds no activity.
                    instance = new PrefsStore(context.getApplicationContext(), prefsName);
                    instances.put(prefsName, instance);
                }
            }
        }
        return instance;
    }

    private PrefsStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public boolean putString(String key, String value) {
        Editor editor = getEditor();
        // commit writes synchronously and reports success; a failed commit leaves the cache
        // untouched, so the cache never holds an unsaved value.
        if (editor.putString(key, value).commit()) {
            cache.put(key, value);
            return true;
        }
        return false;
    }

    public String getString(String key) {
        String cachedValue = cache.get(key);
        if (!TextUtils.isEmpty(cachedValue)) {
            return cachedValue;
        }
        String value = getPrefs().getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            cache.put(key, value);
        }
        return value;
    }

    public boolean remove(String key) {
        // The whole cache is cleared, not just this key, so every other key is reloaded from the
        // preferences on its next read.
        cache.clear();
        Editor editor = getEditor();
        return editor.remove(key).commit();
    }

    public boolean clear() {
        cache.clear();
        Editor editor = getEditor();
        return editor.clear().commit();
    }

    private Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * The name and the SharedPreferences are resolved at first use and then reused: an empty name
     * is replaced by the package name before the file is opened.
     */
    private SharedPreferences getPrefs() {
        Context context = getContext();
        if (TextUtils.isEmpty(prefsName)) {
            prefsName = context.getPackageName();
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private Context getContext() {
        return context;
    }
}
