// Local stand-in for the app's backend: the JUnit 4 rule that gives a test the running stand-in and its store.
package com.dorraria.ykcs.stub.server;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import static org.robolectric.Shadows.shadowOf;

/**
 * {@code @Rule public final StandInServerRule server = new StandInServerRule();} The server runs once per JVM
 * (StartBeforeApplication starts it, and sets the property, before Robolectric creates the Application); the
 * store is emptied before each test, which then fills it through {@link #store()}.
 */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;

    /** The test begins once the app's start has its answers, and the main-thread work they hand on has run. */
    @Override
    protected void before() {
        server = StandInServer.start();
        server.awaitStartCalls();
        awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
        server.store().clear();
    }

    /**
     * The app's calls still under way belong to this test: they get their answers, and the main-thread work those
     * hand on runs, while this test's screens live, so none of it lands in the next test.
     */
    @Override
    protected void after() {
        awaitIdle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the calls under way are answered (the stand-in has been quiet for a moment). */
    public void awaitIdle() {
        server.awaitIdle();
    }

    public Store store() {
        return server.store();
    }

    public String url() {
        return server.url();
    }
}
