/*
 * Holds one tab's selected and unselected icons and their size; every field except selectColor
 * stays unset until its setter runs.
 */
package com.dalrator.sdk.helpers;

import android.graphics.drawable.Drawable;

import com.dalrator.apps.main.AppTheme;

/**
 * Selected and unselected icon of one tab with their size.
 */
public class HomeTabBarDrawable {
	/**
	 * Copied from AppTheme when the instance is created; the field is public and reassignable and
	 * does not follow later theme changes by itself.
	 */
	public int selectColor = AppTheme.getMainColor();
	private Drawable select;
	private Drawable unselect;
	private int w;
	private int h;

	public Drawable getSelect() {
		return select;
	}

	public void setSelect(Drawable select) {
		this.select = select;
	}

	public Drawable getUnselect() {
		return unselect;
	}

	public void setUnselect(Drawable unselect) {
		this.unselect = unselect;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}
}
