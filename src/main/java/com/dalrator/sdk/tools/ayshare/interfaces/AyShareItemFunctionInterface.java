/*
 * AyShareActivity shows getAyTitle and getBitmap in a list row and calls showSendUi when the row
 * is tapped.
 */
package com.dalrator.sdk.tools.ayshare.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One share target.
 */
public interface AyShareItemFunctionInterface {
	String getAyTitle();

	Bitmap getBitmap();

	void showSendUi(Context context, Long itemId, Long categoryId);
}
