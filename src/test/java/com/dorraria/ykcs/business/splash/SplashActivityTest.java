/*
 * Checks what the launcher activity does on start, for four saved states. On a first run the
 * splash sets the guide flag and opens the guide, whose last page opens the main screen. Once the
 * guide flag is set it opens the main screen on tab 0. With a stored session it signs in again and
 * takes the nickname from the server. If that session has ended on the server, it clears the token
 * and asks the main screen to open the login. The launcher's intent is resolved from the manifest,
 * and the next started activity is polled with waitFor.
 */
package com.dorraria.ykcs.business.splash;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarilin.framework.app.AppManager;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.guide.FirstGuideActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash, the first-run guide, auto-login and the hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void signedOut() {
        // Clears the session first, then empties the activity stack.
        StartSupport.signedOut();
        // the launcher starts the app with no screen alive (an earlier test's main screen stays in the stack)
        AppManager.getInstance().getStack().clear();
    }

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Resolves the manifest's launcher activity, so these tests start the splash the way the
     * launcher does.
     */
    private static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // The package must declare exactly one launcher activity; otherwise it is unclear which
        // one is started.
        assertEquals(1, found.size());
        return intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    /** Starts the launcher activity and waits for the screen it hands over to. */
    private static Intent startAndWaitForNext() {
        // Builds and runs the activity through its lifecycle, with the resolved launcher intent.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the one-element array holds the intent found by the
        // check that ends the wait.
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theLauncherShowsTheSplashAndOnTheFirstStartGoesOnToTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        // The splash image is on screen before the splash hands over.
        assertTrue(splash.findViewById(R.id.splash_iv).isShown());
        final ShadowActivity shadow = shadowOf(splash);
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);

        assertEquals(FirstGuideActivity.class.getName(), next[0].getComponent().getClassName());
        // The first start records that the guide has been shown, so later starts skip it.
        assertTrue(PreferenceHelper.readBoolean(splash, "guide_first", "key_is_first_enter_app"));

        // The guide's last page has the button that opens the main screen.
        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, next[0]).setup().get();
        ((ViewPager) guide.findViewById(R.id.view_pager)).setCurrentItem(3, false);
        // Running the looper lets the pager build and show page 3, whose button is needed next.
        shadowOf(Looper.getMainLooper()).idle();
        // Stays null if no shown btn_go_main button is found, and then the click below fails.
        View go = null;
        for (View button : guide.findViewById(R.id.view_pager).getTouchables()) {
            // Pages kept off screen can hold the same button id, so only a shown one is kept.
            go = button.getId() == R.id.btn_go_main && button.isShown() ? button : go;
        }
        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onceTheGuideWasSeenTheSplashOpensTheMainScreenOnItsFirstTab() {
        // Marks the guide as already seen.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "guide_first", "key_is_first_enter_app", true);

        Intent next = startAndWaitForNext();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is -1, so a missing index fails rather than passing as 0.
        assertEquals(0, next.getIntExtra("index", -1));
    }

    @Test
    public void aStoredSessionSignsInAgainAndTakesTheServersProfile() {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "guide_first", "key_is_first_enter_app", true);
        Store.Account account = signIn(server.store());
        // Changes the nickname on the server after sign-in, so the local profile can only match it
        // if the app fetched the profile again.
        account.profile.addProperty("nickname", "Lin Mei");

        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();

        // Waits for both the current translator and the fetched translator info, because they are
        // filled at different points.
        waitFor(() -> "Lin Mei".equals(MeApplication.instance.getCurrentTranslator().nickname)
                && MeApplication.instance.getTranslatorInfo() != null);
        assertEquals("Lin Mei", MeApplication.instance.getTranslatorInfo().nickname);
    }

    @Test
    public void anEndedSessionSignsOutAndTheMainScreenOpensTheLogin() {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "guide_first", "key_is_first_enter_app", true);
        // Signs in, then ends that account's sessions on the server, so the stored token is
        // refused.
        server.store().endSessions(signIn(server.store()));

        Intent next = startAndWaitForNext();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is asked to go straight to the login.
        assertTrue(next.getBooleanExtra("goto_login", false));
        // The refused token is cleared to "".
        assertEquals("", MeApplication.getToken());
    }
}
