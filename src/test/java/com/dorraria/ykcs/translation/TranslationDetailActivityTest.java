package com.dorraria.ykcs.translation;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslationDetailActivityTest {
    /**
     * Status 0 is the untaken state the task returns to on giving up, and gold 8 is what
     * submitting pays.
     */
    private static final String TASK = "{\"task_id\": \"t9\", \"content\": \"Good morning.\", \"source_language_name\": \"英文\","
            + " \"gold\": 8, \"source\": \"Daily\", \"status\": 0}";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Store.Account me;
    private JsonObject task;
    private TranslationDetailActivity detail;

    @Before
    public void taskOpened() {
        me = V2Support.signIn(server.store());
        task = JsonParser.parseString(TASK).getAsJsonObject();
        // The store holds this object, so the server's changes to status, receiver and content are
        // read from it.
        server.store().list(V2Handler.TASKS).add(task);
        detail = V2Support.open(TranslationDetailActivity.class, "data", TASK);
        tap(detail, R.id.tv_receive);
        waitFor(() -> detail.findViewById(R.id.ll_input).isShown());
    }

    /** A taken article task, translated and submitted, is done and pays its gold. */
    @Test
    public void takesAndSubmitsATranslation() {
        // Taking the task records the signed-in translator's id as its receiver.
        assertEquals(me.field("translatorId"), task.get("receiver").getAsString());
        type(detail, R.id.et_input, "早上好。");
        tap(detail, R.id.btn_submit);
        // The confirm dialog's negative button sends the submission.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        waitFor(detail::isFinishing);
        assertEquals(2, task.get("status").getAsInt());
        assertEquals("早上好。", task.get("content").getAsString());
        // The task's 8 gold bring the account's field to "18".
        assertEquals("18", me.field("gold"));
    }

    @Test
    public void givingUpFreesTheTask() {
        detail.onBackPressed();
        // The negative button confirms giving up. The screen finishes at once, while the status
        // returns to 0 afterwards.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(detail.isFinishing());
        waitFor(() -> task.get("status").getAsInt() == 0);
    }

    @Test
    public void anEmptyTranslationIsNotSubmitted() {
        tap(detail, R.id.btn_submit);

        assertEquals(detail.getString(R.string.cannot_submit_emptycontent), ShadowToast.getTextOfLatestToast());
        // Status stays 1, the taken state, since nothing was sent.
        assertEquals(1, task.get("status").getAsInt());
    }
}
