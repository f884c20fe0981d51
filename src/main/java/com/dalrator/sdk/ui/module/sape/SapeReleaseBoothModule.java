/*
 * Static helper with one hook that takes a Context and does no work.
 */
package com.dalrator.sdk.ui.module.sape;

import android.content.Context;

public class SapeReleaseBoothModule {

	/**
	 * Booth drafts are not kept by this program, so there is nothing to clear.
	 */
	public static void clearSapeBoothsInfo(Context context) {
	}
}
