/*
 * Fetches app settings from a server keyed by the current secret key and, from the same response,
 * decides whether to announce a mandatory or an optional update. sendRequest builds the POST and
 * hands it to the thread engine as an AyRunnable. Its response listener parses the reply, forwards
 * the raw text to the AyfoListener, compares versions with needUpdate and calls the
 * UpdateListener. A persisted prompt counter throttles optional-update notices across instances.
 * When no mandatory update is flagged, the reply's app id and modify time are written to the app
 * settings.
 */
package com.dalrator.sdk.ui.module.task;

import android.content.Context;

import com.dalrator.myapp.user.UserProfile;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.broker.requestprocessor.Req_Load_Setting;
import com.dalrator.sdk.handler.ServerDataFromQrcode;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.thread.AyRunnable;
import com.dalrator.sdk.thread.ThreadEngine;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.tools.PreferenceUtil;

import org.apache.http.client.methods.HttpPost;

public class GetGuodutuTask {

    public static interface AyfoListener {
        void onFailed(final String reason);

        void onSuccess(String response);
    }

    public static interface UpdateListener {
        void onCanUpdate(String content, String url);

        void onMustUpdate(String content, String url);
    }

    private String url = null;
    Context context = null;
    /**
     * Counts optional-update responses since the last optional prompt, loaded from and saved to
     * preferences under "hasTishiCount"; it cycles from 0 to 9, so the prompt shows on one
     * response in ten.
     */
    int hasTishiCount = 0;
    AyfoListener ayfoListener;
    UpdateListener updateListener;

    public GetGuodutuTask(Context context) {
        this.context = context;
        // PreferenceUtil is initialised before the read so the counter carries over between task
        // instances.
        PreferenceUtil.init(context);
        hasTishiCount = PreferenceUtil.getInt("hasTishiCount", 0);
    }

    /**
     * Both parts are parsed as decimal ints; a non-numeric part throws NumberFormatException,
     * which nothing here catches.
     */
    private boolean firstDengyuSecond(String first, String second) {
        boolean result = false;
        if (Integer.parseInt(first) - Integer.parseInt(second) == 0) {
            result = true;
        } else
            result = false;
        return result;
    }

    private boolean firstXiaoyuSecond(String first, String second) {
        boolean result = false;
        if (Integer.parseInt(first) - Integer.parseInt(second) < 0) {
            result = true;
        } else
            result = false;
        return result;
    }

    private String getGuodutuUrl() {
        return DalratorConfSetting.GetGuodutu_URL
                + SpotLiveEngine.SecretKey;
    }

    /**
     * Returns true only when both versions have exactly three dot-separated parts and the current
     * one is lower, compared as numbers part by part from the left. Example: "1.2.9" against
     * "1.3.0" gives true at the second part, "1.10.0" against "1.9.5" gives false because 10 > 9,
     * and "1.2" or an empty string gives false.
     */
    final boolean needUpdate(final String currentVersion,
            final String newestVersion) {
        boolean result = true;
        if (currentVersion.equals("") || newestVersion.equals("")) {
            result = false;
        } else {
            // The dot sits in a character class because split takes a regular expression.
            String[] splits1 = currentVersion.split("[.]");
            String[] splits2 = newestVersion.split("[.]");
            int length1 = splits1.length;
            int length2 = splits2.length;
            if (length1 == 3 && length2 == 3) {

                if (firstXiaoyuSecond(splits1[0], splits2[0]))
                    result = true;
                else if (firstDengyuSecond(splits1[0], splits2[0])) {

                    if (firstXiaoyuSecond(splits1[1], splits2[1]))
                        result = true;
                    else if (firstDengyuSecond(splits1[1], splits2[1])) {

                        if (firstXiaoyuSecond(splits1[2], splits2[2]))
                            result = true;
                        else
                            result = false;
                    } else
                        result = false;

                } else
                    result = false;
            } else
                result = false;
        }

        return result;
    }

