/*
 * Holds a single static boolean, isLogining, false at start.
 */
package com.dalrator.sdk.ui.module.userinfo;

public class UserInfoModule {
	public static boolean isLogining = false;
}
