/*
 * Detects errors that the server reports in a response body.
 */
package com.dalrator.sdk.tools;

import org.json.JSONObject;

public class AyResponseTool {

	/**
	 * True for a JSON response with a non-zero "result" or an "err"; anything else is no error.
	 */
	public static boolean hasError(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			// Example: {"result":2} gives true, {"result":0} gives false, and plain text such as
			// OK fails to parse and gives false.
			return jo.optInt("result", 0) != 0 || jo.has("err");
		} catch (Exception e) {
			return false;
		}
	}
}
