/*
 * Runs the first start: the splash screen, whose welcome pages show, then the main screen that it
 * starts, and that screen's three tabs. The store is given the welcome document and an article
 * dated today before the splash screen opens. The main looper is run for three seconds so the
 * splash timers fire. After switching tabs, the test waits for the sign-in URL from the welcome
 * document to be saved. visible tells which tab is showing by looking for a visible fragment of
 * the tab's class.
 */
package com.dorraria.ykcs.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.read.ReadContentFragment;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.dorraria.ykcs.translation.TranslationFragment;
import com.dorraria.ykcs.user.UserInfoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The first start shows the pages, then the main screen, whose three tabs switch. */
    @Test
    public void firstStartShowsThePagesThenTheThreeTabs() {
        // The welcome document's signUrl is the value the last wait expects to find saved as
        // signInUrl.
        server.store().putDocument(V2Handler.WELCOME, "{\"signUrl\": \"sign.html\"}");
        // Gives the Read tab an article for today, the date it asks for.
        V2Support.article(server.store(), "a1", V2Support.today());
        SplashActivity splash = V2Support.open(SplashActivity.class);
        // Runs the main looper's timers for three seconds so the splash steps that are waiting get
        // to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewPager pages = splash.findViewById(R.id.viewPager);
        assertTrue(splash.findViewById(R.id.fl_viewPager).isShown());
        // Moves to page index 2, the third page, before tapping the go-to-use button.
        pages.setCurrentItem(2);
        tap(splash, R.id.tv_goto_use);

        MainActivity main = next(splash, MainActivity.class);
        // The Read tab is the fragment in the container when the main screen opens.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReadContentFragment);
        tap(main, R.id.rv_task);
        assertTrue(visible(main, TranslationFragment.class));
        tap(main, R.id.rv_user);
        assertTrue(visible(main, UserInfoFragment.class));
        // the start data the main screen asked for is kept for the Me tab
        waitFor(() -> "sign.html".equals(com.jsoft.jfk.utils.JSPUtils.get(main, "signInUrl", "")));
    }

    /**
     * Goes through every fragment in the main screen's manager and returns true on the first that
     * is of the tab's class and visible, or false if none is.
     */
    private static boolean visible(MainActivity main, Class<?> tab) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }
}
