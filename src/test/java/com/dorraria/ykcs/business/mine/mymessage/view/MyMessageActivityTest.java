/*
 * Robolectric test of MyMessageActivity. A letter and two messages are seeded for the signed-in
 * translator, and the header shows the letter. The pager's pages list the messages all together or
 * by group. Tapping a row follows its schama to a profile or a web page and marks the message
 * read.
 */
package com.dorraria.ykcs.business.mine.mymessage.view;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.mine.privateLetter.PriLetterUserListActivity;
import com.dorraria.ykcs.business.userinfo.view.TranslatorInfoActivity;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.other;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My messages, all or by type, read one by one or all at once, each opening its target. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Selects the tab, lays the screen out, then reads the list from the fragment that the pager's
     * adapter returns for that position.
     */
    private static RecyclerView page(MyMessageActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.message_vp);
        pager.setCurrentItem(tab);
        layout(screen);
        return (RecyclerView) ((MyMessageFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab))
                .findViewById(R.id.my_message_vrv);
    }

    @Test
    public void messagesAreReadAndOpenTheirTargetsAndTheLettersLeadToTheConversations() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        Store.Account ann = other(store, "13700000000", "Ann");
        add(store, MineHandler.LETTERS, "{msgId: 'l1', fromId: '" + ann.field("translatorId") + "', toId: '" + myId + "', msgType: 'text', msg: 'Hello', createTime: 1}");
        // add returns the very object placed in the store's list, so a later wait can read isRead
        // off it directly.
        JsonObject follow = add(store, MineHandler.MESSAGES, "{id: 'm1', translatorId: '" + myId + "', groupType: 'Attention', nickname: 'Ann', content: 'follows you',"
                + " createTime: 2, isRead: false, schama: {type: 'personalHomepage', data: '{\"translatorId\":\"" + ann.field("translatorId") + "\"}'}}");
        add(store, MineHandler.MESSAGES, "{id: 'm2', translatorId: '" + myId + "', groupType: 'System', nickname: 'PE', content: 'new rules',"
                + " createTime: 1, isRead: false, schama: {type: 'web', data: '{\"url\":\"static/#/rules\"}'}}");

        MyMessageActivity screen = start(MyMessageActivity.class, null);
        // The header joins the sender's nickname and the letter text as "Ann: Hello", and counts
        // one letter.
        waitFor(() -> "Ann: Hello".equals(text(screen.findViewById(R.id.tv_user_nick_and_content))));
        assertEquals("1", text(screen.findViewById(R.id.tv_pri_letter_count)));
        RecyclerView all = page(screen, 0);
        waitFor(() -> rows(all) == 2);
        layout(screen);
        // m1 has the later createTime (2 against 1), so it heads the all page.
        assertEquals("follows you", text(row(all, 0).findViewById(R.id.my_message_tv_content)));

        tap(row(all, 0));
        Intent profile = started(screen);
        assertEquals(TranslatorInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.field("translatorId"), profile.getBundleExtra("bundle").getString("search_user_info"));
        // Opening a message also marks it read, both in the store and by hiding its red point.
        waitFor(() -> follow.get("isRead").getAsBoolean() && row(all, 0).findViewById(R.id.my_message_iv_red_point).getVisibility() == View.GONE);

        tap(screen.findViewById(R.id.message_iv_all_read));
        // All-read reaches m2 as well, the store's second message.
        waitFor(() -> store.list(MineHandler.MESSAGES).get(1).get("isRead").getAsBoolean());

        tap(screen.findViewById(R.id.message_iv_classifivation));
        // Page 4 holds the System group, so only m2 is listed there.
        RecyclerView system = page(screen, 4);
        waitFor(() -> rows(system) == 1);
        layout(screen);
        tap(row(system, 0));
        Intent web = started(screen);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getBundleExtra("bundle").getString("web_url").startsWith(server.url() + "static/#/rules"));

        // The letters container opens the list of conversations.
        tap(screen.findViewById(R.id.rl_pri_letter_container));
        assertEquals(PriLetterUserListActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
