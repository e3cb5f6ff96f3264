/*
 * Reads, writes and removes string values in the app's private "data" preferences file; writes use
 * commit(), which returns only after saving.
 */
package com.jalneria.BPOCS.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SavePreferencesData {

	private SharedPreferences preferences;

	public SavePreferencesData(Context context) {
		preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	public String getStringData(String key) {
		// A missing key reads as the empty string.
		return preferences.getString(key, "");
	}

	public void putStringData(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void deleteKey(String key) {
		preferences.edit().remove(key).commit();
	}
}
