/*
 * Tests the start screen. When it finds a stored user name and password, it signs in, fills the
 * application's user info and starts the sliding main screen. When no guide flag is set, it opens
 * the guide first. storedUser leaves the store and SPManage as an earlier sign-in would have. The
 * main-screen test then rebuilds the sliding screen from the started intent and lays it out. It
 * then taps the left-menu area and waits for the sliding menu to show.
 */
package com.dorraria.ykcs.activity;

import android.content.Intent;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The YKCS app's start screen signs the stored user in and opens the sliding main screen. */
@RunWith(RobolectricTestRunner.class)
public class V4StartTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A YKCS account, its user name and password kept as a sign-in keeps them. */
    static Store.Account storedUser(Store store) {
        // The store's account and the preferences must share the same name and password, or the
        // automatic sign-in is refused.
        Store.Account account = store.addAccount("86", "linyk", "s3cret");
        account.profile.addProperty("nickName", "Lin");
        SPManage.setUserName(RuntimeEnvironment.getApplication(), "linyk");
        SPManage.setPassWord(RuntimeEnvironment.getApplication(), "s3cret");
        // Marked as not third-party so the start screen uses the stored name and password.
        SPManage.setIsthird(RuntimeEnvironment.getApplication(), false);
        return account;
    }

    @Test
    public void theStartSignsTheStoredUserInAndOpensTheMainScreen() {
        Store.Account account = storedUser(server.store());
        // Guide already seen, so the start screen should go straight to the main screen.
        SPManage.setIsGuide(RuntimeEnvironment.getApplication(), true);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // The sign-in is asynchronous; a non-empty user id marks its end.
        waitFor(() -> !SPManage.getUserid(first).isEmpty());
        assertEquals(account.field("translatorId"), SPManage.getUserid(first));
        assertEquals("Lin", MyApplication.getInstance().userInfoBean.nickName);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(SlidingMainActivity.class.getName(), main.getComponent().getClassName());
        // Built from the started intent so it gets whatever extras the start screen passed.
        SlidingMainActivity sliding = Robolectric.buildActivity(SlidingMainActivity.class, main).setup().get();
        assertNotNull(sliding.findViewById(R.id.content_viewpager));
        // Without a layout pass every view has height 0 and the tap would hit nothing.
        layout(sliding);
        assertTrue(sliding.findViewById(R.id.rrly_leftmenu).getHeight() > 0);
        tap(sliding, R.id.rrly_leftmenu);
        waitFor(() -> sliding.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theFirstStartShowsTheGuideThenTheMainScreen() {
        // No guide flag was set in this test, so the guide comes first.
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        tap(screen, R.id.bt_guide_start);
        assertEquals(SlidingMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide stores the flag that the first test sets by hand.
        assertEquals(true, SPManage.getIsGuide(screen));
    }
}
