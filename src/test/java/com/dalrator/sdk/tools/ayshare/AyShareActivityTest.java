/*
 * Tests the share screen that SpotLiveEngine.startShareActivity starts, which lists four share
 * targets. Tapping a row sends either the synced item's title and description or the app's own
 * title to WXAPIFactory or Tencent, whose lastReq, lastTarget and lastParams fields record the
 * last request. Item data must be synced before the screen is opened with an item id, because that
 * is where the shared text comes from.
 */
package com.dalrator.sdk.tools.ayshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.SyncDataListener;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.testing.Backend;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AyShareActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Builds a fresh share screen on every call, so each click acts on a new activity; passing
     * null ids opens it with no item.
     */
    private ListView open(Long itemId, Long categoryId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpotLiveEngine.startShareActivity(from, itemId, categoryId);
        // Robolectric does not launch started activities by itself, so the intent that
        // startShareActivity fired from the plain activity is taken from its shadow and built
        // here.
        Activity share = Robolectric.buildActivity(AyShareActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        return (ListView) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sharesTheItemOrElseTheApp() throws Exception {
        // A one-element array lets the anonymous listener set the flag, and idleUntil polls that
        // flag.
        final boolean[] synced = {false};
        DataEngine.getDE().syncData(new AyTransaction(103L, 1L, 0), RuntimeEnvironment.getApplication(), true,
                new SyncDataListener() {
            public void syncComplete() {
                synced[0] = true;
            }
        });
        Backend.idleUntil(() -> synced[0]);

        ListView list = open(1031L, 103L);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("微信好友", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Row 0 sends a WXAPIFactory request whose title and description come from item 1031, with
        // a thumbnail attached.
        list.performItemClick(null, 0, 0);
        assertEquals("电缆生产", WXAPIFactory.lastReq.message.title);
        assertEquals("电缆生产线介绍", WXAPIFactory.lastReq.message.description);
        assertNotNull(WXAPIFactory.lastReq.message.thumbData);
        // Row 2 goes to Tencent with target "qq" and puts the item's description in the summary
        // parameter.
        open(1031L, 103L).performItemClick(null, 2, 2);
        assertEquals("qq", Tencent.lastTarget);
        assertEquals("电缆生产线介绍", Tencent.lastParams.getString("summary"));

        // With no item, rows 3 and 1 fall back to the app title, going to "qzone" and to
        // WXAPIFactory respectively.
        open(null, null).performItemClick(null, 3, 3);
        assertEquals("qzone", Tencent.lastTarget);
        assertEquals("电缆商城", Tencent.lastParams.getString("title"));
        open(null, null).performItemClick(null, 1, 1);
        assertEquals("电缆商城", WXAPIFactory.lastReq.message.title);
    }
}
