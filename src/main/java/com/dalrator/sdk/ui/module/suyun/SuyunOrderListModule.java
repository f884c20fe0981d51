/*
 * Holds one process-wide boolean flag, false until some caller sets it.
 */
package com.dalrator.sdk.ui.module.suyun;

public class SuyunOrderListModule {
	public static boolean Just_submit_an_order = false;
}
