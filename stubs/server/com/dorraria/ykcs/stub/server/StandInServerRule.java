// Local stand-in for the app's backend: the JUnit 4 rule that gives a test the running stand-in and its store.
package com.dorraria.ykcs.stub.server;

import org.junit.rules.ExternalResource;

/**
 * {@code @Rule public final StandInServerRule server = new StandInServerRule();} The server runs once per JVM
 * (StartBeforeApplication starts it, and sets the property, before Robolectric creates the Application); the
 * store is emptied before each test, which then fills it through {@link #store()}.
 */
public class StandInServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() {
        server = StandInServer.start();
        server.store().clear();
    }

    public Store store() {
        return server.store();
    }

    public String url() {
        return server.url();
    }
}
