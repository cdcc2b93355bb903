package com.dorraria.ykcs.message;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.comm.WebActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The system messages are listed; a web message opens its page. */
    @Test
    public void listsMessagesAndOpensAWebOne() {
        // The entry is seeded before the screen opens, so the first load already finds it. Its url
        // is what the tapped row must hand on.
        server.store().list(V2Handler.SYSTEM_MESSAGES).add(JsonParser.parseString("{\"messageId\": \"m1\", \"type\": 11,"
                + " \"title\": \"新活动\", \"message\": \"翻译大赛开始了\", \"url\": \"http://ykcs.example/contest\","
                + " \"create_time\": \"2017-03-01 09:00\"}").getAsJsonObject());
        SystemMessageActivity messages = V2Support.open(SystemMessageActivity.class);
        V2Support.idle(200);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // The rows arrive from the server after the screen opens, so the count is polled rather
        // than read once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row shows the message field, not the title.
        assertEquals("翻译大赛开始了", ((TextView) row(messages, list, 0).findViewById(R.id.tv_content)).getText().toString());

        V2Support.tapLater(row(messages, list, 0));
        WebActivity page = V2Support.next(messages, WebActivity.class);
        assertEquals("http://ykcs.example/contest", page.getIntent().getStringExtra(WebActivity.EXTRA_URL));
    }
}
