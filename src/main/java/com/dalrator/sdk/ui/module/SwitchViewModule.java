/*
 * Static fields keep the target app's data in one process-wide place, so every reader sees the
 * latest write.
 */
package com.dalrator.sdk.ui.module;

/**
 * Data of the app being switched to.
 */
public class SwitchViewModule {
	public static String dalratorSecretKey;
	public static String appID;
	public static String modifyTime;
	public static String name;
	public static String description;
	public static String guodutu_url;
}
