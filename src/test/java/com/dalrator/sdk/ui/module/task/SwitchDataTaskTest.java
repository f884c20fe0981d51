/*
 * Tests SwitchDataTask, which moves the launcher to another app key. The home tabs are rebuilt
 * from the other app's items, SecretKey and the stored settings change, the old key is kept in its
 * own setting, and the switch is recorded in the switch_history table. A key the server doesn't
 * know leaves SecretKey and the app id setting as they were.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrator.apps.dianlanshangcheng.R;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.testing.Backend;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchDataTaskTest {
    @Rule
    public Backend backend = new Backend();

    @After
    public void restoreKey() {
        // SecretKey is static, so leaving the switched key in place would change what later tests
        // request.
        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_02";
    }

    private static String setting(String name, String domain) {
        // Assumes the setting exists; if readSingleSettingWithKey returns null, getValue fails the
        // test with an exception.
        return MousekeTools.getAppSettingHandler().readSingleSettingWithKey(name, domain).getValue();
    }

    @Test
    public void switchRebuildsTheHomeTabsFromTheOtherApp() throws Exception {
        SpotliveTabBarRootActivity home = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
        final RadioGroup tabs = (RadioGroup) home.findViewById(R.id.tab_radiogroup);
        // The default app gives four tabs; the other app gives two, the first titled 宏润首页.
        Backend.idleUntil(() -> tabs.getChildCount() == 4);

        new SwitchDataTask(home, "APP_SECRET_KEY_03").execute();
        Backend.idleUntil(() -> tabs.getChildCount() == 2);
        assertEquals("宏润首页", ((RadioButton) tabs.getChildAt(0)).getText().toString());
        assertEquals("APP_SECRET_KEY_03", SpotLiveEngine.SecretKey);
        assertEquals("APP_SECRET_KEY_03", setting("uni_key", "dalrator"));
        assertEquals("APP_SECRET_KEY_02", setting("old_secretkey_name", "old_secretkey_domain"));
        assertEquals("3", setting("appid_name", "appid_domain"));
        assertEquals("20261105", setting("modify_time_Name", "modify_time_Domain"));
        // The switch_history row maps the new key to the app's name.
        assertEquals("宏润", DatabaseUtils.stringForQuery(home.openOrCreateDatabase("dalrator.db", 0, null),
                "SELECT name FROM switch_history WHERE secretKey = ?", new String[] {"APP_SECRET_KEY_03"}));

        final SwitchDataTask unknown = new SwitchDataTask(home, "NO_SUCH_KEY");
        unknown.execute();
        // Waiting on the task's FINISHED status is needed because no visible change follows a
        // failed switch.
        Backend.idleUntil(() -> unknown.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("APP_SECRET_KEY_03", SpotLiveEngine.SecretKey);
        assertEquals("3", setting("appid_name", "appid_domain"));
        assertTrue(MousekeTools.getAllItems(1L).isEmpty());
    }
}
