package com.dorraria.ykcs.common.config;

import com.brarilin.framework.app.RootApplication;
import com.brarilin.framework.app.RootConfig;
import com.brarilin.iol.constant.IolMode;
import com.brarilin.iol.core.IolManager;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * The app's configuration at process start: the framework's file paths and crash log, analytics
 * (SensorsData: app start/end, page views, clicks) and the IOL core (orders and IM).
 */
public class PeConfig extends RootConfig {

    private static final String IOL_APP_KEY = "YOUR_IOL_APP_KEY";
    private static final String IOL_APP_SECRET = "YOUR_IOL_APP_SECRET";
    /** No analytics server is configured: events are kept on the device only. */
    private static final String SENSORS_SERVER_URL = "";

    private static final PeConfig sInstance = new PeConfig();

    public static PeConfig getInstance() {
        return sInstance;
    }

    @Override
    public void initApp(RootApplication app) {
        super.initApp(app);
        app.setUncaughtExceptionHandler(true);
        SAConfigOptions options = new SAConfigOptions(SENSORS_SERVER_URL)
                // $AppStart 1 | $AppEnd 2 | $AppClick 4 | $AppViewScreen 8
                .setAutoTrackEventType(1 | 2 | 4 | 8)
                .enableLog(false);
        SensorsDataAPI.startWithConfigOptions(app, options);
        initThreeConfig(app);
    }

    /**
     * The IOL core needs its app key before any login; IolManager.login answers "no_init" until
     * this has run.
     */
    public void initThreeConfig(RootApplication app) {
        IolManager.getInstance().init(app, IOL_APP_KEY, IOL_APP_SECRET, IolMode.Product);
    }
}
