// Stand-in for the old WeChat SDK's factory: no WeChat client; the API records the registered app
// id and the last request it is handed, so a run can read what was shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    public static String registeredAppId;
    public static SendMessageToWX.Req lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                lastReq = req;
                // Always true, whereas the SDK returns false when WeChat can't take the request.
                return true;
            }
        };
    }
}
