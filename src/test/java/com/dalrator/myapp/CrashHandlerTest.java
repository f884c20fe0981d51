/*
 * Robolectric test of the crash path against the Backend test server. An uncaught exception on a
 * worker thread must reach the default handler installed before CrashHandler. It must then be
 * uploaded once the root tab activity starts, after which its stored file is removed. The test
 * also checks that CrashApplication.runDelayed, called off the main thread, runs its task on the
 * main looper.
 */
package com.dalrator.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.dalrator.sdk.engine.PostErrLog;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void crashIsSavedHandedOnAndUploadedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted, because the crash directory checked below lives
        // there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostErrLog.sendErrTask(app);

        final Throwable[] handedOn = {null};
        // Installed before init, so it is the handler the test expects CrashHandler to pass the
        // exception on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(app);
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
        crashing.start();
        crashing.join();
        // Reset so the capturing handler does not outlive this test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("boom", handedOn[0].getMessage());

        Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup();
        // The upload is asynchronous, so the test idles until the server has recorded a log.
        Backend.idleUntil(() -> !backend.server.errLogs.isEmpty());
        assertEquals(1, backend.server.errLogs.size());
        assertTrue(backend.server.errLogs.get(0).contains("IllegalStateException: boom"));
        // An empty crash directory shows that the stored crash is removed once it has been
        // uploaded.
        Backend.idleUntil(() -> new File(Environment.getExternalStorageDirectory(),
                "examplesoft/examplesoftCrash").list().length == 0);

        final boolean[] ran = {false};
        Thread background = new Thread(() -> CrashApplication.getInstance().runDelayed(() -> ran[0] = true, 10));
        background.start();
        background.join();
        // Advancing the main looper by the 10 ms delay is what lets the posted task run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(ran[0]);
    }
}
