/*
 * Holds the ¥ sign as a reassignable static string named RMB.
 */
package com.dalrator.sdk.pay;

public class ShoppingPeople {
	public static String RMB = "¥";
}
