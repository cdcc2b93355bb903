package com.dorraria.ykcs;

import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.business.splash.SplashActivity;
import com.dorraria.ykcs.common.bean.LanguageBean;
import com.dorraria.ykcs.session.AppConfigLoader;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import com.brarilin.framework.app.RootConfig;
import com.brarilin.framework.utils.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application: its configuration at start, page tracking and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class MeApplicationTest {

    @Before
    public void signedOut() {
        StartSupport.signedOut();
    }

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theConfigurationLoadedAtStartIsTheServersAndIsKeptForTheNextStart() {
        // The Application Robolectric created is the same object the app keeps in
        // MeApplication.instance.
        MeApplication app = (MeApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MeApplication.instance);
        // Before the server answers, the bundled language list and testing configuration are in place.
        assertEquals("中文", AppHelper.getLanguageName(app, "1"));
        assertEquals("暂无评分标准", app.getTestingConfig().getScoreRule());
        // Both documents are put in the store before init, so the requests init makes are answered
        // with them.
        server.store().putDocument("appConfig", "{\"greeting\": \"欢迎回来\"}");
        server.store().putDocument("languageList", "{\"list\": [{\"langId\": \"31\", \"langName\": \"斯瓦希里语\"}]}");

        // Loading runs again, and its answers arrive on other threads, so the results below are
        // awaited rather than read at once.
        AppConfigLoader.getInstance().init(app);

        waitFor(() -> "斯瓦希里语".equals(AppHelper.getLanguageName(app, "31")));
        List<LanguageBean> languages = app.getLanguageList();
        // After the server's answer the list holds only the server's single entry, id 31, and no
        // longer the bundled languages.
        assertEquals(1, languages.size());
        // The server's configuration is saved in the service_config preferences under the key
        // config, where the next start can read it.
        waitFor(() -> PreferenceHelper.readString(app, "service_config", "config", "").contains("欢迎回来"));
    }

    @Test
    public void eachScreenShownIsTrackedAsAPageView() {
        // Copy-on-write lets the listener add names while waitFor reads the list on the test
        // thread.
        final List<String> screens = new CopyOnWriteArrayList<>();
        SensorsDataAPI.sharedInstance(RuntimeEnvironment.getApplication()).addEventListener(new SAEventListener() {
            @Override
            public void trackEvent(JSONObject event) {
                // Only page-view events are kept; their screen name is the activity's full class
                // name, which the wait at the end compares against.
                if ("$AppViewScreen".equals(event.optString("event"))) {
                    screens.add(event.optJSONObject("properties").optString("$screen_name"));
                }
            }

            // The remaining listener callbacks have no use here and stay empty.
            @Override
            public void login() {
            }

            @Override
            public void logout() {
            }

            @Override
            public void identify() {
            }

            @Override
            public void resetAnonymousId() {
            }
        });

        // setup takes the splash screen through create, start and resume, which is what produces
        // the page-view event.
        Robolectric.buildActivity(SplashActivity.class).setup();

        waitFor(() -> screens.contains(SplashActivity.class.getName()));
    }

    @Test
    public void aCrashOnTheMainThreadIsWrittenToTheCrashLogAndHandedToTalkingData() {
        RuntimeException crash = new IllegalStateException("crash for the log");
        // Names already present are recorded, so only a file written by this crash counts below.
        List<String> before = Arrays.asList(new File(RootConfig.ERROR_LOG).list());

        // The main thread's handler is called directly with the test thread, so nothing actually
        // crashes.
        Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        boolean logged = false;
        for (File log : new File(RootConfig.ERROR_LOG).listFiles()) {
            // A file counts only if it is new and contains the crash message; the OR keeps one
            // match across all files.
            logged |= !before.contains(log.getName()) && FileUtil.getFileString(log.getPath()).contains("crash for the log");
        }
        assertTrue(logged);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TCAgent")) {
            // An identity comparison proves that this exact exception object was logged under the
            // TCAgent tag.
            reported |= item.throwable == crash;
        }
        assertTrue(reported);
    }
}
