/*
 * Gives each test its own StubServer, read from the data file, and points MousekeTools at that
 * server's host. The server is stopped after the test, so tests never share server state.
 * idleUntil polls from the test thread.
 */
package com.dalrator.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrator.sdk.engine.MousekeTools;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the backend stand-in for a test and saves its address as the app's host. */
public class Backend extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        server = new StubServer(StubServer.DATA_FILE);
        MousekeTools.initInterfaceWithNewHost(RuntimeEnvironment.getApplication(), server.getHost());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // It checks up to 100 times and sleeps 50 ms only after a failed check, so a condition
        // gets about five seconds before the AssertionError.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }
}
