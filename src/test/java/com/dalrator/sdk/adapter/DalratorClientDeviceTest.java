/*
 * Checks that login registers the device with the backend only once the push client has an id. The
 * first login runs with PushManager.clientId cleared, and the second runs after initialization.
 * Exactly one device record must arrive. It must carry that id and the build's
 * SpotLiveEngine.SecretKey under both key fields.
 */
package com.dalrator.sdk.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.AsyncTask;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.module.task.TelLoginTask;
import com.dalrator.testing.Backend;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalratorClientDeviceTest {
    @Rule public Backend backend = new Backend();

    private void login(Application app) throws Exception {
        // Cookies are cleared so that every call performs a fresh login rather than reusing a
        // session.
        DalratorLoginAdapter.clearCookies();
        TelLoginTask task = new TelLoginTask("13900000018", "pw", null, app, null, null, null);
        // executeLast queues the task on the serial executor. The helper waits for FINISHED status
        // rather than for a listener.
        task.executeLast("login");
        Backend.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void deviceIsRegisteredAfterLoginOnlyWithAPushClientId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the password so that the backend accepts this number's login.
        backend.server.passwords.put("13900000018", "pw");
        PushManager.clientId = null;
        login(app);
        PushManager.getInstance().initialize(app);
        login(app);
        Backend.idleUntil(() -> !backend.server.devices.isEmpty());
        assertEquals(1, backend.server.devices.size());
        JSONObject device = backend.server.devices.get(0);
        assertEquals(PushManager.clientId, device.getString("registration_id"));
        assertEquals(SpotLiveEngine.SecretKey, device.getString("Aysecret"));
        assertEquals(SpotLiveEngine.SecretKey, device.getString("zappKey"));
    }
}
