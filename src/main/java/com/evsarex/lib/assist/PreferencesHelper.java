package com.evsarex.lib.assist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in SharedPreferences, in the app's default file or in a named one.
 * Missing keys read as "", 0 or false (callers split or replace a string read without a default),
 * or as the default a caller gives.
 */
public class PreferencesHelper {

	private static final String DEFAULT_NAME = "evsarex_preferences";
	private final SharedPreferences mPreferences;

	public PreferencesHelper(Context context) {
		this(context, DEFAULT_NAME);
	}

	public PreferencesHelper(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0L);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void put(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public void put(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public void put(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public void put(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}

	public void clear() {
		mPreferences.edit().clear().commit();
	}
}
