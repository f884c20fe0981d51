/*
 * Tests CollectionOperator, which writes and reads a user's favourites string. While logged out,
 * sendRequest and the three-argument getResponse show a login alert, but the two-argument
 * getResponse shows none. After a phone login through TelLoginTask, one write and two reads each
 * report once to the listener. The server keeps the written JSON string keyed by phone number.
 */
package com.dalrator.sdk.tools.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.dalrator.sdk.adapter.DalratorLoginAdapter;
import com.dalrator.sdk.ui.module.task.TelLoginTask;
import com.dalrator.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionOperatorTest {
    @Rule public Backend backend = new Backend();
    /**
     * Listener results in the order they arrive; failures get a prefix so they can be told apart
     * from data.
     */
    final List<String> got = new ArrayList<String>();
    final CollectionOperator.CollectionResultListener listener = new CollectionOperator.CollectionResultListener() {
        public void onFailed(String d) { got.add("failed " + d); }
        public void onSuccess(String d) { got.add(d); }
    };

    @Test
    public void favouritesAreWrittenAndReadBackForTheLoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CollectionOperator op = new CollectionOperator(app);
        // Clearing cookies leaves no logged-in user, which is what triggers the login alerts
        // below.
        DalratorLoginAdapter.clearCookies();
        op.sendRequest("[1]", "w", listener);
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Resetting makes the next getLatestAlertDialog reflect only the next call.
        ShadowAlertDialog.reset();
        op.getResponse(app, "r", listener);
        assertEquals("请先登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.reset();
        op.getResponse(app, listener);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        backend.server.passwords.put("13900000008", "pw8");
        // Logs in through the same task the app uses, then waits until the login adapter reports a
        // user.
        new TelLoginTask("13900000008", "pw8", null, app, null, null, null).executeLast("login");
        Backend.idleUntil(DalratorLoginAdapter::hasLogin);
        op.sendRequest("[\"42\",\"43\"]", "w", listener);
        // Callbacks arrive asynchronously, so the test waits on the list size: entry 0 is the
        // write's reply, entries 1 and 2 are the two reads.
        Backend.idleUntil(() -> got.size() == 1);
        op.getResponse(app, "r", listener);
        Backend.idleUntil(() -> got.size() == 2);
        op.getResponse(app, listener);
        Backend.idleUntil(() -> got.size() == 3);
        assertEquals("[\"42\",\"43\"]", backend.server.collections.get("13900000008"));
        assertEquals("[\"42\",\"43\"]", got.get(1));
        assertEquals("[\"42\",\"43\"]", got.get(2));
    }
}
