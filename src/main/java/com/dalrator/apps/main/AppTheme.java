/*
 * Holds the app's colours as public statics that other code reads directly. Only mainColor is
 * private: getMainColor returns defaultMainColor until apply() has run.
 */
package com.dalrator.apps.main;

import com.dalrator.sdk.engine.CurrentApp;

/**
 * The app's colours (ARGB). apply() picks the main colour of the current app.
 */
public class AppTheme {
	public static final int defaultMainColor = 0xFFE4393C;
	public static int backgroundColor = 0xFFFFFFFF;
	public static int borderColor = 0xFFDDDDDD;
	public static int chihuoTextColor = 0xFF333333;
	public static int defaultEnablePressColor = defaultMainColor;
	public static int defaultTextColor = 0xFF666666;
	public static int inputTextColor = 0xFF333333;
	public static int pressedColor = 0xFFB82E30;
	public static int priceColor = defaultMainColor;
	public static int priceStrikeColor = 0xFF999999;
	public static int specialBtnColor = defaultMainColor;
	public static int wuliushijieMainColor = 0xFF1E88E5;
	public static int wuliushijieSubColor = 0xFFFF9800;
	private static int mainColor = defaultMainColor;

	public static int getMainColor() {
		return mainColor;
	}

	public static void apply() {
		// Only mainColor follows the current app. Fields set from defaultMainColor, such as
		// priceColor, keep that value whichever app is current.
		mainColor = CurrentApp.currentAppIsWuliushijie() ? wuliushijieMainColor : defaultMainColor;
	}
}
