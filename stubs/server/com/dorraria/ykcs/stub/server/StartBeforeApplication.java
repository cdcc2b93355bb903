// Local stand-in for the app's backend: starts it (once) and sets the "ykcs.server" property before Robolectric
// creates the manifest's Application for each test, so no app class reads a base URL before the setting exists.
package com.dorraria.ykcs.stub.server;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Listed in src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin. */
public class StartBeforeApplication implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandInServer server = StandInServer.start();
        server.store().clear();
        // the start command's data (AppStart names its file): in the store before the Application's first request
        String data = System.getProperty("start.data");
        if (data != null) {
            try (FileReader reader = new FileReader(data)) {
                server.store().load(reader);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        server.applicationStarting();
        // Robolectric gives the app no native library folder, where SoLoader (Fresco.initialize, in V2/V3's
        // MApplication) looks first; in its test mode it loads through System.loadLibrary alone.
        SoLoader.setInTestMode();
    }
}
