/*
 * Syncs level 101 from the Backend test server, with one extra item appended, then builds adapter
 * rows to check which text views each item shows. Row 0 has a title, a subtitle, a struck-through
 * original price, a current price and an image. Row 1 has neither a subtitle nor prices. Row 2,
 * the added item, has only its sell price.
 */
package com.dalrator.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.view.View;

import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.module.base.SingleItemModuleViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.testing.Backend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MacroPart2AdapterTest {
    @Rule
    public Backend backend = new Backend();

    private SingleItemModuleViewHolder row(MacroPart2Adapter adapter, int position) {
        // getView with no view to reuse builds a fresh row and stores its holder as the view tag,
        // which this helper reads back.
        return (SingleItemModuleViewHolder) adapter.getView(position, null, null).getTag();
    }

    @Test
    public void rowsShowWhatTheItemHas() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Filled from the application's metrics because no SpotliveTabBarRootActivity is started
        // in this test.
        SpotliveTabBarRootActivity.dm = app.getResources().getDisplayMetrics();
        // Appended to the app's item list before the sync, so it arrives with the other items of
        // level 101.
        backend.server.apps.get("APP_SECRET_KEY_02").getJSONArray("items").put(new JSONObject(
                "{itemId:1013,parentId:101,title:'铝芯电缆',type:'1',sellPrice:'59.00',time:'1'}"));
        final boolean[] synced = {false};
        // Syncs with the dialog hidden and waits for the completion callback before reading the
        // stored items.
        DataEngine.getDE().syncData(new AyTransaction(101L, 1L, 0), app, true, () -> synced[0] = true);
        Backend.idleUntil(() -> synced[0]);
        MacroPart2Adapter adapter = new MacroPart2Adapter(app, null);
        adapter.setPart2Items(MousekeTools.getAllItems(101L));

        final SingleItemModuleViewHolder full = row(adapter, 0);
        assertEquals("热销电缆", full.txt_title.getText().toString());
        assertEquals("国标铜芯", full.txt_subTitle.getText().toString());
        assertEquals("¥128.00", full.txt_price.getText().toString());
        // The original price must be struck through when a current price is shown next to it.
        assertTrue((full.txt_price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥99.00", full.txt_price_current.getText().toString());
        // The image loads asynchronously, so the test idles until a drawable is set.
        Backend.idleUntil(() -> full.spotliveImageView.getDrawable() != null);

        SingleItemModuleViewHolder bare = row(adapter, 1);
        assertEquals(View.GONE, bare.txt_subTitle.getVisibility());
        // With no prices, the whole money layout is gone, not just its text views.
        assertEquals(View.GONE, bare.moneylayout.getVisibility());

        SingleItemModuleViewHolder sellOnly = row(adapter, 2);
        assertEquals(View.GONE, sellOnly.txt_price.getVisibility());
        assertEquals(View.VISIBLE, sellOnly.moneylayout.getVisibility());
        assertEquals("¥59.00", sellOnly.txt_price_current.getText().toString());
    }
}
