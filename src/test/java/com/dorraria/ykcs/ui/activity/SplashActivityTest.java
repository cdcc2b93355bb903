package com.dorraria.ykcs.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.request.RequestLogin;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V3Handler;
import com.dorraria.ykcs.ui.fragment.LibFragment;
import com.dorraria.ykcs.ui.fragment.MainTabFragment;
import com.dorraria.ykcs.ui.fragment.UserFragment;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.SPUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V3's entry screen started by intent, the main screen's three tabs and its live button. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private MainActivity fromSplash() {
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        return start(MainActivity.class, main);
    }

    @Test
    public void theSplashOpensTheMainScreenWhoseTabsSwitchAndWhoseLiveButtonTheServerShows() {
        server.store().putDocument(V3Handler.LIVE_SETTING, "{isShow: 1, liveButtonImg: 'files/live.png'}");
        MainActivity main = fromSplash();
        waitFor(() -> main.findViewById(R.id.sdv_tab).getVisibility() == View.VISIBLE);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.Tag).isVisible());

        main.findViewById(R.id.main_rb_lab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(LibFragment.Tag).isVisible());
        main.findViewById(R.id.main_rb_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(UserFragment.Tag).isVisible());
        assertTrue(!main.getSupportFragmentManager().findFragmentByTag(MainTabFragment.Tag).isVisible());

        main.findViewById(R.id.sdv_tab).performClick();
        assertEquals("http://app.example/live/melive.html", started(main, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void withoutALiveSettingTheButtonIsHiddenAndAStoredLoginSignsInAgain() {
        user(server.store(), "13800000000", "Lin");
        SPUtils.put(RuntimeEnvironment.getApplication(), "loginparam",
                JsonUtils.toJson(new RequestLogin("phone", "13800000000", "s3cret", "", "", "")));
        MainActivity main = fromSplash();
        waitFor(() -> main.findViewById(R.id.sdv_tab).getVisibility() == View.GONE);
        waitFor(() -> MApplication.mApplication.mVideoUserBean != null);
        assertEquals("Lin", MApplication.mApplication.mVideoUserBean.nickName);
        assertNotNull(MApplication.mApplication.mVideoUserBean.authToken);
    }
}
