package com.dorraria.ykcs.activity.jobs;

import android.content.Intent;
import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.V5Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V5Handler;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.press;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending my resume by e-mail or by message. */
@RunWith(RobolectricTestRunner.class)
public class SendResumeTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own rule
     * instance and the store it seeds.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The send screen reached in setup, where every test begins.
     */
    private SendResumeActivity send;

    @Before
    public void theResumeWithTwoNotes() {
        signIn(server.store());
        // Both records use notetype 1 and isUse 1 and differ only in dialogId, 31 and 33. The
        // e-mail test expects both ids in what is sent.
        for (String note : new String[] {"31", "33"}) {
            add(server.store(), V5Handler.RECORDS, "dialogId", note, "notetype", "1", "title", "Fair " + note, "isUse", "1");
        }
        JobsActivity jobs = V5Support.jobs();
        tap(jobs, R.id.ib_jobsactivity_annex);
        BusinessResumeActivity resume = next(jobs, BusinessResumeActivity.class);
        android.widget.ListView notes = (android.widget.ListView) resume.findViewById(R.id.lv_businessresume_expericelist);
        // Waits for exactly two rows on the resume list, so the send screen is opened only after
        // both records have loaded.
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 2);
        tap(resume, R.id.iv_bottom_email);
        send = next(resume, SendResumeActivity.class);
    }

    @Test
    public void theResumeGoesToAnAddress() {
        press(send.findViewById(R.id.rrly_sendresumeactivity_email));
        SendResumePopupWindow email = next(send, SendResumePopupWindow.class);
        ((EditText) email.findViewById(R.id.et_sendresumepopwind_input)).setText("hr@example.com");
        tap(email, R.id.tv_sendresumepopwind_ok);
        // The mail the app posted, read back from the server's job-mail list.
        JsonObject mail = stored(server.store(), V5Handler.JOB_MAILS, 1).get(0);
        assertEquals("hr@example.com", text(mail, "email"));
        // The ids arrive joined by a comma in reverse of the order they were stored: 31 then 33
        // are sent as "33,31".
        assertEquals("33,31", text(mail, "worknoteId"));
    }

    @Test
    public void anAddressIsChecked() {
        press(send.findViewById(R.id.rrly_sendresumeactivity_email));
        SendResumePopupWindow email = next(send, SendResumePopupWindow.class);
        ((EditText) email.findViewById(R.id.et_sendresumepopwind_input)).setText("hr.example.com");
        tap(email, R.id.tv_sendresumepopwind_ok);
        // "hr.example.com" has no @, so confirming shows the ck_input_email toast.
        assertEquals(email.getString(R.string.ck_input_email), ShadowToast.getTextOfLatestToast());
        // A rejected address must post nothing to the server.
        assertTrue(server.store().list(V5Handler.JOB_MAILS).isEmpty());
    }

    @Test
    public void aMessageCarriesMyExperience() {
        // Stored before the message popup opens, so its title can appear in the SMS body.
        add(server.store(), V5Handler.EXPERIENCES, "id", "5", "title", "Interpreter", "workdate", "2012-01-01~2014-06-30");
        press(send.findViewById(R.id.rrly_sendresumeactivity_msg));
        SendResumePopupWindow message = next(send, SendResumePopupWindow.class);
        ((EditText) message.findViewById(R.id.et_sendresumepopwind_input)).setText("13800000000");
        tap(message, R.id.tv_sendresumepopwind_ok);
        // The SMS intent is started by the popup, not the send screen, and may come after the tap
        // returns, hence the wait.
        waitFor(() -> shadowOf(message).peekNextStartedActivity() != null);
        Intent sms = shadowOf(message).getNextStartedActivity();
        // The typed number becomes an smsto: URI: "13800000000" gives "smsto:13800000000".
        assertEquals("smsto:13800000000", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("Interpreter"));
    }
}