    public void sendRequest() {
        url = getGuodutuUrl();
        HttpPost post = new HttpPost(url);
        new Req_Load_Setting().processHttpParams(post, null);
        AyRunnable sRunnable = new AyRunnable(context, post);
        sRunnable.setResponseListener(new BaseTask.ResponseListener() {

            @Override
            public void onSuccess(String response) {
                // A response equal to NULL_result is dropped without calling either listener.
                if (response.equals(DalratorConfSetting.NULL_result)) {
                } else {
                    ServerDataFromQrcode dataFromQrcode = JsonParser
                            .getDataFromQrcode(response);
                    if (dataFromQrcode != null) {
                        if (ayfoListener != null) {
                            // The raw response is forwarded before any update check, so the
                            // AyfoListener sees every parsed response whether or not an update
                            // follows.
                            ayfoListener.onSuccess(response);
                        }
                        boolean needShowUpdate = false;
                        UserProfile userProfile = dataFromQrcode.getAppUpdate();
                        if (userProfile != null) {
                            String version = userProfile.getToken();
                            // The update check runs only when the token is null or equals
                            // "YOUR_DALRATOR_APP_KEY".
                            if (version == null
                                    || version.equals("YOUR_DALRATOR_APP_KEY")) {
                                // The current version comes from getVersion(context); the newest
                                // version, message and download URL come from getEmail,
                                // getNickname and getAccount as they stand.
                                String currentVersion = userProfile
                                        .getVersion(context);
                                String newestVersion = userProfile.getEmail();
                                String updateContent = userProfile.getNickname();
                                String url = userProfile.getAccount();
                                if (needUpdate(currentVersion, newestVersion)) {
                                    // isEnabled selects the mandatory path, and needShowUpdate
                                    // then blocks the settings write below.
                                    if (userProfile.isEnabled()) {
                                        needShowUpdate = true;
                                        if ("".equals(updateContent)) {
                                            // An empty message is replaced by a default prompt
                                            // built around the app name resource.
                                            updateContent = "亲，"
                                                    + MousekeTools
                                                            .getTextFromResId(
                                                                    context,
                                                                    ResourceLookup
                                                                            .getResId("R.string.app_name"))
                                                    + "有新版本哦,为了让您的体验更好，赶快去更新吧~";
                                        }
                                        if (updateListener != null) {
                                            updateListener.onMustUpdate(
                                                    updateContent, url);
                                            needShowUpdate = true;
                                        }

                                    } else {
                                        // The optional prompt shows only when the counter is 0.
                                        // Example: a stored 0 shows the prompt and saves 1; a
                                        // stored 9 stays silent, climbs to 10, wraps to 0 and is
                                        // saved, so the next optional-update response shows it
                                        // again.
                                        if (hasTishiCount == 0) {
                                            if ("".equals(updateContent)) {
                                                updateContent = MousekeTools
                                                        .getTextFromResId(
                                                                context,
                                                                ResourceLookup
                                                                        .getResId("R.string.app_name"))
                                                        + "有新版本了!";
                                            }
                                            if (updateListener != null) {
                                                updateListener.onCanUpdate(
                                                        updateContent, url);
                                            }

                                        }

                                        hasTishiCount++;
                                        if (hasTishiCount >= 10) {
                                            hasTishiCount = 0;
                                        }

                                        // Saved on every optional-update response, whether shown
                                        // or not, so the cycle continues across restarts.
                                        PreferenceUtil.commitInt(
                                                "hasTishiCount", hasTishiCount);

                                    }
                                }
                            }

                        }
                        // Settings are written only when the reply has a modify time and no
                        // mandatory update was flagged; the optional path leaves needShowUpdate
                        // false and still writes them.
                        if (dataFromQrcode.getModify_time() != null) {
                            if (!needShowUpdate) {
                                SpotLiveEngine.AppId = dataFromQrcode.getApp_id();
                                MousekeTools.getAppSettingHandler()
                                        .writeSetting(
                                                "modify_time_Name",
                                                dataFromQrcode.getModify_time(),
                                                "modify_time_Domain");
                                MousekeTools.getAppSettingHandler()
                                        .writeSetting(
                                                "appid_name",
                                                SpotLiveEngine.AppId,
                                                "appid_domain");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String reason) {
                // Request failures reach only the AyfoListener; the UpdateListener gets no call.
                if (null != ayfoListener) {
                    ayfoListener.onFailed(reason);
                }
            }

        });
        // The request runs asynchronously, so sendRequest returns before any listener is called.
        ThreadEngine.getTe().postRunnable(sRunnable);
    }

    public void setAyfoListener(AyfoListener ayfoListener) {
        this.ayfoListener = ayfoListener;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

}
