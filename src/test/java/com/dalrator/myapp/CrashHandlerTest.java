package com.dalrator.myapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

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

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void crashIsSavedHandedOnAndUploadedAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostErrLog.sendErrTask(app);

        final Throwable[] handedOn = {null};
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(app);
        Thread crashing = new Thread(() -> { throw new IllegalStateException("boom"); });
        crashing.start();
        crashing.join();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("boom", handedOn[0].getMessage());

        Robolectric.buildActivity(SpotliveTabBarRootActivity.class).setup();
        Backend.idleUntil(() -> !backend.server.errLogs.isEmpty());
        assertEquals(1, backend.server.errLogs.size());
        assertTrue(backend.server.errLogs.get(0).contains("IllegalStateException: boom"));
    }
}
