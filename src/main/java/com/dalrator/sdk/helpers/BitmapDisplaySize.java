/*
 * Both sides start at 0, which SpotliveBitmap.scale reads as unset; it treats negative values the
 * same way.
 */
package com.dalrator.sdk.helpers;

/**
 * Target size of a loaded bitmap; 0 on one side keeps the aspect ratio.
 */
public class BitmapDisplaySize {
	private int width;
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
