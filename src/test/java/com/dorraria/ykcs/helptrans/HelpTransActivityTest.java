/*
 * Drives the help-task answer screen and the done-task screen through the app's real network
 * paths, with each test's data sitting in the server rule's store. V2Support builds the signed-in
 * user and the task h1, and the tests change the task JSON before a screen opens it. Because the
 * store keeps that same JsonObject, the assertions read the server's changes straight from the
 * test's own variable. The voice tests either write a file under the cache name the screen looks
 * for or point the task at a URL, and then make Robolectric's media player fail in a chosen way.
 */
package com.dorraria.ykcs.helptrans;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.user.MyGoldHistoryActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HelpTransActivityTest {
    /**
     * Gives each test its own server and store, reached through server.store(), so no task or
     * account carries over between tests.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The answer to a taken help task goes in and pays (the gold history shows the amount);
     * the done task can be looked at again.
     */
    @Test
    public void answersATakenTaskAndShowsItDone() {
        Store.Account me = V2Support.signIn(server.store());
        JsonObject task = V2Support.helpTask(server.store());
        // Status 1 with this user as receiver marks h1 as already taken by him, which the answer
        // screen expects.
        task.addProperty("status", 1);
        task.addProperty("receiver", me.field("translatorId"));
        HelpTransActivity answer = V2Support.open(HelpTransActivity.class, "data", task.toString());
        type(answer, R.id.et_trans, "车站在哪里？");
        tap(answer, R.id.img_send);
        // Tapping the negative button of the dialog that the send raised lets the send go on, as
        // the asserts after it show.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        waitFor(answer::isFinishing);
        // The store holds the very object helpTask returned, so the server's stored answer is read
        // here without another request.
        assertEquals("车站在哪里？", task.get("answer").getAsString());
        // The user starts with 10 gold and h1 pays 3, so the expected balance is 10 + 3 = 13, kept
        // as a string.
        assertEquals("13", me.field("gold"));
        MyGoldHistoryActivity gold = V2Support.open(MyGoldHistoryActivity.class);
        // Lets the history list's delayed first load start before the wait for its rows.
        V2Support.idle(200);
        RecyclerView list = gold.findViewById(R.id.recyclerView);
        // Waits for two items, then reads the one at position 1, which holds the payment entry.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("帮帮译，获得+3金币", ((TextView) row(gold, list, 1).findViewById(R.id.tv_content)).getText().toString());

        // "h1" is the task_id that helpTask stores, so the done screen loads the same task.
        HelpTransCompletedActivity done = V2Support.open(HelpTransCompletedActivity.class, "task_id", "h1");
        // The done screen loads asynchronously, so this waits until the task's English text
        // appears.
        waitFor(() -> "Where is the station?".equals(((TextView) done.findViewById(R.id.tv_text)).getText().toString()));
    }

    /** A voice task whose clip cannot be downloaded says so and leaves no file behind. */
    @Test
    public void aFailedVoiceDownloadIsReported() {
        Store.Account me = V2Support.signIn(server.store());
        JsonObject task = V2Support.helpTask(server.store());
        task.addProperty("task_type", 3);
        // Points the voice at a file that the test expects the download to fail for.
        task.addProperty("context", server.url() + "files/v3.amr");
        task.addProperty("status", 1);
        task.addProperty("receiver", me.field("translatorId"));
        HelpTransActivity answer = V2Support.open(HelpTransActivity.class, "data", task.toString());

        waitFor(() -> answer.getString(R.string.http_error).equals(ShadowToast.getTextOfLatestToast()));
        // The cache name is helpTrans_ plus the task id plus .amr, the same name cachedVoice
        // writes, so a half-written download would show up here.
        assertFalse(new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_h1.amr").exists());
    }

    /** A downloaded voice that the player cannot open says so. */
    @Test
    public void aVoiceThatCannotBeOpenedSaysSo() throws IOException {
        File voice = cachedVoice();
        // Robolectric throws this IOException when the player is given this path as its data
        // source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("unreadable"));
        HelpTransActivity answer = voiceTask();
        tap(answer, R.id.rv_voice);

        assertEquals(answer.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A downloaded voice that the player fails to read says so instead of crashing. */
    @Test
    public void aVoiceThatFailsToPlaySaysSo() throws IOException {
        cachedVoice();
        // failWhilePlaying keeps the shadow of the player that gets created and calls its error
        // listener after the tap, as if preparing had failed.
        V2Support.failWhilePlaying(() -> tap(voiceTask(), R.id.rv_voice));

        // The answer screen isn't kept in a variable here, so the message is read from the
        // application's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A done task's voice that cannot be loaded says so instead of crashing. */
    @Test
    public void aDoneTasksVoiceThatCannotBeLoadedSaysSo() {
        V2Support.signIn(server.store());
        JsonObject task = V2Support.helpTask(server.store());
        task.addProperty("task_type", 3);
        task.addProperty("context", server.url() + "files/h1.amr");
        // The done screen plays from the server URL rather than a cached file, so the failure is
        // set on that URL.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "files/h1.amr"), new IOException("not found"));
        HelpTransCompletedActivity done = V2Support.open(HelpTransCompletedActivity.class, "task_id", "h1");
        // rl_voice only shows once the task has loaded as a voice task, and tapping it any earlier
        // would do nothing.
        waitFor(() -> done.findViewById(R.id.rl_voice).getVisibility() == View.VISIBLE);
        tap(done, R.id.rl_voice);

        assertEquals(done.getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The voice of task h1, already downloaded. */
    private File cachedVoice() throws IOException {
        // Writes 16 zero bytes under the cache name so the screen finds the voice already
        // downloaded and plays it without fetching.
        File voice = new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_h1.amr");
        Files.write(voice.toPath(), new byte[16]);
        return voice;
    }

    /** Opens task h1, taken by me, as a voice task. */
    private HelpTransActivity voiceTask() {
        // Signs in and stores h1 anew on each call, so a test calls this only once.
        Store.Account me = V2Support.signIn(server.store());
        JsonObject task = V2Support.helpTask(server.store());
        task.addProperty("task_type", 3);
        task.addProperty("context", server.url() + "files/h1.amr");
        task.addProperty("status", 1);
        task.addProperty("receiver", me.field("translatorId"));
        return V2Support.open(HelpTransActivity.class, "data", task.toString());
    }
}
