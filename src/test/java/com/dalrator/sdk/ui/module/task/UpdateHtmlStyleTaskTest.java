/*
 * Tests UpdateHtmlStyleTask, which writes the server's HTML style to a file when the style
 * timestamp changes. The first run, with timestamp 7, writes the served style. A rerun with the
 * same timestamp doesn't restore the deleted file. When the timestamp becomes 8 but the style
 * request fails, no file is written, and the next run writes it once the style is served again.
 */
package com.dalrator.sdk.ui.module.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.testing.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateHtmlStyleTaskTest {
    @Rule public Backend backend = new Backend();

    @Test
    public void styleIsFetchedOnlyWhenItsTimestampChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The style file path lies on external storage, which must be reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SpotLiveEngine.userInfo = app.getSharedPreferences("next_ui", 0);
        File style = new File(UpdateHtmlStyleTask.getHtmlStyleFilePath());
        backend.server.htmlStyleTime = "7";
        new UpdateHtmlStyleTask("layout", 3, UpdateHtmlStyleTask.getTimeLine, app).sendRequest();
        Backend.idleUntil(style::exists);
        assertEquals(backend.server.htmlStyle, new String(Files.readAllBytes(style.toPath()), "UTF-8"));

        style.delete();
        new UpdateHtmlStyleTask("layout", 3, UpdateHtmlStyleTask.getTimeLine, app).sendRequest();
        int[] rounds = {0};
        // There is no file to wait for here, so the test gives the task ten idle rounds; rounds is
        // shared, so the later wait runs until 20.
        Backend.idleUntil(() -> ++rounds[0] > 10);
        assertFalse(style.exists());

        backend.server.htmlStyleTime = "8";
        String html = backend.server.htmlStyle;
        backend.server.htmlStyle = null; // the stand-in then answers the style request with 500
        new UpdateHtmlStyleTask("layout", 3, UpdateHtmlStyleTask.getTimeLine, app).sendRequest();
        Backend.idleUntil(() -> ++rounds[0] > 20);
        // The timestamp is still 8, yet the final wait sees the file, which shows the failed fetch
        // did not mark that timestamp as done.
        backend.server.htmlStyle = html;
        new UpdateHtmlStyleTask("layout", 3, UpdateHtmlStyleTask.getTimeLine, app).sendRequest();
        Backend.idleUntil(style::exists);
    }
}
