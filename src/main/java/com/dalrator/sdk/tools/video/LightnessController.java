/*
 * Reads and sets the brightness of one window and leaves the system setting unchanged.
 */
package com.dalrator.sdk.tools.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of an activity's window on a 0..255 scale.
 */
public class LightnessController {
	/**
	 * The window's own brightness, or the system setting while the window follows it.
	 */
	public static int getLightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative value means the window follows the system; for example, 0.5 gives (int) 127.5
		// = 127.
		if (brightness >= 0) {
			return (int) (brightness * 255);
		}
		// The system setting already uses 0..255; 255 is returned if it is missing.
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * Values outside 0..255 are clamped.
	 */
	public static void setLightness(Activity activity, int lightness) {
		lightness = Math.max(0, Math.min(255, lightness));
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Example: 300 clamps to 255 and gives 1.0f; after this call, getLightness reads this
		// window value.
		lp.screenBrightness = lightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
