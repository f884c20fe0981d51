/*
 * Static check that always answers false, whatever the current user.
 */
package com.dalrator.sdk.ui.module.wuliushijie.release;

public class WuliushijieTools {

	/**
	 * This program keeps no cargo-owner role for its users.
	 */
	public static boolean isHuozhuOnWuliushijie() {
		return false;
	}
}
