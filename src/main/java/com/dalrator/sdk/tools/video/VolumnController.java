/*
 * Reuses one toast, so rapid show calls update it instead of stacking new ones.
 */
package com.dalrator.sdk.tools.video;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the volume as a percentage while it is being changed.
 */
public class VolumnController {
	private final Toast toast;

	public VolumnController(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public void show(int percent) {
		// There is no clamping, so show(140) displays 140%.
		toast.setText(percent + "%");
		toast.show();
	}
}
