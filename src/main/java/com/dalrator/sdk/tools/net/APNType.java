/*
 * Lets callers tell Wi-Fi, mobile and no connection apart from one int.
 */
package com.dalrator.sdk.tools.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNType {
	/**
	 * -1 cannot clash with the ConnectivityManager type constants, which are all non-negative.
	 */
	public static int NoNet = -1;

	/**
	 * ConnectivityManager type of the active network (TYPE_WIFI, TYPE_MOBILE...), or NoNet.
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return NoNet;
		}
		return info.getType();
	}
}
