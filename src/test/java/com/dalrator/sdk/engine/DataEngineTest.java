/*
 * Robolectric test of DataEngine.syncData against the Backend server. It syncs item 1's level and
 * then level 101, and queries the stored items through MousekeTools. It then stops the server and
 * syncs again with the dialog shown. That failed sync must still complete and close its dialog,
 * and it must leave the two stored items of level 101 in place.
 */
package com.dalrator.sdk.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.dalrator.sdk.engine.broker.items.ServerDataSynchroHandler;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataEngineTest {
    @Rule
    public Backend backend = new Backend();
    /**
     * Counts syncComplete calls so that sync can wait for its own callback.
     */
    private int completed;

    private void sync(AyTransaction transaction, Activity activity, boolean hideDialog) throws Exception {
        final int before = completed;
        DataEngine.getDE().syncData(transaction, activity, hideDialog, new SyncDataListener() {
            @Override
            public void syncComplete() {
                completed++;
            }
        });
        // ServerDataSynchroHandler.isRequesting must already be set when syncData returns and must
        // be clear once the callback has run.
        assertTrue(ServerDataSynchroHandler.isRequesting);
        Backend.idleUntil(() -> completed > before);
        assertFalse(ServerDataSynchroHandler.isRequesting);
    }

    @Test
    public void syncedLevelIsQueriedAndKeptWhenSyncFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AyTransaction level = new AyTransaction(101L, 1L, 0);
        // Item 1's level is synced first because later checks read item 104 under parent 1.
        sync(new AyTransaction(1L, null, 0), activity, true);
        sync(level, activity, true);

        // Type "22" items are picked by getItemsFromType and excluded by getItemsApartFromType, so
        // level 101 holds one item of each kind.
        List search = MousekeTools.getItemsFromType(101L, "22", 0);
        assertEquals(1, search.size());
        assertEquals("搜索", ((Item) search.get(0)).getTitle());
        Item cable = (Item) MousekeTools.getItemsApartFromType(101L, "22").get(0);
        assertEquals(Long.valueOf(1011), cable.getItemId());
        assertEquals("99.00", cable.getSellPrice());
        assertEquals("电缆商城", MousekeTools.getItemWithTransaction(level).getScreentitle());
        assertEquals(Integer.valueOf(1), MousekeTools.getItemFromItemId(104L, 1L).getNext_access_level());
        // Item 1011 is stored under parent 101, so a lookup with parent 102 finds nothing.
        assertNull(MousekeTools.getItemFromItemId(1011L, 102L));

        backend.server.stop();
        // hideDialog false makes a dialog appear, and the failing sync must still dismiss it.
        sync(level, activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals(2, MousekeTools.getAllItems(101L).size());
    }
}
