/*
 * Robolectric tests of the home grid against the server rule's store. The first test stores an
 * activity titled "Read aloud" and signs in through V5Support.signIn, which fills the sign-in
 * screen and waits for it to finish. It then gives the profile an auth value and checks what the
 * home screen shows. The second starts the home screen signed out and follows the account label to
 * the sign-in screen. The third opens the jobs module and waits for its use to be stored as a
 * "jobs" stat.
 */
package com.dorraria.ykcs.activity;

import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.jobs.JobsActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V5Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home grid, the activity it announces and my authentication; module usage. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theHomeAnnouncesTheActivityAndShowsMyAuthentication() {
        // Stored before signing in, so its userId is whatever V5Support.me() reads from the
        // preferences at that moment.
        add(server.store(), V5Handler.ACTIVITIES, "id", "9", "title", "Read aloud");
        Store.Account account = V5Support.signIn(server.store());
        // The auth value is set after the sign-in, on the profile the store will serve when the
        // home screen loads.
        account.profile.addProperty("auth", "2");
        MainActivity main = start(MainActivity.class, null);
        View entrance = main.findViewById(R.id.activity_entrance);
        // Both conditions are polled together: the entrance becomes visible and the auth label
        // reads the checking text.
        waitFor(() -> entrance.getVisibility() == View.VISIBLE && text(main, R.id.menu_userAuth).equals(main.getString(R.string.menu_auth_checking)));
        assertEquals("Read aloud", text(entrance));
        // "linyk" is the default user name that V5Support.signIn registers.
        assertEquals("linyk", text(main, R.id.menu_userAccount));
    }

    @Test
    public void aCustomerIsAskedToSignIn() {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(main.getString(R.string.login_nick_name_default), text(main, R.id.menu_userAccount));
        tap(main, R.id.menu_userAccount);
        next(main, LoginActivity.class);
    }

    @Test
    public void aModuleOpenedIsCounted() {
        signIn(server.store());
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.menu_jobs);
        next(main, JobsActivity.class);
        // A count of two takes in the entry the sign-in leaves ("login", as V4AccountTest shows)
        // plus the module opened.
        assertTrue(stored(server.store(), "v4UserStats", 2).stream().anyMatch(stat -> "jobs".equals(text(stat, "type"))));
    }
}
