/*
 * Robolectric tests that build MainActivity after each test has seeded its own server rule's
 * store, then check what the screen shows. Every test starts signed out through the @Before
 * method, and a test that needs an account calls signIn on the store afterwards. shown() judges a
 * tab by its fragment, which is tagged with the fragment class's simple name. idle() runs the main
 * looper's queued work so that clicks and intents settle before the asserts.
 */
package com.dorraria.ykcs.business.main.view;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.association.AssociationFragment;
import com.dorraria.ykcs.business.evaluation.view.OnlineTestTipsActivity;
import com.dorraria.ykcs.business.main.bean.OnlineTestTimeBean;
import com.dorraria.ykcs.business.mine.MineFragment;
import com.dorraria.ykcs.business.task.TaskIndexFragment;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.update.dialog.DownFileDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs and deep link, the test reminder, the update. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test, so no sign-in carries over from one test to the next.
     */
    @Before
    public void signedOut() {
        StartSupport.signedOut();
    }

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * A tab that was never opened gives null, and a hidden one fails the last check, so both count
     * as not shown.
     */
    private static boolean shown(MainActivity main, Class<? extends Fragment> tab) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tab.getSimpleName());
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Runs the tasks already due on the main looper without moving its clock, so work posted by a
     * click takes effect before the checks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabAreasSwitchTheFiveTabsAndBackAsksTwiceBeforeLeaving() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, HomepageFragment.class));

        // The third area maps to the task tab and the fifth to Mine, and each switch must leave
        // the previous tab not shown.
        main.findViewById(R.id.lin_three).performClick();
        idle();
        assertTrue(shown(main, TaskIndexFragment.class));
        assertFalse(shown(main, HomepageFragment.class));

        main.findViewById(R.id.lin_five).performClick();
        idle();
        assertTrue(shown(main, MineFragment.class));
        assertFalse(shown(main, TaskIndexFragment.class));

        // Only one back press is sent: it must show the double-press tip as a toast and leave the
        // activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDeepLinkOpensTheTabAndPageItNames() {
        // index=1 picks the second tab, the community one, and subIndex=1 picks the second page of
        // its pager; the next line checks that the package manager routes such a link to
        // MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/indexPage?index=1&subIndex=1"));
        assertEquals(MainActivity.class.getName(), link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        idle();

        assertTrue(shown(main, AssociationFragment.class));
        Fragment community = main.getSupportFragmentManager().findFragmentByTag(AssociationFragment.class.getSimpleName());
        assertEquals(1, ((ViewPager) community.getView().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void theCommunityTabShowsItsTwoPagesAgainWhenItsViewIsMadeAnew() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_two).performClick();
        idle();
        Fragment community = main.getSupportFragmentManager().findFragmentByTag(AssociationFragment.class.getSimpleName());

        // Detaching and attaching again drops the fragment's view and builds a new one while the
        // fragment itself stays. Afterwards the adapter, the pager's children and the tab layout
        // must each hold exactly two again.
        main.getSupportFragmentManager().beginTransaction().detach(community).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(community).commitNow();
        idle();

        ViewPager pages = community.getView().findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(2, pages.getChildCount());
        assertEquals(2, ((XTabLayout) community.getView().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aDeepLinkWithoutTabNumbersOpensTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/indexPage"))).setup().get();
        idle();

        assertTrue(shown(main, HomepageFragment.class));
    }

    @Test
    public void thePushedTabIsHighlightedAsATapOnItWouldBe() {
        // The "index" extra is zero-based: 4 selects the fifth tab, so iv_five is the icon that
        // must turn into the animated GIF a tap would show.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 4)).setup();
        MainActivity main = controller.get();
        waitFor(() -> ((ImageView) main.findViewById(R.id.iv_five)).getDrawable() instanceof GifDrawable);

        // newIntent hands a second intent to the running activity; index 2 must move both the GIF
        // to iv_three and the shown tab to TaskIndexFragment.
        controller.newIntent(new Intent().putExtra("index", 2));
        waitFor(() -> ((ImageView) main.findViewById(R.id.iv_three)).getDrawable() instanceof GifDrawable);
        assertTrue(shown(main, TaskIndexFragment.class));
    }

    @Test
    public void aWaitingOnlineTestPutsTheRedPointOnTheMineTab() {
        Store.Account account = signIn(server.store());
        // The status entry is tied to the signed-in account by its translatorId, and isOnlineTest
        // 1 is what brings up the red point.
        server.store().list("translatorStatus").add(com.google.gson.JsonParser.parseString(
                "{\"translatorId\": \"" + account.field("translatorId") + "\", \"isOnlineTest\": 1}").getAsJsonObject());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        waitFor(() -> main.findViewById(R.id.view_red_point).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aTestBookedSixMinutesAheadIsRemindedFiveMinutesBeforeIt() {
        Store.Account account = signIn(server.store());
        // The start lies 6 × 60 000 = 360 000 ms ahead, so five minutes before it is about 60 000
        // ms from now.
        server.store().list("appointedTests").add(com.google.gson.JsonParser.parseString(
                "{\"translatorId\": \"" + account.field("translatorId") + "\", \"serverId\": \"t1\", \"startTime\": "
                        + (System.currentTimeMillis() + 6 * 60_000) + "}").getAsJsonObject());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The answer arrives, the reminder waits for five minutes before the test.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() > 50_000);
        // The wait above accepts any delay over 50 000 ms, which leaves room for the time the
        // answer took; until that delay passes, nothing may have been started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Moving the looper clock 61 s runs the reminder, which must start OnlineTestTipsActivity
        // with test t1 inside the "bundle" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        Intent tips = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineTestTipsActivity.class.getName(), tips.getComponent().getClassName());
        OnlineTestTimeBean test = tips.getBundleExtra("bundle").getParcelable("online_test_data");
        assertEquals("t1", test.serverId);
    }

    @Test
    public void aNewerReleaseIsOfferedAndOneThatMustBeTakenDownloadsAtOnce() {
        // With adapterVersion 700 under currentVersion 730, the offer keeps its left button, and
        // the "|" separators of updateContent come out as line breaks.
        server.store().putDocument("apkUpdate", "{\"currentVersion\": 730, \"adapterVersion\": 700,"
                + " \"downloadURL\": \"" + server.url() + "PE730.apk\", \"updateContent\": \"新的首页|更快的接单\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonPeDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新的首页\n更快的接单", ((TextView) offer.findViewById(R.id.start_pe_dialog_content)).getText().toString());
        assertTrue(offer.findViewById(R.id.start_pe_dialog_left).isShown());

        // Raising adapterVersion to 730 hides the left button, and the right one starts the
        // download.
        server.store().putDocument("apkUpdate", "{\"currentVersion\": 730, \"adapterVersion\": 730,"
                + " \"downloadURL\": \"" + server.url() + "PE730.apk\", \"updateContent\": \"必须更新\"}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity's dialog stays the latest until the second one shows, so the wait is
        // for any dialog other than that offer.
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(forced.findViewById(R.id.start_pe_dialog_left).isShown());
        forced.findViewById(R.id.start_pe_dialog_right).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof DownFileDialog);
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = null;
        // The download id is not known here, so ids 0 to 9 are tried until one holds a request; if
        // none does, request stays null.
        for (long id = 0; request == null && id < 10; id++) {
            request = shadowOf(downloads).getRequest(id);
        }
        assertEquals(server.url() + "PE730.apk", shadowOf(request).getUri().toString());
    }
}
