/*
 * Checks the screen that replays a past order's chat from the local database. Each test writes
 * IMMessage rows through TeImModel.daoAddMessage under chat ids built by ImUtil.createChatId from
 * the translator and a customer id. It then opens the screen with an order bean naming that
 * customer and inspects the list after measuring and laying it out by hand. Only the app sign-in
 * is needed; no IM login takes place. The tests cover ordering and filtering by customer, playing
 * a voice row on tap, and whether a playing voice is still tracked after older pages load above
 * it.
 */
package com.dorraria.ykcs.business.im.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brarilin.framework.utils.MediaPlayUtils;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.im.modle.TeImModel;
import com.dorraria.ykcs.business.im.util.ImUtil;
import com.dorraria.ykcs.business.mine.myorder.bean.MyOrderBean;
import com.dorraria.ykcs.common.dao.entity.IMMessage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.dorraria.ykcs.StartSupport.laidOutRow;
import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Re-reading the chat of a past order from the local database. */
@RunWith(RobolectricTestRunner.class)
public class ImChatRecordsActivityTest {

    /**
     * Gives each test its own server and store; only signIn uses it here.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Builds a row with just the fields these tests need. As the assertions show, type 1 is drawn
     * as a right-side text, type 4 as a left-side text and type 6 as a left-side voice.
     */
    private static IMMessage message(String chatId, String id, int type, String content, long time) {
        IMMessage message = new IMMessage();
        message.setMessageID(id);
        message.setChatId(chatId);
        message.setMessageType(type);
        message.setMessageContent(content);
        message.setCreatTime(time);
        return message;
    }

    /**
     * Opens the records screen with the order bean under "chat_recoeds_user_info" inside a
     * "bundle" extra; "userId" picks which customer's chat is read.
     */
    private static ImChatRecordsActivity records(MeApplication app, String customer) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("chat_recoeds_user_info", new Gson().fromJson("{\"userId\":\"" + customer + "\",\"srcName\":\"中文\",\"tarName\":\"英语\"}", MyOrderBean.class));
        return Robolectric.buildActivity(ImChatRecordsActivity.class,
                new Intent(app, ImChatRecordsActivity.class).putExtra("bundle", bundle)).setup().get();
    }

    @Test
    public void thePastChatIsShownOldestFirstAndOnlyThatCustomersChat() {
        signIn(server.store());
        MeApplication app = MeApplication.instance;
        // Built the same way as the chat id the screen must look up for customer "guest".
        String chatId = ImUtil.createChatId(app.getCurrentTranslator().getTranslatorId(), "guest");
        long now = System.currentTimeMillis();
        TeImModel model = new TeImModel();
        // The rows are inserted newest first (m2 at now−1000, then m1 at now−2000), so m1 showing
        // on top proves the list is ordered by time and not by insertion.
        model.daoAddMessage(app, message(chatId, "m2", 1, "Hello, how can I help?", now - 1000));
        model.daoAddMessage(app, message(chatId, "m1", 4, "你好", now - 2000));
        // Another customer's row, timed between the two, must not appear in the list.
        model.daoAddMessage(app, message(ImUtil.createChatId(app.getCurrentTranslator().getTranslatorId(), "other"), "x", 4, "not this one", now - 1500));

        RecyclerView list = records(app, "guest").findViewById(R.id.im_records_crcv);
        // The rows load asynchronously, so the test waits for exactly two.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // No window lays the list out, so it is measured and laid out at 1080×1920 here so that
        // getChildAt returns rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("你好", ((TextView) list.getChildAt(0).findViewById(R.id.im_tv_left_text_content)).getText().toString());
        assertEquals("Hello, how can I help?", ((TextView) list.getChildAt(1).findViewById(R.id.im_tv_right_text_content)).getText().toString());
    }

    @Test
    public void theFirstTapOnAVoiceMessageAtTheTopPlaysIt() throws Exception {
        // Every media source reports a 3000 ms length with no preparation delay, matching the
        // "voiceTime" of 3 seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        signIn(server.store());
        MeApplication app = MeApplication.instance;
        // An empty temporary file gives the voice row a real local path.
        String voice = File.createTempFile("voice", ".mp3").getPath();
        new TeImModel().daoAddMessage(app, message(ImUtil.createChatId(app.getCurrentTranslator().getTranslatorId(), "caller"), "v1", 6,
                "{\"localvoiceUrl\":\"" + voice + "\",\"voiceTime\":3}", System.currentTimeMillis()));
        RecyclerView list = records(app, "caller").findViewById(R.id.im_records_crcv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.getChildAt(0).findViewById(R.id.im_left_rl_voice).performClick();
        // MediaPlayUtils is reached through getInstance, so the player is stopped to keep playback
        // from carrying into another test.
        assertTrue(MediaPlayUtils.getInstance().isPlaying());
        MediaPlayUtils.getInstance().stopPalyer();
    }

    @Test
    public void aVoicePlayingWhileOlderMessagesLoadIsStillTheOneStoppedAndReset() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        signIn(server.store());
        MeApplication app = MeApplication.instance;
        String chatId = ImUtil.createChatId(app.getCurrentTranslator().getTranslatorId(), "older");
        long now = System.currentTimeMillis();
        TeImModel model = new TeImModel();
        // Adds 100 texts 100 ms apart, starting at now−100000, plus a voice at now as the newest,
        // 101 rows in all.
        for (int i = 0; i < 100; i++) {
            model.daoAddMessage(app, message(chatId, "t" + i, 4, "第" + i + "句", now - 100_000 + i * 100));
        }
        model.daoAddMessage(app, message(chatId, "v", 6, "{\"localvoiceUrl\":\"" + File.createTempFile("voice", ".mp3").getPath() + "\",\"voiceTime\":3}", now));
        ImChatRecordsActivity records = records(app, "older");
        RecyclerView list = records.findViewById(R.id.im_records_crcv);
        SmartRefreshLayout refresh = records.findViewById(R.id.im_records_srv);
        // The first page holds the 50 newest rows, so the voice is the last one, at index 49.
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        laidOutRow(list, 49).findViewById(R.id.im_left_rl_voice).performClick();
        assertTrue(MediaPlayUtils.getInstance().isPlaying());

        // 50 older messages load above the playing voice: a second tap still stops it
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 100);
        laidOutRow(list, 99).findViewById(R.id.im_left_rl_voice).performClick();
        // A tap on the shifted row stops playback, so the player follows the row after the shift.
        assertFalse(MediaPlayUtils.getInstance().isPlaying());

        // played again, the oldest loads above it, and when it ends its own row is shown stopped
        laidOutRow(list, 99).findViewById(R.id.im_left_rl_voice).performClick();
        // Only one row is left to load, since 101 − 100 = 1, so the voice moves to index 100.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 101);
        List<Integer> refreshed = new ArrayList<>();
        // Registered after the last load, so it records only changes made when playback ends.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refreshed.add(positionStart);
            }
        });
        // Four seconds pass the 3-second clip's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(MediaPlayUtils.getInstance().isPlaying());
        // Exactly one changed row, at 100: the voice's new position and not its old index 49 or
        // 99.
        assertEquals("[100]", refreshed.toString());
    }
}
