/*
 * Checks ChatActivity opened from an order passed as JSON in the "fight" extra. The customer's
 * first sentence and the seconds used are shown. Hanging up closes the screen and sets the stored
 * conversation's status from 1 to 2, and an order without a duration starts counting from zero.
 */
package com.dorraria.ykcs.timely;

import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The instant translation opened from an order shows the customer's first sentence; hanging up ends it. */
    @Test
    public void showsTheRequestAndHangsUp() {
        Store.Account me = V2Support.signIn(server.store());
        JsonObject talk = JsonParser.parseString("{\"conversation_id\": \"c1\", \"customer_id\": \"u7\","
                + " \"first_sentence\": \"How much is it?\", \"duration\": 90, \"status\": 1, \"userId\": \""
                + me.field("translatorId") + "\"}").getAsJsonObject();
        // The same object is put in the store, so the status the server writes on hang-up is read
        // from talk.
        server.store().list(V2Handler.CONVERSATIONS).add(talk);
        ChatActivity chat = V2Support.open(ChatActivity.class, "fight", talk.toString());

        assertEquals("How much is it?", ((TextView) chat.findViewById(R.id.tv_first_sentence)).getText().toString());
        // The label shows the duration field, 90, as the seconds used.
        assertEquals("已用 90 秒", ((TextView) chat.findViewById(R.id.tv_time_left)).getText().toString());
        tap(chat, R.id.btn_hangup);
        waitFor(chat::isFinishing);
        assertEquals(2, talk.get("status").getAsInt());
    }

    /** The chat of an order just taken (no time used yet) opens and counts the time used. */
    @Test
    public void aNewOrdersChatRuns() {
        Store.Account me = V2Support.signIn(server.store());
        String talk = "{\"conversation_id\": \"c2\", \"first_sentence\": \"Hi\", \"status\": 1, \"userId\": \""
                + me.field("translatorId") + "\"}";
        ChatActivity chat = V2Support.open(ChatActivity.class, "fight", talk);

        // Without a duration the count starts at 0, so after idle(3000) the label reads 3 seconds.
        V2Support.idle(3000);
        // This conversation is not in the store, yet the screen stays open.
        assertFalse(chat.isFinishing());
        assertEquals("已用 3 秒", ((TextView) chat.findViewById(R.id.tv_time_left)).getText().toString());
    }
}
