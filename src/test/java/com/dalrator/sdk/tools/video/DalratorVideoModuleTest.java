/*
 * Tests the video level. After a sync, displayNextUi opens a UIViewAcitivity whose module is a
 * DalratorVideoModule that plays the item's video URL and shows its description in a web view. The
 * test drives playback through the shadow video view, checks the time labels and seek bar, toggles
 * the control bars by tapping the video, switches orientation and backs out. The static display
 * metrics and userInfo preferences must be set before the level is opened.
 */
package com.dalrator.sdk.tools.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalrator.sdk.engine.DataEngine;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DalratorVideoModuleTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * A down and an up event at the same time and place act as a tap; the looper is then advanced
     * so that delayed hide tasks get their chance to run.
     */
    private void tapAndWait(DalratorVideoModule m, long seconds) {
        long t = SystemClock.uptimeMillis();
        m.mVideo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        m.mVideo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void videoLevelPlaysItsItemAndHandlesControls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The module reads these statics while building its layout, so they must be set before the
        // activity is created.
        SpotliveTabBarRootActivity.dm = app.getResources().getDisplayMetrics();
        SpotLiveEngine.userInfo = app.getSharedPreferences("next_ui", 0);
        final boolean[] synced = {false};
        DataEngine.getDE().syncData(new AyTransaction(1L, null, 0), app, true, () -> synced[0] = true);
        Backend.idleUntil(() -> synced[0]);
        // displayNextUi starts the level from the application context, so its intent is taken from
        // the application shadow.
        MousekeTools.displayNextUi(103L, 1L, 34, null, null, SpotLiveEngine.userInfo, app);
        UIViewAcitivity activity = Robolectric.buildActivity(UIViewAcitivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final DalratorVideoModule m = (DalratorVideoModule) activity.getModuleLayout();
        // The video path is set asynchronously, so the test polls for it before comparing it with
        // the server host.
        Backend.idleUntil(() -> shadowOf(m.mVideo).getVideoPath() != null);
        assertEquals(backend.server.getHost() + "/video/cable.mp4", shadowOf(m.mVideo).getVideoPath());
        assertTrue(shadowOf(m.descWeb).getLastLoadDataWithBaseURL().data.contains("电缆生产线介绍"));

        // A duration of 120000 ms is formatted as minutes and seconds, so onPrepared shows 02:00.
        shadowOf(m.mVideo).setDuration(120000);
        shadowOf(m.mVideo).getOnPreparedListener().onPrepared(null);
        assertEquals("02:00", m.mDurationTime.getText().toString());
        m.mPlay.performClick();
        assertTrue(m.mVideo.isPlaying());
        assertEquals(View.GONE, m.bufferView.getVisibility());
        // Seeking to 30000 of 120000 ms is a quarter of the clip, shown as progress 25, which fits
        // a 0 to 100 bar; a second of idling lets the periodic update show 00:30.
        m.mVideo.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:30", m.mPlayTime.getText().toString());
        assertEquals(25, m.mSeekBar.getProgress());
        m.mVideo.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:00", m.mPlayTime.getText().toString());
        m.mPlay.performClick();
        assertFalse(m.mVideo.isPlaying());

        // The first tap hides the top bar and the second shows the bottom bar again, which hides
        // itself after five idle seconds; after a tap then a tap with a five-second wait, the
        // bottom bar is hidden.
        tapAndWait(m, 1);
        assertEquals(View.GONE, m.mTopView.getVisibility());
        tapAndWait(m, 1);
        assertEquals(View.VISIBLE, m.mBottomView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, m.mBottomView.getVisibility());
        tapAndWait(m, 1);
        tapAndWait(m, 5);
        assertEquals(View.GONE, m.mBottomView.getVisibility());

        // Switching to landscape hides the description; pressing again returns to portrait.
        m.change.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, m.descLayout.getVisibility());
        m.change.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        m.change.performClick();
        // From landscape, back is pressed until the module reports portrait, so back first leaves
        // landscape and the activity does not finish; the next loop presses back until it does.
        Backend.idleUntil(() -> { m.back.performClick(); return m.portrait; });
        assertEquals(View.VISIBLE, m.descLayout.getVisibility());
        assertFalse(activity.isFinishing());
        Backend.idleUntil(() -> { m.back.performClick(); return activity.isFinishing(); });
    }
}
