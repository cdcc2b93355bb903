// Local stand-in for the app's backend: the configuration the app loads at start (app config, language list,
// testing config) and the update check, each answered with the document the test or run stored under its name.
package com.dorraria.ykcs.stub.server;

import com.google.gson.JsonElement;

import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;

public final class ConfigHandler implements StandInServer.Area {

    /** Document names in the Store; each document is the "data" the app parses (bean in brackets). */
    public static final String APP_CONFIG = "appConfig";          // ServiceConfigBean
    public static final String LANGUAGE_LIST = "languageList";    // LanguageListBean: {"list": [LanguageBean ..]}
    public static final String TESTING_CONFIG = "testingConfig";  // TestingConfigBean
    public static final String APK_UPDATE = "apkUpdate";          // UpdateApkBean: the latest release

    public static final String NOT_CONFIGURED = "210006";

    /** The calls of the app's start that nothing else sends: one of each per Application. */
    static final String[] START_CALLS = {"me7/config/getAppConfigs", "testing/config/getConfigByScope"};

    @Override
    public void register(StandInServer server) {
        server.route("me7/config/getAppConfigs", (call, store) -> stored(store, APP_CONFIG));
        server.route("me7/config/getLanguageList", (call, store) -> stored(store, LANGUAGE_LIST));
        server.route("/testing/config/getConfigByScope", (call, store) -> stored(store, TESTING_CONFIG));
        // No release stored means nothing to update to: success without data, which UpdateChecker skips.
        server.route("me7/config/checkVersion", (call, store) -> ok(store.document(APK_UPDATE)));
    }

    private static JsonElement stored(Store store, String name) {
        JsonElement document = store.document(name);
        return document == null ? fail(NOT_CONFIGURED, name + " is not configured") : ok(document);
    }
}
