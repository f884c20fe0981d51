/*
 * Static wrapper over one private SharedPreferences file that all callers share.
 */
package com.dalrator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file; init binds it before use.
 */
public class PreferenceUtil {

	private static SharedPreferences preferences;

	/**
	 * Must run before any getter or commit; until then preferences is null and those calls throw.
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences("dalrator_preferences", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return preferences.getString(key, def);
	}

	public static int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	/**
	 * commit writes to disk before it returns, so these calls block the caller.
	 */
	public static void commitString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public static void commitInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}
}
