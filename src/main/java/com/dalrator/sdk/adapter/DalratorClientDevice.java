/*
 * Builds a device registration record and posts it to the server. sendDeviceInformationToServer is
 * the entry point: it takes the account email and IMEI from getDeviceInformation, adds the last
 * known GPS fix, the engine's secret key and a per-install id from getAir_bundle_key into a JSON
 * body, and sends that body as a JSON task with no progress dialog. The per-install id is created
 * once and kept in preferences, so every later registration reuses it.
 */
package com.dalrator.sdk.adapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.handler.DeviceInformation;
import com.dalrator.sdk.handler.GpsLocation;
import com.dalrator.sdk.helpers.EmailAddressIslegal;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.PreferenceUtil;
import com.dalrator.sdk.ui.module.task.BaseTask;
import com.dalrator.sdk.ui.module.task.Task_Body_JsonEntity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DalratorClientDevice {
    private static JSONObject creatRegisterJson(Context ctx, String send_registration_id) {
        DeviceInformation deviceInformation = getDeviceInformation(ctx);

        JSONObject jo = new JSONObject();
        try {
            // Coordinates default to "0" when the engine is not running or has no last known fix.
            String latitude = "0";
            String longitude = "0";
            if (null != SpotLiveEngine.instance) {
                GpsLocation location = SpotLiveEngine.instance.readLastKnownLocation();
                if (null != location) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
            jo.put("latitude", latitude);
            jo.put("longitude", longitude);
            jo.put(DalratorConfSetting.Send_email, deviceInformation.getGmail());
            jo.put(DalratorConfSetting.Send_registration_id, send_registration_id);
            jo.put("zappKey", SpotLiveEngine.SecretKey);
            jo.put("bundleId", "com.dalrator.apps.dianlanshangcheng");
            jo.put("switching", false);
            jo.put("air_user_id", "");
            jo.put("air_domain", "");
            jo.put("userlogin", "");
            jo.put("air_bundle_key", getAir_bundle_key(ctx));
            jo.put(DalratorConfSetting.Send_type, "1");
            jo.put("subtype", 1);

            // The secret key is kept out of the log
            JSONObject logged = new JSONObject(jo.toString());
            logged.remove("zappKey");
            AyLog.d("注册", logged.toString());
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned and sent.
            e.printStackTrace();
        }

        return jo;
    }

    private static String getAir_bundle_key(Context ctx) {
        PreferenceUtil.init(ctx);
        String air_bundle_key = PreferenceUtil.getString("air_bundle_key", "");
        // An empty stored value means there is no id yet, so a random UUID is generated and
        // committed; later calls return that same id.
        if ("".equals(air_bundle_key)) {
            air_bundle_key = UUID.randomUUID().toString();
            PreferenceUtil.commitString("air_bundle_key", air_bundle_key);
        }
        return air_bundle_key;
    }

    public static DeviceInformation getDeviceInformation(Context ctx) {
        DeviceInformation deviceInformation = new DeviceInformation();
        AccountManager am = AccountManager.get(ctx);
        Account[] accounts = am.getAccounts();
        if (null != accounts) {
            for (Account account : accounts) {
                if (account.type.equals("com.android.email") && null != account.name) {
                    String email = account.name;
                    if (EmailAddressIslegal.isEmail(email)) {
                        deviceInformation.setGmail(email);
                    }
                    break;
                }
                if (account.type.equals("com.google") && null != account.name) {
                    String googleEmail = account.name;
                    if (EmailAddressIslegal.isEmail(googleEmail)) {
                        deviceInformation.setGmail(googleEmail);
                    }
                    break;
                }
                // This placeholder is overwritten if a later account is an email or Google account
                // with a valid name.
                deviceInformation.setGmail("用户未绑定邮箱");
            }
        } else {
            deviceInformation.setGmail("用户未绑定邮箱");
        }
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // The raw device id from the telephony service is stored as the IMEI.
        deviceInformation.setImei(tm.getDeviceId());
        return deviceInformation;
    }

    public static void sendDeviceInformationToServer(Context ctx, String send_registration_id) {
        // Without a registration id nothing is sent.
        if (null == send_registration_id || send_registration_id.length() == 0) {
            return;
        }
        Task_Body_JsonEntity jsonEntity = new Task_Body_JsonEntity(ctx);
        JSONObject data = creatRegisterJson(ctx, send_registration_id);
        jsonEntity.setRequestUrl(DalratorConfSetting.CR_RegisterID_URL, data);
        // Runs without a progress dialog; a failure is ignored and a success is only logged.
        jsonEntity.hideDialog(true);
        jsonEntity.setResponseListener(new BaseTask.ResponseListener() {

            @Override
            public void onSuccess(String reponse) {
                AyLog.d("注册成功", reponse);
            }

            @Override
            public void onFailed(String reason) {
            }
        });
        jsonEntity.execute();
    }

}
