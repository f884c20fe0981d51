/*
 * Tests SpotliveTabBarRootActivity, the launcher. The default app's home items become radio-button
 * tabs, with the first level opened inside the local activity manager; tapping a tab opens its
 * level and writes it to userInfo; two back presses within 1.5 seconds exit; and a mandatory
 * update dialog opens its download link. The static helpers start, tabs and levelTitle are shared
 * with AppStart, and the server's app JSON is changed in place to vary the items and the update
 * entry.
 */
package com.dalrator.sdk.ui.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrator.apps.dianlanshangcheng.R;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ui.view.CustomProgressDialog;
import com.dalrator.testing.Backend;
import com.dalrator.testing.RealTabs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Group.class, RealTabs.Host.class, RealTabs.Spec.class,
        RealTabs.NoSandbox.class})
public class SpotliveTabBarRootActivityTest {
    @Rule
    public Backend backend = new Backend();

    /** Starts the launcher and waits until the home level has been synced and shown. */
    static SpotliveTabBarRootActivity start() throws Exception {
        final SpotliveTabBarRootActivity a = Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup().get();
        // The full-screen cover view turning GONE is the signal that the first level is shown.
        Backend.idleUntil(() -> a.findViewById(R.id.ifFullParent).getVisibility() == View.GONE);
        return a;
    }

    static String tabs(SpotliveTabBarRootActivity a) {
        RadioGroup group = (RadioGroup) a.findViewById(R.id.tab_radiogroup);
        String titles = "";
        for (int i = 0; i < group.getChildCount(); i++) {
            // Titles are joined with spaces and the trailing space is trimmed, so an empty tab bar
            // gives "".
            titles += ((RadioButton) group.getChildAt(i)).getText() + " ";
        }
        return titles.trim();
    }

    static String levelTitle(SpotliveTabBarRootActivity a) {
        // Reads the title from the level activity the tab host is currently showing.
        return ((TextView) a.getLocalActivityManager().getCurrentActivity().findViewById(R.id.title_aylist))
                .getText().toString();
    }

    private JSONObject app() {
        return backend.server.apps.get("APP_SECRET_KEY_02");
    }

    @Test
    public void startShowsHomeItemsAsTabsWithTheFirstLevelOpen() throws Exception {
        final SpotliveTabBarRootActivity a = start();
        assertEquals("首页 分类 视频 我的", tabs(a));
        Backend.idleUntil(() -> "热销电缆".equals(levelTitle(a)));

        // Six home items under parent 1 give five tabs, so 六 never appears.
        app().getJSONArray("items").put(new JSONObject("{itemId:105,parentId:1,title:五,type:'1'}"))
                .put(new JSONObject("{itemId:106,parentId:1,title:六,type:'1'}"));
        assertEquals("首页 分类 视频 我的 五", tabs(start()));

        JSONArray items = app().getJSONArray("items");
        // With no items, no tabs are built and the network alert is shown.
        app().put("items", new JSONArray());
        SpotliveTabBarRootActivity empty = start();
        assertEquals("", tabs(empty));
        assertEquals("可能是由于网络原因没能获取到数据",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        app().put("items", items);
        CustomProgressDialog dialog = new CustomProgressDialog(empty, 0);
        dialog.show();
        // With the items restored, onReload syncs again, dismisses the dialog when done and
        // rebuilds the tabs on the same activity.
        SpotliveTabBarRootActivity.onReloadListener.onReload(dialog);
        Backend.idleUntil(() -> !dialog.isShowing());
        assertEquals("首页 分类 视频 我的 五", tabs(empty));
    }

    @Test
    public void tappingATabOpensItsLevel() throws Exception {
        final SpotliveTabBarRootActivity a = start();
        RadioGroup group = (RadioGroup) a.findViewById(R.id.tab_radiogroup);
        group.getChildAt(1).performClick();
        assertEquals(1, a.getTabHost().getCurrentTab());
        Backend.idleUntil(() -> "扫一扫".equals(levelTitle(a)));
        assertEquals(102, SpotLiveEngine.userInfo.getLong("itemId", 0));
        assertEquals(1, SpotLiveEngine.userInfo.getLong("parentId", 0));
        assertEquals(1, SpotLiveEngine.userInfo.getInt("type", 0));

        // Checking an id that no tab button has, the first button's id plus 4, shows the no-data
        // toast and leaves both the current tab and userInfo unchanged.
        group.check(group.getChildAt(0).getId() + 4);
        assertEquals(a.getString(R.string.server_no_data), ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.getTabHost().getCurrentTab());
        assertEquals(102, SpotLiveEngine.userInfo.getLong("itemId", 0));
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        SpotliveTabBarRootActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertEquals(a.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // Waiting 1600 ms goes past the 1.5 second window, so the next press shows the toast again
        // instead of exiting; the third press, within the window, finishes the activity.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        a.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mandatoryUpdateOpensTheLink() throws Exception {
        // With enabled set to '1', the dialog's positive button starts an ACTION_VIEW intent for
        // the update url.
        app().put("update",
                new JSONObject("{version:'3.1.0',message:请更新,url:'http://127.0.0.1/new.apk',enabled:'1'}"));
        SpotliveTabBarRootActivity a = start();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请更新", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf((Activity) a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/new.apk", view.getDataString());
    }
}
