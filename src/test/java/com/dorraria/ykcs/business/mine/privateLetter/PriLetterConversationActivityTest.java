/*
 * Runs the private-letter conversation screen against the store's letters list. One test loads a
 * three-letter history, checks the message types the screen builds with time lines among the
 * letters, sends a text, refuses an empty one and deletes letters by position. Another sends to a
 * user id no account has yet; the failed letter is kept in PriLetterUtils after the screen is
 * destroyed and resent from a new screen. The third uploads a picture and sends its url as an
 * image letter. Positions in getMessages() count time lines too, and delPriLetter and
 * showResendDialog take those positions.
 */
package com.dorraria.ykcs.business.mine.privateLetter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.brarilin.iol.ImTestSupport;
import com.brarilin.iol.core.IolManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.stub.server.XmppStandIn;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.other;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A private-letter conversation: its history (text and pictures), letters and pictures sent, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class PriLetterConversationActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Collects each screen message's type in order, so a whole layout compares as one string such
     * as [0, 4, 5, 0, 1].
     */
    private static List<Integer> types(PriLetterConversationActivity screen) {
        List<Integer> types = new ArrayList<>();
        for (IMMessage message : screen.getMessages()) {
            types.add(message.getMessageType());
        }
        return types;
    }

    @Test
    public void theHistoryIsShownALetterIsSentAndOneIsDeleted() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        // The history starts an hour ago; the second letter comes one minute after the first and
        // the third twenty minutes after that.
        long t = System.currentTimeMillis() - 60 * 60_000;
        JsonObject hello = add(store, MineHandler.LETTERS, "{msgId: 'l1', fromId: '" + ann + "', toId: '" + myId + "', msgType: 'text', msg: 'Hello', createTime: " + t + "}");
        add(store, MineHandler.LETTERS, "{msgId: 'l2', fromId: '" + ann + "', toId: '" + myId + "', msgType: 'img', msg: 'http://x/p', createTime: " + (t + 60_000) + "}");
        add(store, MineHandler.LETTERS, "{msgId: 'l3', fromId: '" + myId + "', toId: '" + ann + "', msgType: 'text', msg: 'Hi Ann', createTime: " + (t + 20 * 60_000) + "}");
        Bundle bundle = new Bundle();
        bundle.putString("user_id", ann);
        bundle.putString("nick_name", "Ann");

        PriLetterConversationActivity screen = start(PriLetterConversationActivity.class, bundle);
        // a time line heads the history and comes again after a gap of more than five minutes
        waitFor(() -> screen.getMessages().size() == 5);
        // Traced from the seeds: a line (0), the received text and picture (4, 5) one minute apart
        // with no line between, then a new line (0) before the sent text (1) twenty minutes later.
        assertEquals("[0, 4, 5, 0, 1]", types(screen).toString());
        assertTrue(screen.getMessages().get(2).getMessageContent().contains("http://x/p"));
        // Opening the conversation marks the received letter as read in the store.
        assertTrue(hello.get("read").getAsBoolean());

        ((EditText) screen.findViewById(R.id.im_et_bottom_send_text)).setText("See you");
        tap(screen.findViewById(R.id.im_bt_bottom_send));
        // The test waits for the fourth stored letter and for the last message to reach send state
        // 1, so the id compared below is the stored msgId.
        waitFor(() -> store.list(MineHandler.LETTERS).size() == 4 && screen.getMessages().get(screen.getMessages().size() - 1).getSendState() == 1);
        IMMessage sent = screen.getMessages().get(screen.getMessages().size() - 1);
        assertEquals("See you", sent.getMessageContent());
        assertEquals(store.list(MineHandler.LETTERS).get(3).get("msgId").getAsString(), sent.getMessageID());

        tap(screen.findViewById(R.id.im_bt_bottom_send));
        // The field is empty after the send, so a second tap is refused with a toast.
        assertEquals(screen.getString(R.string.im_send_content_unable_empty), ShadowToast.getTextOfLatestToast());

        // "Hi Ann" goes, and the time line above it, left with no letter under it, goes too
        screen.delPriLetter(4);
        // the store changes before the answer reaches the screen: wait for both
        waitFor(() -> store.list(MineHandler.LETTERS).get(2).has("deletedBy") && screen.getMessages().size() == 5);
        assertEquals("Hi Ann", store.list(MineHandler.LETTERS).get(2).get("msg").getAsString());
        // The types look unchanged, but the sent letter arrived about forty minutes after the last
        // one with its own line, making seven entries, [0, 4, 5, 0, 1, 0, 1]; dropping index 4 and
        // its line leaves five.
        assertEquals("[0, 4, 5, 0, 1]", types(screen).toString());

        // the letter just sent is deleted on the server too, not only on the screen
        screen.delPriLetter(4);
        // Index 4 is now the letter just sent: removing it and its line leaves three entries, and
        // its record, the fourth stored, gains deletedBy.
        waitFor(() -> store.list(MineHandler.LETTERS).get(3).has("deletedBy") && screen.getMessages().size() == 3);
    }

    @Test
    public void aLetterTheServerRefusesComesBackWithTheConversationAndGoesWhenResent() {
        Store store = server.store();
        signIn(store);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", "77");
        // The activity is built by hand rather than through start(), so its controller can later
        // pause, stop and destroy this first screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriLetterConversationActivity.class).putExtra("bundle", bundle);
        ActivityController<PriLetterConversationActivity> first = Robolectric.buildActivity(PriLetterConversationActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.im_et_bottom_send_text)).setText("Are you there?");
        tap(first.get().findViewById(R.id.im_bt_bottom_send));
        // No account has translatorId 77 yet, so the send fails and the message after the time
        // line ends in send state -1.
        waitFor(() -> first.get().getMessages().get(1).getSendState() == -1);
        first.pause().stop().destroy();
        // After the screen is destroyed, the failed letter must still be held in PriLetterUtils'
        // set, as its one entry.
        waitFor(() -> PriLetterUtils.getPriLetterSet().size() == 1);

        // Gives an account the id 77, so the resend below can be delivered.
        other(store, "13700000000", "Ann").profile.addProperty("translatorId", "77");
        PriLetterConversationActivity again = start(PriLetterConversationActivity.class, bundle);
        // The new screen rebuilds the conversation from the kept letter: a time line and the
        // unsent text.
        waitFor(() -> again.getMessages().size() == 2);
        assertEquals("Are you there?", again.getMessages().get(1).getMessageContent());
        again.showResendDialog(1);
        // Index 1 is the failed letter, and the dialog's right button confirms the resend;
        // afterwards its state becomes 1 and the store holds it as its first letter.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_common_dialog_right).performClick();
        waitFor(() -> again.getMessages().get(1).getSendState() == 1);
        assertEquals("Are you there?", store.list(MineHandler.LETTERS).get(0).get("msg").getAsString());
    }

    @Test
    public void aPictureIsUploadedAndSentAsAnImageLetter() throws Exception {
        ImTestSupport.freshIm();
        // The picture send needs a fresh IM session, logged in to a seeded account before the
        // screen opens.
        XmppStandIn.start().clear();
        XmppStandIn.start().addAccount("lin", "lin");
        Store store = server.store();
        signIn(store);
        ImTestSupport.login("lin", new CopyOnWriteArrayList<>());
        String ann = other(store, "13700000000", "Ann").field("translatorId");
        File picture = File.createTempFile("picked", ".png");
        // Eight bytes are enough, because the check below compares the uploaded length, not the
        // image.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Bundle bundle = new Bundle();
        bundle.putString("user_id", ann);

        PriLetterConversationActivity screen = start(PriLetterConversationActivity.class, bundle);
        screen.sendPicture(picture.getAbsolutePath(), "Ablum");
        // Only the seeded conversation user is known, so the screen's list is a time line followed
        // by the picture, at index 1.
        waitFor(() -> store.list(MineHandler.LETTERS).size() == 1 && screen.getMessages().get(1).getSendState() == 1);
        JsonObject letter = store.list(MineHandler.LETTERS).get(0);
        assertEquals("img", letter.get("msgType").getAsString());
        // The letter's msg is the full upload url; cutting off server.url() + FILES_PATH leaves
        // the key under which UploadHandler holds the bytes, and those must be the eight written.
        String key = letter.get("msg").getAsString().substring((server.url() + UploadHandler.FILES_PATH).length());
        assertEquals(8, UploadHandler.file(store, key).length);
        // A sent picture shows as type 2, next to type 1 for a sent text in the first test.
        assertEquals(2, screen.getMessages().get(1).getMessageType());
        // Logs the IM session out so that it does not carry into later tests.
        IolManager.getInstance().loginOut();
    }
}
