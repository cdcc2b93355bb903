/*
 * Checks the letter conversation list, the contact search and PriLetterUtils' local store of
 * letters. Conversation rows come from the store's letters, newest first, with unread rows tinted
 * and read ones white. A row opens the conversation with that user's id, a long press followed by
 * the first choice deletes it for the signed-in user, and the right title button opens the search.
 * The search lists users who follow the signed-in one and follows back on tap. The last two tests
 * write IMMessage objects straight into PriLetterUtils after init, to check the row preview and
 * the store's cap of fifty letters.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.choose;
import static com.dorraria.ykcs.business.mine.Mine.other;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static com.dorraria.ykcs.business.mine.Mine.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The letter conversations, listed, opened and deleted; the contacts to write to, followed. */
@RunWith(RobolectricTestRunner.class)
public class PriLetterUserListActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void conversationsAreListedNewestFirstOpenedAndDeleted() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        String bo = other(store, "13600000000", "Bo").field("translatorId");
        // This letter from the second user is older (createTime 1) and already read; the picture
        // letter from the first user is newer and unread, so it must head the list.
        add(store, MineHandler.LETTERS, "{msgId: 'l1', fromId: '" + bo + "', toId: '" + myId + "', msgType: 'text', msg: 'Old', createTime: 1, read: true}");
        add(store, MineHandler.LETTERS, "{msgId: 'l2', fromId: '" + ann + "', toId: '" + myId + "', msgType: 'img', msg: 'http://x/p.png', createTime: 2}");

        PriLetterUserListActivity screen = start(PriLetterUserListActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 2);
        layout(screen);
        assertEquals("Ann", text(row(list, 0).findViewById(R.id.tv_user_nick)));
        // A picture letter is previewed as [图片], not as its url.
        assertEquals("[图片]", text(row(list, 0).findViewById(R.id.tv_pri_letter)));
        int unopened = screen.getResources().getColor(R.color.default_color_translate);
        // Row backgrounds are plain ColorDrawables: the unread row takes default_color_translate
        // and the read one white.
        assertEquals(unopened, ((ColorDrawable) row(list, 0).getBackground()).getColor());
        assertEquals(screen.getResources().getColor(R.color.white), ((ColorDrawable) row(list, 1).getBackground()).getColor());

        tap(row(list, 0));
        Intent conversation = started(screen);
        assertEquals(PriLetterConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(ann, conversation.getBundleExtra("bundle").getString("user_id"));

        // Long-pressing row 1 and choosing the first entry deletes the older conversation.
        row(list, 1).performLongClick();
        choose(0);
        waitFor(() -> rows(list) == 1);
        // Its letter stays in the store with deletedBy holding this user, and one row remains.
        assertTrue(store.list(MineHandler.LETTERS).get(0).get("deletedBy").toString().contains(myId));

        tap(screen.findViewById(R.id.right_container));
        assertEquals(SearchPriLetterUserActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void theContactsAreFollowedFromTheSearchAndAnEmptyKeywordIsRefused() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        // The other user follows this one, so they show up in the search list with a follow
        // button.
        add(store, ProfileHandler.FOLLOWS, "{translatorId: '" + ann + "', followTranslatorId: '" + myId + "'}");

        SearchPriLetterUserActivity screen = start(SearchPriLetterUserActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        layout(screen);
        assertEquals("+关注", text(row(list, 0).findViewById(R.id.btn_focus)));
        tap(row(list, 0).findViewById(R.id.btn_focus));
        waitFor(() -> "已关注".equals(text(row(list, 0).findViewById(R.id.btn_focus))));
        // Following back adds a second FOLLOWS record, and the button text flips once the answer
        // arrives.
        assertEquals(2, store.list(ProfileHandler.FOLLOWS).size());

        EditText keyword = screen.findViewById(R.id.et_translate_result);
        // Enter on an empty keyword is refused with a toast.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("关键字不可为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLetterKeptUnsentHereIsShownWhenNewerThanTheServersLast() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        add(store, MineHandler.LETTERS, "{msgId: 'l1', fromId: '" + ann + "', toId: '" + myId + "', msgType: 'text', msg: 'Old', createTime: 1}");
        // as the conversation screen keeps a letter it could not send
        PriLetterUtils.init(ann);
        // A local unsent picture (type 2, state -1) at time 5, newer than the server's last letter
        // at time 1; init is called with the same user's id before writing.
        IMMessage unsent = new IMMessage();
        unsent.setMessageID("u1");
        unsent.setMessageType(2);
        unsent.setCreatTime(5L);
        unsent.setSendState(-1);
        PriLetterUtils.writePriLetter(unsent);

        PriLetterUserListActivity screen = start(PriLetterUserListActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list) == 1);
        layout(screen);
        // The row previews the local picture, not the server's text, because its time 5 is later
        // than 1.
        assertEquals("[图片]", text(row(list, 0).findViewById(R.id.tv_pri_letter)));
    }

    @Test
    public void aFullLetterStoreDropsItsOldestLetterForANewOne() {
        Store store = server.store();
        signIn(store);
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        PriLetterUtils.init(ann);
        // Writes 51 letters with times 1 to 51, one more than the store keeps.
        for (long time = 1; time <= 51; time++) {
            IMMessage letter = new IMMessage();
            letter.setMessageID("m" + time);
            letter.setCreatTime(time);
            PriLetterUtils.writePriLetter(letter);
        }
        // The store stays at 50 by dropping the oldest: time 1 is gone, so the first kept letter
        // is 2 and the newest for this user is 51.
        assertEquals(50, PriLetterUtils.getPriLetterSet().size());
        assertEquals(2L, PriLetterUtils.getFistPriLetter().getCreatTime());
        assertEquals(51L, PriLetterUtils.getBestNewPriLetter(ann).getCreatTime());
    }
}
