package com.netease.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's own key-value store, one SharedPreferences file. The get and put names are aliases
 * over that one store; getSetting alone reads the default preferences, where the settings screen
 * writes.
 */
public class BasePreferences {
	protected SharedPreferences preferences;
	private Context context;

	public void init(Context context) {
		this.context = context.getApplicationContext();
		preferences = null;
		ensureLoaded();
	}

	protected void ensureLoaded() {
		if (preferences == null && context != null) {
			preferences = context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Null when the key is absent.
	 */
	public String getString(String key) {
		ensureLoaded();
		return preferences.getString(key, null);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public String get(String key) {
		return getString(key);
	}

	public String queryData(String key) {
		return getString(key);
	}

	public void putString(String key, String value) {
		ensureLoaded();
		preferences.edit().putString(key, value).commit();
	}

	public void putValue(String key, String value) {
		putString(key, value);
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	/**
	 * 0 when the key is absent.
	 */
	public int getInt(String key) {
		ensureLoaded();
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		ensureLoaded();
		preferences.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		ensureLoaded();
		preferences.edit().remove(key).commit();
	}

	/**
	 * An int from the default preferences, 0 when absent.
	 */
	public int getSetting(String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}
}
