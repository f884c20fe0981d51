/*
 * Static holder of the switchUserInfo flag, false at start, plus a clearing hook that does no
 * work.
 */
package com.dalrator.sdk.ui.module.yxbb;

import android.content.Context;

public class YXBBGrowingUpModule {

	public static boolean switchUserInfo = false;

	/**
	 * No product id is kept by this program, so there is nothing to clear.
	 */
	public static void clearMySelfProductId(Context context) {
	}
}
