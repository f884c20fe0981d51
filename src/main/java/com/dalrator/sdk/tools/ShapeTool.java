/*
 * Builds button background drawables in code.
 */
package com.dalrator.sdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ShapeTool {
	/**
	 * Rounded rectangle filled with bgColor and a 1 dp border in borderColor.
	 */
	public static Drawable getNormalBtnShape(Context context, int borderColor, int bgColor) {
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(bgColor);
		// The stroke is 1 dp rounded to whole pixels and at least 1: density 1.5 gives 2 px, and
		// 0.75 gives 1 px.
		shape.setStroke(Math.max(1, (int) (density + 0.5f)), borderColor);
		// Corners are 4 dp, for example 8 px at density 2.
		shape.setCornerRadius(4 * density);
		return shape;
	}
}
