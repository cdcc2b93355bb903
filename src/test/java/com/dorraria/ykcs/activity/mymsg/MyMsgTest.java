/*
 * Robolectric tests for the message screens, seeded with one system message and one personal
 * message in a store list named here, not by a V5Handler constant. One test opens the message
 * screen from the main menu, starts the system tab's screen directly, long-clicks and confirms a
 * delete, and checks which message the server still holds. The other starts the personal screen
 * and checks that a click opens a page whose URL is built from the message's clickId.
 */
package com.dorraria.ykcs.activity.mymsg;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.MainActivity;
import com.dorraria.ykcs.http.apibean.MsgBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.activity.V5Support.add;
import static com.dorraria.ykcs.activity.V5Support.rows;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.activity.V5Support.stored;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My system and personal messages, read and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyMsgTest {

    /**
     * Store list that the message screens read from and delete in.
     */
    private static final String MESSAGES = "v4Messages";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void aSystemAndAPersonalMessage() {
        signIn(server.store());
        // msgtype 1 is the one the system screen lists, as the first test shows.
        add(server.store(), MESSAGES, "id", "71", "msgtype", "1", "content", "Welcome", "createDate", "2015-05-01");
        // clickId is the page path the personal screen appends to Conf.Url.partneturl when the
        // message is clicked.
        add(server.store(), MESSAGES, "id", "72", "msgtype", "2", "content", "Your award", "createDate", "2015-05-02",
                "clickId", "award.html?id=3");
    }

    @Test
    public void aSystemMessageIsReadAndDeleted() {
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.menu_mymsg);
        // The menu tap must start MyMsgActivity, but Robolectric does not run its tab content, so
        // the tab's screen is started separately.
        next(main, MyMsgActivity.class);
        // the first tab's screen, started as its tab starts it
        SysMsgActivity system = start(SysMsgActivity.class, null);
        // Exactly one row: only the msgtype 1 message of the two stored.
        List<MsgBean> messages = rows(system, R.id.mymsg_listview_list, 1);
        assertEquals("Welcome", messages.get(0).getContent());

        ListView list = ((PullToRefreshListView) system.findViewById(R.id.mymsg_listview_list)).getRefreshableView();
        // Position 1, because the pull-to-refresh header takes position 0; this is the "Welcome"
        // row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After the delete is confirmed, only message 72 remains on the server.
        assertEquals("72", text(stored(server.store(), MESSAGES, 1).get(0), "id"));
    }

    @Test
    public void aPersonalMessageOpensItsPage() {
        PersonMsgActivity personal = start(PersonMsgActivity.class, null);
        assertEquals("Your award", ((MsgBean) rows(personal, R.id.mymsg_listview_list, 1).get(0)).getContent());
        ListView list = ((PullToRefreshListView) personal.findViewById(R.id.mymsg_listview_list)).getRefreshableView();
        list.getOnItemClickListener().onItemClick(list, null, 1, 0);
        Intent page = next(personal, GetMoneyActivity.class).getIntent();
        // URL = base + clickId, e.g. partneturl followed by "award.html?id=3".
        assertEquals(Conf.Url.partneturl + "award.html?id=3", page.getStringExtra("url"));
    }
}
