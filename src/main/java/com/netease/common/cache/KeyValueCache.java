package com.netease.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String cache over the default preferences, where TokenStore also saves credentials. Absent
 * until init.
 */
public class KeyValueCache {
	private static KeyValueCache instance;

	private final SharedPreferences preferences;

	private KeyValueCache(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static synchronized void init(Context context) {
		instance = new KeyValueCache(context);
	}

	public static synchronized KeyValueCache getInstance() {
		return instance;
	}

	/**
	 * "" when the key is absent.
	 */
	public String get(String key) {
		return preferences.getString(key, "");
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
