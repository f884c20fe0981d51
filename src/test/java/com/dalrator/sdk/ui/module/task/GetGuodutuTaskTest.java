/*
 * Tests GetGuodutuTask, the version check run at start-up. The server's update entry for the app
 * key decides between a mandatory prompt, an optional prompt, or no prompt; answers that are not
 * mandatory store the app id and modify time settings. check runs one task whose listeners append
 * to calls, so assertions can read the whole sequence. Optional prompts are limited by a
 * hasTishiCount counter in PreferenceUtil, and a separate test pins needUpdate's version
 * comparison.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.tools.PreferenceUtil;
import com.dalrator.testing.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetGuodutuTaskTest {
    private static final String URL = "http://127.0.0.1/download/dianlan.apk";
    @Rule public Backend backend = new Backend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /** One check at start, as the home screen runs it; waits for the answer on the main looper. */
    private void check() throws Exception {
        GetGuodutuTask task = new GetGuodutuTask(context);
        task.setUpdateListener(new GetGuodutuTask.UpdateListener() {
            public void onCanUpdate(String content, String url) {
                calls.add("can " + content + " " + url);
            }

            public void onMustUpdate(String content, String url) {
                calls.add("must " + content + " " + url);
            }
        });
        task.setAyfoListener(new GetGuodutuTask.AyfoListener() {
            public void onFailed(String str) {
                calls.add("failed");
            }

            public void onSuccess(String str) {
                calls.add("answer");
            }
        });
        // Pending main-looper work is drained first, so the loop below sees an idle looper only
        // until the task posts its answer.
        shadowOf(Looper.getMainLooper()).idle();
        task.sendRequest();
        // Polls up to 100 times at 50 ms intervals, about five seconds, while the looper stays
        // idle; the idle call after the loop then delivers the answer.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serveUpdate(String version, String message, String enabled) throws Exception {
        // Puts an update entry on the app the server serves for the default key; in these tests
        // enabled "1" gives a mandatory prompt and "0" an optional one.
        backend.server.apps.get("APP_SECRET_KEY_02").put("update", new JSONObject()
                .put("version", version).put("message", message).put("url", URL).put("enabled", enabled));
    }

    private String stored(String name, String domain) {
        VarSetting s = MousekeTools.getAppSettingHandler().readSingleSettingWithKey(name, domain);
        // Null when the setting was never written.
        return s == null ? null : s.getValue();
    }

    @Test
    public void mandatoryUpdatePromptsEveryTimeAndStoresNothing() throws Exception {
        // An empty message gets the app's default mandatory text; a mandatory answer prompts on
        // every check and never writes the settings.
        serveUpdate("3.0.6", "", "1");
        check();
        serveUpdate("4.0.0", "快更新", "1");
        check();
        assertEquals("[answer, must 亲，电缆商城有新版本哦,为了让您的体验更好，赶快去更新吧~ " + URL
                + ", answer, must 快更新 " + URL + "]", calls.toString());
        assertNull(stored("modify_time_Name", "modify_time_Domain"));
        assertNull(stored("appid_name", "appid_domain"));
    }

    @Test
    public void optionalUpdatePromptsOnFirstOfTenChecksAndStores() throws Exception {
        serveUpdate("3.1.0", "", "0");
        check();
        assertTrue(calls.contains("can 电缆商城有新版本了! " + URL));
        // After the first optional prompt the counter is 1; nine more checks bring it back to 0
        // with no further prompt, and the eleventh check prompts again.
        assertEquals(1, PreferenceUtil.getInt("hasTishiCount", -1));
        assertEquals("20261201", stored("modify_time_Name", "modify_time_Domain"));
        assertEquals("2", stored("appid_name", "appid_domain"));
        for (int i = 1; i < 10; i++) {
            check();
        }
        assertEquals(0, PreferenceUtil.getInt("hasTishiCount", -1));
        assertEquals(1, calls.stream().filter(c -> c.startsWith("can")).count());
        check();
        assertEquals(2, calls.stream().filter(c -> c.startsWith("can")).count());
    }

    @Test
    public void noNewerVersionStoresAndNullAnswerIsDropped() throws Exception {
        // With the app entry removed, no listener is called and nothing is stored; once the entry
        // is restored, an answer with no update stores both settings.
        JSONObject app = backend.server.apps.remove("APP_SECRET_KEY_02");
        check();
        assertEquals("[]", calls.toString());
        assertNull(stored("modify_time_Name", "modify_time_Domain"));

        backend.server.apps.put("APP_SECRET_KEY_02", app);
        check();
        assertEquals("[answer]", calls.toString());
        assertEquals("20261201", stored("modify_time_Name", "modify_time_Domain"));
        assertEquals("2", stored("appid_name", "appid_domain"));
    }

    @Test
    public void needUpdateComparesThreeNumericPartsInOrder() {
        GetGuodutuTask task = new GetGuodutuTask(context);
        // Parts are compared as numbers from left to right, so 1.2.9 is older than 1.10.0 because
        // 2 < 10; equal versions, two-part versions and an empty version never call for an update.
        assertTrue(task.needUpdate("1.2.9", "1.10.0"));
        assertTrue(task.needUpdate("3.0.5", "3.0.6"));
        assertTrue(task.needUpdate("3.0.5", "4.0.0"));
        assertFalse(task.needUpdate("1.10.0", "1.2.9"));
        assertFalse(task.needUpdate("3.0.5", "3.0.5"));
        assertFalse(task.needUpdate("2.0.0", "1.9.9"));
        assertFalse(task.needUpdate("1.2", "1.3.0"));
        assertFalse(task.needUpdate("", "1.0.0"));
    }
}
