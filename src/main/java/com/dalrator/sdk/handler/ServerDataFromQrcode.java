/*
 * Read-only result of JsonParser.getDataFromQrcode: each string is null when its key is absent
 * from the JSON, and nothing changes the fields after construction.
 */
package com.dalrator.sdk.handler;

import com.dalrator.myapp.user.UserProfile;

/**
 * An app's server data; appUpdate is null when the server offers no update.
 */
public class ServerDataFromQrcode {

	private String modify_time;
	private String app_id;
	private String secretKey;
	private String server_name;
	private String description;
	/**
	 * A UserProfile holds the update details: JsonParser puts version, message, URL and the
	 * mandatory flag into its email, nickname, account and enabled fields.
	 */
	private UserProfile appUpdate;

	public ServerDataFromQrcode(String modify_time, String app_id, String secretKey, String server_name,
			String description, UserProfile appUpdate) {
		this.modify_time = modify_time;
		this.app_id = app_id;
		this.secretKey = secretKey;
		this.server_name = server_name;
		this.description = description;
		this.appUpdate = appUpdate;
	}

	public String getModify_time() {
		return modify_time;
	}

	public String getApp_id() {
		return app_id;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getServer_name() {
		return server_name;
	}

	public String getDescription() {
		return description;
	}

	public UserProfile getAppUpdate() {
		return appUpdate;
	}
}
