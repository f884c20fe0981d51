/*
 * Button subclass with helpers that restyle it from colour ints. One gives a flat background with
 * a separate pressed text colour. Another gives a pressed background colour, and the third a
 * transparent background with the configured title colour.
 */
package com.dalrator.sdk.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalrator.sdk.settings.DalratorConfSetting;

public class AyButton extends Button {

	/**
	 * State set shared by both helpers to match the pressed state.
	 */
	private static final int[] PRESSED = { android.R.attr.state_pressed };

	public AyButton(Context context) {
		super(context);
	}

	public AyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Background in bgColor; text in textColor, pressedTextColor while pressed.
	 */
	public void setSpecialBtn(Context context, int bgColor, int textColor, int pressedTextColor) {
		setBackgroundColor(bgColor);
		// A state list takes the first matching entry, so PRESSED must come before the empty set,
		// which matches any state. Swapped, the pressed colour would never show.
		setTextColor(new ColorStateList(new int[][] { PRESSED, {} },
				new int[] { pressedTextColor, textColor }));
	}

	/**
	 * Background in mainColor, pressedColor while pressed; text in textColor.
	 */
	public void setSpecialBtnByTitleLayoutColor(Context context, int mainColor, int pressedColor, int textColor) {
		StateListDrawable bg = new StateListDrawable();
		bg.addState(PRESSED, new ColorDrawable(pressedColor));
		// The empty state array is added last for the same first-match reason and serves as the
		// default background.
		bg.addState(new int[0], new ColorDrawable(mainColor));
		setBackground(bg);
		setTextColor(textColor);
	}

	public void setTranBgBtn(Context context) {
		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(DalratorConfSetting.app_title_color);
	}
}
