/*
 * Checks that the live, audio and replay links each route to their own activity, and that each
 * screen loads its class from the store behind the server rule. link() builds a view intent and
 * pins it to whichever activity resolves it, so each test first asserts the routing and then
 * builds that activity with Robolectric. HomeData seeds the class and finds on-screen texts, while
 * waitFor polls until the asynchronous loads have landed. saying() picks out the app dialog that
 * carries a given message.
 */
package com.dorraria.ykcs.business.live;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.live.audio.AudioActivity;
import com.dorraria.ykcs.business.live.watch.WatchActivity;
import com.dorraria.ykcs.business.live.watch.WatchPlaybackActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.stub.server.LiveHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static com.dorraria.ykcs.business.main.HomeData.live;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A live class and a replay from their links: the class comes from the backend, the
 * video and the chat from the live SDK, whose stand-in has nothing on air and no live session.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own rule and
     * reads and seeds data through server.store().
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static Intent link(String page, String liveId) {
        // The query repeats the serviceId that live() stores, "room" plus the id; for example,
        // liveId "7" gives serviceId=room7&liveId=7. The path segment alone decides which activity
        // takes the link.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("dorraria://yyk.pe:8080/" + page + "?serviceId=room" + liveId + "&liveId=" + liveId));
        // resolveActivity asks the package manager which activity is declared for this link, and
        // setClassName makes the intent explicit so buildActivity can use it. If no activity
        // matches, resolveActivity returns null and this line throws.
        link.setClassName(RuntimeEnvironment.getApplication(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        return link;
    }

    /** The shown dialog of the screen that says this, or null. */
    private static CommonPeDialog saying(String words) {
        // The shadow keeps dialogs that have been shown, so the isShowing check is needed to skip
        // those already dismissed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonPeDialog && dialog.isShowing() && text(dialog.getWindow().getDecorView(), words) != null) {
                return (CommonPeDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aLiveClassShowsItsDetailsCountsTheViewerAndSaysWhatTheLiveServiceReports() {
        // Type 1 marks a live class, and the extra JSON adds an anchorDesc field. live() always
        // stores "number": 3.
        live(server.store(), "7", "商务口译直播课", 1, "\"anchorDesc\": \"十年同传\"");
        Intent link = link("livePageWatching", "7");
        assertEquals(WatchActivity.class.getName(), link.getComponent().getClassName());
        WatchActivity watch = Robolectric.buildActivity(WatchActivity.class, link).setup().get();

        waitFor(() -> saying("直播还没有开始") != null);
        // live() stored 3 viewers, so reaching 4 means opening the page counted this viewer once
        // on the server.
        waitFor(() -> server.store().list(LiveHandler.LIVES).get(0).get("number").getAsInt() == 4);
        waitFor(() -> "商务口译直播课".equals(((TextView) watch.findViewById(R.id.title_tv)).getText().toString()));
        assertEquals("十年同传", ((TextView) watch.findViewById(R.id.introduction_tv)).getText().toString());

        // click() also idles the main looper, so the send bar opened by this tap is laid out
        // before the search below.
        click(watch.findViewById(R.id.text_chat_content));
        TextView send = text(watch.getWindow().getDecorView(), "发送");
        ((EditText) ((LinearLayout) send.getParent()).getChildAt(1)).setText("老师好");
        click(send);
        // The toast text comes from the live SDK, which refuses to send because no live session
        // exists.
        waitFor(() -> "not signed in to the live room".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAudioClassShowsItsQuestionsInPlaceOfTheChat() {
        live(server.store(), "9", "音频口译直播课", 1, "");
        Intent link = link("livePageListening", "9");
        assertEquals(AudioActivity.class.getName(), link.getComponent().getClassName());
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class, link).setup().get();

        // click() idles the looper so the fragment switch has run before the fragments are
        // counted.
        click(audio.findViewById(R.id.rb_question));

        int shown = 0;
        // Only fragments in the audio container that are visible count; the assertion below
        // requires exactly one, and it must be the question pane.
        for (Fragment pane : audio.getSupportFragmentManager().getFragments()) {
            if (pane.getId() == R.id.audio_fragment_container && pane.isVisible()) {
                shown++;
                assertTrue(pane.getArguments().getBoolean("question"));
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void aReplayShowsItsClassAndTheLiveServiceHasNoRecording() {
        // Type 5 is the kind stored for the replay; no viewer count is checked for a replay.
        live(server.store(), "8", "往期：同传技巧", 5, "");
        Intent link = link("livePageWatched", "8");
        assertEquals(WatchPlaybackActivity.class.getName(), link.getComponent().getClassName());
        WatchPlaybackActivity replay = Robolectric.buildActivity(WatchPlaybackActivity.class, link).setup().get();

        waitFor(() -> saying("直播还没有开始") != null);
        waitFor(() -> "往期：同传技巧".equals(((TextView) replay.findViewById(R.id.title_tv)).getText().toString()));
        // On the replay screen, the chat tab is labelled 评论.
        assertEquals("评论", ((TextView) replay.findViewById(R.id.rb_chat)).getText().toString());
    }
}
