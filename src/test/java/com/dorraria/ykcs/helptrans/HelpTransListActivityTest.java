package com.dorraria.ykcs.helptrans;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.dorraria.ykcs.widget.SwitchButton.CheckSwitchButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTransListActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Store.Account me;
    private JsonObject task;
    private HelpTransListActivity list;
    private View row;

    /** An open help task (a sentence to put into Chinese for 3 gold) in the list of a signed-in user. */
    @Before
    public void openTaskListed() {
        me = V2Support.signIn(server.store());
        task = V2Support.helpTask(server.store());
        list = V2Support.open(HelpTransListActivity.class);
        RecyclerView tasks = list.findViewById(R.id.recyclerView);
        // the list's first load starts 300 ms after the screen
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);
        row = row(list, tasks, 1);
    }

    /** The open help tasks are listed under the push switch; taking one opens it to answer. */
    @Test
    public void takesATask() {
        assertEquals("Where is the station?", ((TextView) row.findViewById(R.id.tv_task)).getText().toString());
        tap(row.findViewById(R.id.rv_take_task));

        HelpTransActivity answer = V2Support.next(list, HelpTransActivity.class);
        assertTrue(answer.getIntent().getStringExtra("data").contains("h1"));
        assertEquals(me.field("translatorId"), task.get("receiver").getAsString());
        assertEquals(1, task.get("status").getAsInt());
    }

    @Test
    public void aTaskAnotherTookIsRefused() {
        task.addProperty("status", 1);
        task.addProperty("receiver", "someone else");
        tap(row.findViewById(R.id.rv_take_task));

        waitFor(() -> "任务已被领取".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("someone else", task.get("receiver").getAsString());
    }

    @Test
    public void thePushSwitchTurnsHelpOrdersOn() {
        V2Support.tapLater(list.findViewById(R.id.csb_timely));
        waitFor(() -> me.profile.has("helpTranslate"));
        assertEquals(1, me.profile.get("helpTranslate").getAsInt());
    }

    /** A push switch the server refuses (it no longer knows the account) turns back off, with the server's word. */
    @Test
    public void aRefusedPushSwitchTurnsBack() {
        me.profile.addProperty("translatorId", "closed");
        CheckSwitchButton push = list.findViewById(R.id.csb_timely);
        V2Support.tapLater(push);

        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(push.isChecked());
    }

    /** A downloaded voice that the player cannot open says so. */
    @Test
    public void aVoiceThatCannotBeOpenedSaysSo() throws IOException {
        File voice = cachedVoice();
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("unreadable"));
        playTheVoice();

        assertEquals(list.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A downloaded voice that the player fails to read says so instead of crashing. */
    @Test
    public void aVoiceThatFailsToPlaySaysSo() throws IOException {
        cachedVoice();
        V2Support.failWhilePlaying(this::playTheVoice);

        assertEquals(list.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** Makes the listed task a voice task whose voice is already downloaded. */
    private File cachedVoice() throws IOException {
        task.addProperty("task_type", 3);
        task.addProperty("context", server.url() + "files/h1.amr");
        File voice = new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_h1.amr");
        Files.write(voice.toPath(), new byte[16]);
        return voice;
    }

    /** Lists the voice task anew and taps play on its voice. */
    private void playTheVoice() {
        list = V2Support.open(HelpTransListActivity.class);
        RecyclerView tasks = list.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> tasks.getAdapter().getItemCount() == 2);
        tap(row(list, tasks, 1).findViewById(R.id.rv_voice));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rv_voice));
    }
}
