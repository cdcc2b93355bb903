package com.dorraria.ykcs.user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.bean.ArticleBean;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.dorraria.ykcs.widget.DialogProgress;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Me tab's own lists: favourites, translations, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * The rule supplies the server store whose lists each test seeds and then checks.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The account signed in by signedIn; its translatorId is the user or receiver id written into
     * every seeded server row.
     */
    private Store.Account me;

    /**
     * Runs before every test, so each starts signed in and with article a1 on the server, which
     * the favourite and translation rows refer to.
     */
    @Before
    public void signedIn() {
        me = V2Support.signIn(server.store());
        V2Support.article(server.store(), "a1", V2Support.today());
    }

    /** My favourite articles are listed; a long press takes one off. */
    @Test
    public void listsAndDropsMyFavourites() {
        // One favourite row links my translatorId to a1, so the list is expected to show exactly
        // one entry.
        server.store().list(V2Handler.FAVORITES).add(JsonParser.parseString(
                "{\"userId\": \"" + me.field("translatorId") + "\", \"articleId\": \"a1\"}").getAsJsonObject());
        MyFavoriteArticleActivity favourites = V2Support.open(MyFavoriteArticleActivity.class);
        RecyclerView list = favourites.findViewById(R.id.recyclerView);
        V2Support.idle(200);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // A long press on the first row opens a confirm dialog; its positive button must remove
        // the favourite, so the server list is polled until it is empty.
        row(favourites, list, 0).performLongClick();
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> server.store().list(V2Handler.FAVORITES).isEmpty());
    }

    /** Favourites handed to the list before its first load are counted once the list is told of them. */
    @Test
    public void countsFavouritesHandedInBeforeTheFirstLoad() {
        // No server data is used here; the adapter is fed directly.
        MyFavoriteArticleActivity favourites = V2Support.open(MyFavoriteArticleActivity.class);
        MyFavoriteArticleActivity.ReadAdapter adapter = (MyFavoriteArticleActivity.ReadAdapter) ((RecyclerView) favourites.findViewById(R.id.recyclerView)).getAdapter();
        ArticleBean article = new ArticleBean();
        article.articleTitle = "Title a1";
        article.completionRate = new ArrayList<>();
        ArrayList<ArticleBean> articles = new ArrayList<>();
        articles.add(article);
        // The count is read only after upDataList, the call that tells the list of the data handed
        // in with setData.
        adapter.setData(articles);
        adapter.upDataList();
        assertEquals(1, adapter.getItemCount());
    }

    /** My paragraph translations are listed with their paragraphs. */
    @Test
    public void listsMyTranslations() {
        // The translation belongs to paragraph p2 of a1, so its row can show that paragraph's
        // source text beside the translation.
        server.store().list(V2Handler.TRANSLATIONS).add(JsonParser.parseString("{\"translateId\": \"t1\", \"articleId\": \"a1\","
                + " \"paragraphId\": \"p2\", \"userId\": \"" + me.field("translatorId") + "\", \"translation\": \"晚安。\","
                + " \"targetLanguage\": 1, \"likeNum\": 2}").getAsJsonObject());
        MyTranslationActivity mine = V2Support.open(MyTranslationActivity.class);
        V2Support.idle(500);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The source text is not in the translation row, so it has to come from the article seeded
        // in signedIn.
        assertEquals("Good night.", ((TextView) row(mine, list, 0).findViewById(R.id.tv_source)).getText().toString());
        assertEquals("晚安。", ((TextView) row(mine, list, 0).findViewById(R.id.tv_trans)).getText().toString());
    }

    /** A voice that finishes downloading after its screen was closed is dropped without a crash. */
    @Test
    public void voiceDownloadedAfterLeavingIsDropped() {
        // A help task of type 3 and status 2 received by me, whose question is a URL under the
        // server's files path; the row's voice button downloads that file.
        server.store().list(V2Handler.HELP_TASKS).add(JsonParser.parseString("{task_id: 'h1', task_type: 3, status: 2, receiver: '"
                + me.field("translatorId") + "', modified_time: '2017-03-05', question: '" + server.url() + "files/v1.amr'}").getAsJsonObject());
        // The stored upload holds 4096 zero bytes, the length the test later waits for on disk.
        server.store().list(UploadHandler.FILES).add(JsonParser.parseString("{key: 'v1.amr', data: '"
                + Base64.getEncoder().encodeToString(new byte[4096]) + "'}").getAsJsonObject());
        // The controller is kept, not just the activity, so the test can pause, stop and destroy
        // it after the download starts.
        ActivityController<MyTranslationActivity> mine = Robolectric.buildActivity(MyTranslationActivity.class).setup();
        tap(mine.get(), R.id.rv_help_trans);
        V2Support.idle(200);
        // The help list sits in a fragment found by MyHelpTransFragment.TAG, so the RecyclerView
        // is looked up in that fragment's view.
        RecyclerView list = mine.get().getSupportFragmentManager().findFragmentByTag(MyHelpTransFragment.TAG).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(mine.get(), list, 0).findViewById(R.id.rv_voice).performClick();
        // The activity is torn down right after the voice tap, while the download may still be
        // running.
        mine.pause().stop().destroy();
        // The cache path is the application's sdCardImageCachePath plus helpTrans_, the task id
        // and .amr; cachedVoice builds the same path.
        File voice = new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_h1.amr");
        // The file reaches its full 4096 bytes even though the screen is gone; the idle that
        // follows gives any late callback its turn, and the test passes if none throws.
        waitFor(() -> voice.length() == 4096);
        V2Support.idle(100);
    }

    /** A voice that cannot be downloaded closes its dialog with the network error and leaves no file behind. */
    @Test
    public void aFailedVoiceDownloadClosesItsDialog() {
        // This task points at files/v2.amr, but no upload with that key is stored, so the download
        // is expected to fail.
        server.store().list(V2Handler.HELP_TASKS).add(JsonParser.parseString("{task_id: 'h2', task_type: 3, status: 2, receiver: '"
                + me.field("translatorId") + "', modified_time: '2017-03-05', question: '" + server.url() + "files/v2.amr'}").getAsJsonObject());
        // The helper opens the list and taps the first row's voice, which starts the failing
        // download.
        MyTranslationActivity mine = openTheFirstVoice();

        // On failure the latest dialog must close and the toast must carry http_error.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(mine.getString(R.string.http_error), ShadowToast.getTextOfLatestToast());
        // A failed download must leave no file, not even a partial one, at the cache path.
        assertFalse(new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_h2.amr").exists());
    }

    /** A downloaded voice that the player cannot open says so. */
    @Test
    public void aVoiceThatCannotBeOpenedSaysSo() throws IOException {
        File voice = cachedVoice("h3");
        // ShadowMediaPlayer is told to throw an IOException for this file's path, so setting the
        // player's data source fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(voice.getPath()), new IOException("unreadable"));
        playTheVoice();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A downloaded voice that the player fails to read says so instead of crashing. */
    @Test
    public void aVoiceThatFailsToPlaySaysSo() throws IOException {
        cachedVoice("h4");
        // The play goes through V2Support.failWhilePlaying; the same play_fail toast is expected
        // as when opening fails.
        V2Support.failWhilePlaying(this::playTheVoice);

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_fail), ShadowToast.getTextOfLatestToast());
    }

    /** A finished help task of mine whose voice is already downloaded. */
    private File cachedVoice(String taskId) throws IOException {
        server.store().list(V2Handler.HELP_TASKS).add(JsonParser.parseString("{task_id: '" + taskId + "', task_type: 3, status: 2, receiver: '"
                + me.field("translatorId") + "', modified_time: '2017-03-05', question: '" + server.url() + "files/" + taskId + ".amr'}").getAsJsonObject());
        File voice = new File(MApplication.mApplication.sdCardImageCachePath + "helpTrans_" + taskId + ".amr");
        // Sixteen zero bytes are written at the path the screen caches to, so the voice is already
        // on disk before the dialog opens.
        Files.write(voice.toPath(), new byte[16]);
        return voice;
    }

    /** Opens my help tasks and taps play on the first one's voice. */
    private void playTheVoice() {
        openTheFirstVoice();
        // This rv_voice is inside the dialog opened by openTheFirstVoice, not the one on the list
        // row, and it starts playback.
        ShadowDialog.getLatestDialog().findViewById(R.id.rv_voice).performClick();
    }

    /** Opens my help tasks and the voice dialog of the first one. */
    private MyTranslationActivity openTheFirstVoice() {
        // Callers must have seeded exactly one help task first, since the helper waits for a count
        // of one.
        MyTranslationActivity mine = V2Support.open(MyTranslationActivity.class);
        tap(mine, R.id.rv_help_trans);
        V2Support.idle(200);
        RecyclerView list = mine.getSupportFragmentManager().findFragmentByTag(MyHelpTransFragment.TAG).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(mine, list, 0).findViewById(R.id.rv_voice).performClick();
        return mine;
    }

    /** My translations left before their list's first load are dropped without a crash. */
    @Test
    public void myTranslationsLeftAtOnceAreDropped() {
        // The activity is created and torn down at once, before its list's first load can answer;
        // the idle then lets a late answer arrive.
        Robolectric.buildActivity(MyTranslationActivity.class).setup().pause().stop().destroy();
        V2Support.idle(300);
    }

    /** Help tasks left before their list's first load are dropped without a crash. */
    @Test
    public void helpTasksLeftAtOnceAreDropped() {
        ActivityController<MyTranslationActivity> mine = Robolectric.buildActivity(MyTranslationActivity.class).setup();
        V2Support.idle(200);
        // The help-task fragment is opened and its transaction run at once, so the fragment exists
        // and starts loading before the activity is destroyed.
        mine.get().findViewById(R.id.rv_help_trans).performClick();
        mine.get().getSupportFragmentManager().executePendingTransactions();
        mine.pause().stop().destroy();
        V2Support.idle(300);
    }

    /** Feedback is sent and then found in my feedback history with its reply. */
    @Test
    public void sendsFeedbackAndListsTheHistory() {
        MyFeedbackActivity feedback = V2Support.open(MyFeedbackActivity.class);
        type(feedback, R.id.et_content, "字太小了");
        tap(feedback, R.id.btn_submit);
        // Polled until the one feedback entry is stored; a reply is then written into that stored
        // entry so the history load returns it.
        waitFor(() -> server.store().list(V2Handler.FEEDBACK).size() == 1);
        server.store().list(V2Handler.FEEDBACK).get(0).addProperty("replyContent", "已调大");

        // The history is opened after the reply is set, so its load sees both the suggestion and
        // the reply.
        tap(feedback, R.id.rv_feedback_history);
        V2Support.idle(500);
        RecyclerView history = feedback.findViewById(R.id.recyclerView);
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals("字太小了", ((TextView) row(feedback, history, 0).findViewById(R.id.tv_suggestion)).getText().toString());
        assertEquals("已调大", ((TextView) row(feedback, history, 0).findViewById(R.id.tv_reply)).getText().toString());
    }

    /** Feedback answered after its screen was closed is dropped without a crash. */
    @Test
    public void feedbackAnsweredAfterLeavingIsDropped() {
        ActivityController<MyFeedbackActivity> feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup();
        type(feedback.get(), R.id.et_content, "字太小了");
        feedback.get().findViewById(R.id.btn_submit).performClick();
        // The activity is destroyed while the submit request may still be running.
        feedback.pause().stop().destroy();
        // The static progress dialog is polled until it is null again, and the feedback must still
        // have reached the server.
        waitFor(() -> DialogProgress.mProgressDialog == null);
        assertEquals(1, server.store().list(V2Handler.FEEDBACK).size());
    }

    /** My feedback history left before its first load is dropped without a crash. */
    @Test
    public void feedbackHistoryLeftAtOnceIsDropped() {
        ActivityController<MyFeedbackActivity> feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup();
        // As with help tasks, the history fragment is opened and committed at once, then the
        // activity is destroyed before its load can answer.
        feedback.get().findViewById(R.id.rv_feedback_history).performClick();
        feedback.get().getSupportFragmentManager().executePendingTransactions();
        feedback.pause().stop().destroy();
        V2Support.idle(400);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        MyFeedbackActivity feedback = V2Support.open(MyFeedbackActivity.class);
        // Nothing is typed, so submit must show empty_feedback_input and the feedback list must
        // stay empty.
        tap(feedback, R.id.btn_submit);

        assertEquals(feedback.getString(R.string.empty_feedback_input), ShadowToast.getTextOfLatestToast());
        server.awaitIdle();
        assertEquals(0, server.store().list(V2Handler.FEEDBACK).size());
    }
}
