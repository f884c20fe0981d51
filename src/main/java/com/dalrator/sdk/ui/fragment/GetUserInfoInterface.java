/*
 * Callback that receives user information as raw JSON text.
 */
package com.dalrator.sdk.ui.fragment;

public interface GetUserInfoInterface {
	void afterGetUserInfo(String userInfoJson);
}
