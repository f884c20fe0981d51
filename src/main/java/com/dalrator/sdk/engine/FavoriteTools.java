/*
 * Caches the logged-in user name from preferences. initFavoritePath loads it only while the cache
 * is null, and clearUserName forces the next call to reload it.
 */
package com.dalrator.sdk.engine;

import com.dalrator.sdk.tools.PreferenceUtil;

public class FavoriteTools {
    public static String userName;

    public static void clearUserName() {
        userName = null;
    }

    public static void setUserName() {
        PreferenceUtil.init(SpotLiveEngine.appContext);
        // Gives "" when no name was saved. userName is then non-null, so initFavoritePath will not
        // reload it.
        userName = PreferenceUtil.getString("login_userName", "");
    }

    public static void initFavoritePath() {
        if (userName == null) {
            setUserName();
        }
    }
}
