/*
 * Robolectric tests of the video screens, run against the server rule's store. The setup signs Lin
 * in, adds the user Mei and material 1 titled "Ocean", and grants audio, storage and camera
 * permissions. VideoDetailActivity is driven through comments, praise, favorites and switching to
 * another translator's captions through JoinUserListActivity. VideoSourceDetailActivity leads into
 * VideoTranslateActivity and VideoRecordActivity, and after each step the store's COMMENTS,
 * PRAISES, FAVORITES, CAPTIONS and DUBBINGS lists are checked. A save writes a record with
 * isRelease 0, and confirm() on the dialog that follows changes it to 1. The last test drives
 * MediaRecorderHelper directly, with no screen.
 */
package com.dorraria.ykcs.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V3Handler;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.MediaRecorderHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.add;
import static com.dorraria.ykcs.ui.base.VideoApp.caption;
import static com.dorraria.ykcs.ui.base.VideoApp.confirm;
import static com.dorraria.ykcs.ui.base.VideoApp.id;
import static com.dorraria.ykcs.ui.base.VideoApp.later;
import static com.dorraria.ykcs.ui.base.VideoApp.material;
import static com.dorraria.ykcs.ui.base.VideoApp.press;
import static com.dorraria.ykcs.ui.base.VideoApp.row;
import static com.dorraria.ykcs.ui.base.VideoApp.rows;
import static com.dorraria.ykcs.ui.base.VideoApp.signIn;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static com.dorraria.ykcs.ui.base.VideoApp.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching a captioned video, a source video, dubbing it and translating its captions. */
@RunWith(RobolectricTestRunner.class)
public class DubbingAndCaptionTest {

    /**
     * The app's requests in every test are answered from this rule's store.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Set in the setup before each test, so helpers and assertions read the same store the app
     * writes to.
     */
    private Store store;
    /**
     * Mei is the author whose captions the detail screen is opened on, and her id goes into the
     * video intent.
     */
    private Store.Account mei;

    @Before
    public void ocean() {
        store = server.store();
        signIn(store);
        mei = user(store, "13700000000", "Mei");
        material(store, 1, "Ocean", "英文");
        // The permissions are granted up front, so permission checks for recording, storage and
        // the camera pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aCaptionedVideoIsWatchedCommentedPraisedCollectedAndItsOtherCaptionsChosen() {
        // Two captions on material 1 by two different users: these give the join count of 2 and
        // the two rows in the joiners list.
        caption(store, 1, mei, "中文", true);
        caption(store, 1, user(store, "13600000000", "Ann"), "日文", true);
        // The intent built by video() opens material 1 on Mei's captions in the language passed
        // with it.
        VideoDetailActivity detail = start(VideoDetailActivity.class, video(VideoDetailActivity.class, 1, id(mei), "中文"));
        waitFor(() -> "Ocean".equals(text(detail, R.id.tv_title)));
        assertTrue(text(detail, R.id.tv_translator).startsWith("Mei"));
        assertEquals("已有2人参与", text(detail, R.id.tv_join));

        press(detail, R.id.tv_comment);
        ((EditText) detail.findViewById(R.id.et_comment)).setText("Nice");
        press(detail, R.id.btn_send);
        waitFor(() -> "评论 1".equals(text(detail, R.id.tv_comment_total)));
        // The typed comment must have reached the store as the content of the first COMMENTS
        // entry.
        assertEquals("Nice", store.list(V3Handler.COMMENTS).get(0).get("content").getAsString());

        press(detail, R.id.tv_praise);
        waitFor(() -> store.list(V3Handler.PRAISES).size() == 1);
        press(detail, R.id.tv_collect);
        waitFor(() -> store.list(V3Handler.FAVORITES).size() == 1);
        // Collect toggles, so this second press removes the favorite that the first press added.
        press(detail, R.id.tv_collect);
        waitFor(() -> store.list(V3Handler.FAVORITES).isEmpty());

        // rv_translator starts the joiners list for a result, and started() hands back the intent
        // that was launched.
        press(detail, R.id.rv_translator);
        JoinUserListActivity joiners = start(JoinUserListActivity.class, started(detail, JoinUserListActivity.class));
        RecyclerView list = joiners.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        assertTrue(((SimpleDraweeView) row(joiners, list, 1).findViewById(R.id.sdv_header)).getController().toString()
                .contains("res://com.dorraria.ykcs/" + R.mipmap.default_header + ","));
        row(joiners, list, 1).performClick();
        // Clicking a row sets the joiners screen's result, and that result carries the chosen
        // caption language.
        Intent chosen = shadowOf(joiners).getResultIntent();
        assertEquals("日文", chosen.getStringExtra("language"));
        // That result is fed back to the detail screen as the answer to its pending request, where
        // -1 is Activity.RESULT_OK.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, -1, chosen);
        waitFor(() -> text(detail, R.id.tv_translator).startsWith("Ann"));
    }

