package com.dorraria.ykcs;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * One JVM runs all tests, where a device runs one app: SensorsData's crash handler ends the process (System.exit)
 * on an exception no one catches on a background thread, e.g. work an earlier test left running. Before the
 * first Application is created this gives the JVM the default behaviour of printing such an exception, which
 * SensorsData then hands it to instead of exiting.
 */
public class BackgroundCrashes implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                System.err.println("Exception in thread \"" + thread.getName() + "\"");
                error.printStackTrace();
            });
        }
    }
}
