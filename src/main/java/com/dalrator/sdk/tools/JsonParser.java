/*
 * Turns the server's JSON text into a ServerDataFromQrcode and uses a UserProfile to hold the
 * update details.
 */
package com.dalrator.sdk.tools;

import com.dalrator.myapp.user.UserProfile;
import com.dalrator.sdk.handler.ServerDataFromQrcode;

import org.json.JSONObject;

public class JsonParser {

	/**
	 * Parses the server data of an app. The optional "update" object gives the newest version, the
	 * message, the download URL and whether the update is mandatory ("1"). Returns null when the
	 * text is not a JSON object.
	 */
	public static ServerDataFromQrcode getDataFromQrcode(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			UserProfile update = null;
			// An "update" value that is missing or is not an object yields no update, so
			// getAppUpdate returns null.
			JSONObject up = jo.optJSONObject("update");
			if (up != null) {
				update = new UserProfile();
				// The values go through UserProfile's setters as they stand: version into email,
				// message into nickname, url into account and the mandatory flag into enabled.
				update.setEmail(up.optString("version", ""));
				update.setNickname(up.optString("message", ""));
				update.setAccount(up.optString("url", ""));
				update.setEnabled(up.optString("enabled", "0"));
			}
			return new ServerDataFromQrcode(jo.optString("modify_time", null), jo.optString("app_id", null),
					jo.optString("secretKey", null), jo.optString("server_name", null),
					jo.optString("description", null), update);
		} catch (Exception e) {
			return null;
		}
	}
}
