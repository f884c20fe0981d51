// Stand-in for the QQ open SDK entry: no QQ client; each share request is recorded (target and
// bundle) so a run can read what was shared, then reported complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {
    public static String lastTarget;
    public static Bundle lastParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        record("qzone", params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        record("qq", params, listener);
    }

    private void record(String target, Bundle params, IUiListener listener) {
        lastTarget = target;
        lastParams = params;
        // Completes at once with an empty object, whereas the SDK reports back only after QQ
        // returns.
        listener.onComplete(new JSONObject());
    }
}
