/*
 * Provides a static clear method with an empty body, so calling it has no effect.
 */
package com.dalrator.sdk.ui.module.miaomu;

import android.content.Context;

public class MMReleaseMerchantsModule {

	/**
	 * Merchant drafts are not kept by this program, so there is nothing to clear.
	 */
	public static void clearMMMerchantsInfo(Context context) {
	}
}
