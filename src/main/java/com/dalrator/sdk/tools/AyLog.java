/*
 * Debug logging that passes tag and message straight to Log.d.
 */
package com.dalrator.sdk.tools;

import android.util.Log;

public class AyLog {

	public static boolean isProduction = true;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
