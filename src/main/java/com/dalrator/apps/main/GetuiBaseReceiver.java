/*
 * Gives the rest of the app the Getui push client id, read through the SDK's PushManager
 * singleton.
 */
package com.dalrator.apps.main;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GetuiBaseReceiver {
	/**
	 * The Getui client id, or null while push has not registered.
	 */
	public static String getClientId(Context context) {
		return PushManager.getInstance().getClientid(context);
	}
}
