/*
 * Runs PersonMsgActivity against messages seeded in "v4Messages" for the signed-in account. It
 * deletes one through the long-press dialog, waiting for both the Store and the list to drop to
 * one. It then clicks the remaining message, checks that its clickId travels to GetAwardActivity,
 * and drives that form from an empty submit to a stored claim in "v4AwardClaims".
 */
package com.dorraria.ykcs.ui.msg;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.rows;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My messages: deleting one, and claiming the award another one offers. */
@RunWith(RobolectricTestRunner.class)
public class V4MessagesTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * userId is copied from the account's translatorId field, so the message belongs to the
     * signed-in user. An empty clickId means the message offers no award, while a non-empty one is
     * the reward id that clicking passes on.
     */
    private void message(Store.Account to, String id, String content, String clickId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("id", id);
        msg.addProperty("userId", to.field("translatorId"));
        msg.addProperty("content", content);
        msg.addProperty("createDate", "2016-05-0" + id);
        msg.addProperty("clickId", clickId);
        server.store().list("v4Messages").add(msg);
    }

    @Test
    public void aMessageIsDeletedAndAnAwardClaimed() {
        Store.Account me = signIn(server.store());
        message(me, "1", "Welcome", "");
        message(me, "2", "You won a dictionary", "r9");
        PersonMsgActivity screen = Robolectric.buildActivity(PersonMsgActivity.class).setup().get();
        ListView list = rows(screen, R.id.mymsg_listview_list, 2);
        // The listener is called directly, with a null view and position 1 as given, without
        // adding the header count. Because the later click must carry "r9", the row removed has to
        // be the welcome message.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The first child of the dialog's button layout is the button that confirms the deletion.
        tap(((LinearLayout) ask.findViewById(R.id.buttonLayout)).getChildAt(0));
        waitFor(() -> server.store().list("v4Messages").size() == 1);
        // Data rows are counted as adapter items minus headers and footers, so the list must
        // shrink to one after the Store does.
        waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        // The click is offset by the header count, so it lands on the first data row, the award
        // message.
        list.performItemClick(list, list.getHeaderViewsCount(), 0);
        Intent award = shadowOf(screen).getNextStartedActivity();
        assertEquals("r9", award.getStringExtra(GetAwardActivity.KEY_RewardId));
        GetAwardActivity claim = Robolectric.buildActivity(GetAwardActivity.class, award).setup().get();
        // With every field empty, the submit must stop at the name check and show its hint as a
        // toast.
        tap(claim, R.id.rrly_getaward_commit);
        assertEquals(claim.getString(R.string.get_award_name_hint), ShadowToast.getTextOfLatestToast());
        // Each row holds one view id, and every field gets "x" followed by its id, so all four
        // values are non-empty and differ from each other.
        for (int[] field : new int[][]{{R.id.ed_getaward_name}, {R.id.ed_getaward_phone}, {R.id.ed_getaward_mail},
                {R.id.ed_getaward_address}}) {
            ((EditText) claim.findViewById(field[0])).setText("x" + field[0]);
        }
        tap(claim, R.id.rrly_getaward_commit);
        waitFor(() -> server.store().list("v4AwardClaims").size() == 1);
        // The stored claim carries the reward id that came in on the intent, "r9".
        assertEquals("r9", server.store().list("v4AwardClaims").get(0).get("rewardId").getAsString());
    }
}
