/*
 * Reads and writes int values in one private SharedPreferences file named at construction.
 */
package com.zaltatro.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private SharedPreferences file, by name.
 */
public class PreferenceOpenHelper {

	private final SharedPreferences preferences;

	public PreferenceOpenHelper(Context context, String prefName) {
		preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		// apply saves to disk in the background, while a getInt right after already sees the new
		// value.
		preferences.edit().putInt(key, value).apply();
	}
}