    /**
     * Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right, bottom),
     * and its shadow reports which resource it was created from.
     */
    private static int praiseIcon(VideoDetailActivity detail) {
        return shadowOf(((android.widget.TextView) detail.findViewById(R.id.tv_praise)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void collectingAndUncollectingLeaveThePraiseIconAsItWas() {
        caption(store, 1, mei, "中文", true);
        VideoDetailActivity detail = start(VideoDetailActivity.class, video(VideoDetailActivity.class, 1, id(mei), "中文"));
        waitFor(() -> "Ocean".equals(text(detail, R.id.tv_title)));
        press(detail, R.id.tv_collect);
        waitFor(() -> store.list(V3Handler.FAVORITES).size() == 1);
        // Collecting while the video is not praised must leave the unpraised icon in place.
        assertEquals(R.mipmap.icon_praise_small, praiseIcon(detail));

        press(detail, R.id.tv_praise);
        waitFor(() -> store.list(V3Handler.PRAISES).size() == 1);
        press(detail, R.id.tv_collect);
        waitFor(() -> store.list(V3Handler.FAVORITES).isEmpty());
        // Once praised, uncollecting must not reset the icon to the unpraised one.
        assertEquals(R.mipmap.icon_praised_small, praiseIcon(detail));
    }

    /** The source video's screen, its choice of a translation language or of the captions to dub. */
    private VideoSourceDetailActivity source() {
        // A null user and a null language open the source material itself, not anyone's captions.
        VideoSourceDetailActivity screen = start(VideoSourceDetailActivity.class, video(VideoSourceDetailActivity.class, 1, null, null));
        waitFor(() -> "Ocean".equals(text(screen, R.id.tv_title)));
        return screen;
    }

    @Test
    public void aSourceVideoIsCollectedAndItsCaptionsTranslatedSavedThenPublished() {
        VideoSourceDetailActivity screen = source();
        press(screen, R.id.tv_collect);
        waitFor(() -> "收藏成功".equals(toast()));
        // A favorite saved from the source screen is marked isMaterial 1.
        assertEquals(1, store.list(V3Handler.FAVORITES).get(0).get("isMaterial").getAsInt());

        press(screen, R.id.tv_translate);
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView choices = languages.findViewById(R.id.recyclerView);
        // The dialog's list is measured and laid out by hand so that it has child views; without
        // this getChildAt(0) would find nothing to click.
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 200);
        choices.getChildAt(0).performClick();
        languages.findViewById(R.id.tv_ok).performClick();
        Intent translate = started(screen, VideoTranslateActivity.class);
        assertEquals("中文", translate.getStringExtra("language"));

        VideoTranslateActivity translation = start(VideoTranslateActivity.class, translate);
        // Only the first line is filled, so the save that follows is refused with a toast.
        RecyclerView lines = translation.findViewById(R.id.recyclerView);
        ((EditText) row(translation, lines, 0).findViewById(R.id.et_caption_trans)).setText("你好");
        press(translation, R.id.btn_save);
        assertEquals("还有未翻译的字幕，请补充完整", toast());
        ((EditText) row(translation, lines, 1).findViewById(R.id.et_caption_trans)).setText("再见");
        press(translation, R.id.btn_save);
        waitFor(() -> store.list(V3Handler.CAPTIONS).size() == 1);
        // The first successful save stores the captions unpublished, with isRelease 0.
        assertEquals(0, store.list(V3Handler.CAPTIONS).get(0).get("isRelease").getAsInt());
        confirm();
        waitFor(translation::isFinishing);
        // The record is read again after confirm(), and it is now published with both translated
        // lines.
        JsonObject published = store.list(V3Handler.CAPTIONS).get(0);
        assertEquals(1, published.get("isRelease").getAsInt());
        assertEquals("再见", published.getAsJsonArray("lines").get(1).getAsJsonObject().get("otherSrtBody").getAsString());
    }

    @Test
    public void aDubbingIsRecordedOverTheSourceCaptionsUploadedSavedThenPublished() throws IOException {
        VideoSourceDetailActivity screen = source();
        press(screen, R.id.tv_record);
        // ll_sources in the dialog chooses to dub over the source captions, which opens
        // VideoRecordActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sources).performClick();
        VideoRecordActivity record = start(VideoRecordActivity.class, started(screen, VideoRecordActivity.class));
        press(record, R.id.btn_save);
        // Saving before any recording has been made is refused with a toast.
        assertEquals("请先完成录音", toast());

        // the player starts: recording begins; what the microphone takes lands in the recorder's first segment
        record.onVideoStart();
        later();
        // After later() the status label shows the text for a recording in progress.
        assertEquals("暂停录音", text(record, R.id.tv_record_status));
        // The recorder writes its segments at its path followed by an index, so
        // "video_1_source.amr" plus "0" is the first segment.
        File segment = new File(CacheUtils.getRecordAudioDir(record) + "video_1_source.amr0");
        try (FileOutputStream out = new FileOutputStream(segment)) {
            out.write("#!AMR\nvoice".getBytes());
        }
        // Completing the video ends the take, so the save that follows uploads the segment.
        record.onVideoComplete();
        press(record, R.id.btn_save);
        waitFor(() -> store.list(V3Handler.DUBBINGS).size() == 1);
        JsonObject dubbing = store.list(V3Handler.DUBBINGS).get(0);
        assertEquals(0, dubbing.get("isRelease").getAsInt());
        // The dubbing keeps the material's source language, the same one given in the setup.
        assertEquals("英文", dubbing.get("language").getAsString());
        // The last path segment of dubbingPath is the upload key, and the bytes stored under it
        // must match what was written to the segment.
        String key = dubbing.get("dubbingPath").getAsString().replaceAll(".*/", "");
        assertEquals("#!AMR\nvoice", new String(com.dorraria.ykcs.stub.server.UploadHandler.file(store, key)));

        confirm();
        waitFor(record::isFinishing);
        // The same JsonObject read before confirm() now shows isRelease 1, so the store record was
        // changed in place.
        assertEquals(1, dubbing.get("isRelease").getAsInt());
    }

    @Test
    public void aDubbingWhoseUploadTokenIsRefusedShowsTheServersWord() throws IOException {
        VideoSourceDetailActivity screen = source();
        press(screen, R.id.tv_record);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_sources).performClick();
        VideoRecordActivity record = start(VideoRecordActivity.class, started(screen, VideoRecordActivity.class));
        record.onVideoStart();
        later();
        try (FileOutputStream out = new FileOutputStream(new File(CacheUtils.getRecordAudioDir(record) + "video_1_source.amr0"))) {
            out.write("#!AMR\nvoice".getBytes());
        }
        record.onVideoComplete();
        // Lin's session ends on the server (a sign-in elsewhere)
        store.endSessions(store.accounts().get(0));
        press(record, R.id.btn_save);
        // The server's refusal is shown as a toast, and no dubbing is stored.
        assertEquals("请先登录", toast());
        assertTrue(store.list(V3Handler.DUBBINGS).isEmpty());
    }

    /** A take stopped while paused is reported as stopped, with the time recorded before the pause. */
    @Test
    public void aTakeStoppedWhilePausedIsReportedWithItsTime() throws IOException, InterruptedException {
        // The take's base path sits in the record audio folder, and its first segment is this path
        // with "0" appended.
        String path = CacheUtils.getRecordAudioDir(RuntimeEnvironment.getApplication()) + "take.amr";
        MediaRecorderHelper take = new MediaRecorderHelper(path);
        // A one-slot array is used so the anonymous listener can hand back the path it was given.
        String[] stopped = new String[1];
        take.setOnAudioStatusUpdateListener(new MediaRecorderHelper.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
            }

            @Override
            public void onStop(String filePath) {
                stopped[0] = filePath;
            }
        });
        take.startRecord();
        // This file stands in for what the microphone would have written to segment 0.
        try (FileOutputStream out = new FileOutputStream(path + "0")) {
            out.write("#!AMR\nvoice".getBytes());
        }
        // The short sleep makes the elapsed time measurably above zero before the pause.
        Thread.sleep(20);
        long recorded = take.pause();

        // Stopping while paused returns the same time that pause() reported, and onStop gets the
        // base path, not the segment path.
        assertEquals(recorded, take.stopRecord());
        assertEquals(path, stopped[0]);
        assertTrue(recorded > 0);
    }
}
