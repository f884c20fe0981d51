/*
 * Plain JUnit test that the app checks in CurrentApp follow SpotLiveEngine.SecretKey. The build
 * key answers true only to cAisDianlan, and switching the key turns on the matching check.
 */
package com.dalrator.sdk.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class CurrentAppTest {
    /**
     * Captured at construction so that restoreKey can undo the key changes made by the test.
     */
    private final String buildKey = SpotLiveEngine.SecretKey;

    @After
    public void restoreKey() {
        // The key is a static field shared with other tests, so it is restored after each run.
        SpotLiveEngine.SecretKey = buildKey;
    }

    @Test
    public void buildKeyAnswersOnlyItsOwnCheck() {
        assertTrue(CurrentApp.cAisDianlan());
        assertFalse(CurrentApp.cAisBaobei());
        assertFalse(CurrentApp.currentAppIsWuliushijie());
        assertFalse(CurrentApp.currentAppUseNewProduct());

        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_51";
        assertTrue(CurrentApp.currentAppIsWuliushijie());
        assertFalse(CurrentApp.cAisDianlan());
        SpotLiveEngine.SecretKey = "APP_SECRET_KEY_55";
        assertTrue(CurrentApp.currentAppUseNewProduct());
    }
}
