/*
 * Parses JSON text into a wrapper; the private constructor makes getUserInfo the only way to
 * create one, and it returns null on invalid text.
 */
package com.dalrator.sdk.helpers;

import org.json.JSONObject;

public class UserInfo {
    public final JSONObject json;

    private UserInfo(JSONObject json) {
        this.json = json;
    }

    public static UserInfo getUserInfo(String json) {
        try {
            return new UserInfo(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
