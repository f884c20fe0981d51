/*
 * Offers a static clear call that any caller can make freely, because its body is empty.
 */
package com.dalrator.sdk.ui.module.lazyboss;

import android.content.Context;

public class LazyBossReleaseBoothModule {

	/**
	 * Booth drafts are not kept by this program, so there is nothing to clear.
	 */
	public static void clearLazyBossBoothsInfo(Context context) {
	}
}
