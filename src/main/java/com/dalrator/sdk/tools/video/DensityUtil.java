/*
 * Reads the screen size in pixels and converts dp to px.
 */
package com.dalrator.sdk.tools.video;

import android.content.Context;

public class DensityUtil {
	public static float getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static float getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
