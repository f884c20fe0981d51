/*
 * Drives UIViewAcitivity under Robolectric against the stub backend that the Backend rule starts
 * fresh for each test. A level is opened by item and parent id in one of two ways: by writing it
 * into SpotLiveEngine.userInfo and starting the activity directly, or by calling
 * MousekeTools.displayNextUi and starting the intent it queues. Either way the main looper is then
 * idled until the module layout reports an update. Some tests edit the served app JSON in place,
 * which changes what the server returns on later requests.
 */
package com.dalrator.sdk.ui.stage.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.ayshare.AyShareActivity;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.lazyboss.LazyBossChooseKindActivity;
import com.dalrator.testing.Backend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIViewAcitivityTest {
    @Rule public Backend backend = new Backend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startApp() throws Exception {
        // Reset before the root activity is created. The helpers below call userInfo.edit() and
        // pass userInfo on, so they depend on that creation setting it again.
        SpotLiveEngine.userInfo = null;
        Robolectric.buildActivity(SpotliveTabBarRootActivity.class).create();
        Backend.idleUntil(() -> MousekeTools.getItemFromItemId(101L, 1L) != null);
    }

    /** Stores the item's level as the tab bar's saveNextLevelData does. */
    private UIViewAcitivity open(long itemId, long parentId) throws Exception {
        Item item = MousekeTools.getItemFromItemId(itemId, parentId);
        // commit writes synchronously, so the keys are stored before the activity is built. The
        // type is parsed from a string, so a non-numeric type throws here, and an item that has
        // not loaded throws NullPointerException.
        SpotLiveEngine.userInfo.edit().putLong("parentId", parentId).putLong("itemId", itemId)
                .putInt("type", Integer.parseInt(item.getType())).putString("theme", item.getOption1()).commit();
        return open(new Intent(app, UIViewAcitivity.class));
    }

    private UIViewAcitivity open(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the views exist before
        // the wait.
        UIViewAcitivity a = Robolectric.buildActivity(UIViewAcitivity.class, intent).setup().get();
        Backend.idleUntil(() -> a.getModuleLayout().isUpdate());
        return a;
    }

    /** Opens the level as a type "22" item's handler does, with the given ui type. */
    private UIViewAcitivity next(long itemId, long parentId, int type) throws Exception {
        // The level is started from the application context, so its intent lands in the
        // application's queue of started activities, which the next line pops.
        MousekeTools.displayNextUi(itemId, parentId, type, "", null, SpotLiveEngine.userInfo, app);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResourceLookup.getResId("R.id." + id));
    }

    private static int icon(Activity a) {
        // Gives the drawable resource id that Robolectric recorded for the title_qrcode image; any
        // other view type there throws ClassCastException.
        return shadowOf(((ImageView) view(a, "title_qrcode")).getDrawable()).getCreatedFromResId();
    }

    private static boolean placeholderShown(Activity a) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void levelShowsTitlePlaceholderAndTitleIcon() throws Exception {
        UIViewAcitivity level = open(101, 1);
        assertEquals("热销电缆", ((TextView) view(level, "title_aylist")).getText().toString());
        assertFalse(placeholderShown(level));
        assertEquals(ResourceLookup.getResId("R.drawable.app_search_icon"), icon(level));
        assertEquals(ResourceLookup.getResId("R.drawable.scanner_icon"), icon(open(102, 1)));
        // The same item 1012 under 101 shows the placeholder with ui type 22 but not with type 8.
        assertTrue(placeholderShown(next(1012, 101, 22)));
        assertFalse(placeholderShown(next(1012, 101, 8)));

        // This is the same object the server reads on every /items request. Removing index 1 three
        // times drops the three entries after the first, so later loads see the shorter list.
        JSONArray items = backend.server.apps.get("APP_SECRET_KEY_02").getJSONArray("items");
        for (int i = 0; i < 3; i++) items.remove(1);
        MousekeTools.displayNextUi(1L, 0L, 8, "", null, SpotLiveEngine.userInfo, app);
        // Built by hand rather than through open(Intent), because loginSuccess has to run before
        // the wait for the update.
        UIViewAcitivity home = Robolectric.buildActivity(UIViewAcitivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        home.getModuleLayout().loginSuccess();
        Backend.idleUntil(() -> home.getModuleLayout().isUpdate());
        assertEquals(ResourceLookup.getResId("R.drawable.app_search_icon"), icon(home));
    }

    @Test
    public void logisticsLevelSharesFromItsTitleButton() throws Exception {
        // This is the very JSONObject stored under APP_SECRET_KEY_02, so option7 also changes that
        // entry, and key 51 ends up serving the same items.
        JSONObject logistics = backend.server.apps.get("APP_SECRET_KEY_02");
        logistics.getJSONArray("items").getJSONObject(0).put("option7", "右上角添加分享");
        backend.server.apps.put("APP_SECRET_KEY_51", logistics);
        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_51";
        boolean[] synced = {false};
        // The flag is held in an array because a lambda can only capture effectively final locals.
        DataEngine.getDE().syncData(new AyTransaction(1L, null, 0), app, true, () -> synced[0] = true);
        Backend.idleUntil(() -> synced[0]);
        UIViewAcitivity level = open(101, 1);
        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_02";
        Thread.sleep(510);
        view(level, "title_right").performClick();
        assertEquals(AyShareActivity.class.getName(),
                shadowOf(level).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedCityShowsOnTheButtonAndIsSaved() throws Exception {
        open(101, 1);
        UIViewAcitivity level = open(1011, 101);
        // Level 1011 starts the chooser for a result on its own, so the request is already queued
        // when setup returns.
        Intent chooser = shadowOf(level).getNextStartedActivityForResult().intent;
        Activity pick = Robolectric.buildActivity(LazyBossChooseKindActivity.class, chooser).setup().get();
        ((ListView) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 2, 2);
        // receiveResult hands the chooser's result intent to the level as onActivityResult would
        // receive it. Only after that do the title and the saved city change.
        shadowOf(level).receiveResult(chooser, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("宁波", ((TextView) view(level, "title_right")).getText().toString());
        assertEquals("浙江-宁波", SpotliveModule.getLazyBossLastCity(level));
    }
}
