package com.dorraria.ykcs.business.test;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.test.view.CountDownActivity;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.business.test.view.LifeAndBusinessFragment;
import com.dorraria.ykcs.business.test.view.ListenTestFragment;
import com.dorraria.ykcs.business.test.view.MyRecordActivity;
import com.dorraria.ykcs.business.test.view.NewTestResultActivity;
import com.dorraria.ykcs.business.test.view.TestActivity;
import com.dorraria.ykcs.business.test.view.TestExplainActivity;
import com.dorraria.ykcs.business.test.view.TypeExplainActivity;
import com.dorraria.ykcs.business.test.view.WarmTestFragment;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.TestHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.test.Tests.ENGLISH;
import static com.dorraria.ykcs.business.test.Tests.add;
import static com.dorraria.ykcs.business.test.Tests.afterASecond;
import static com.dorraria.ykcs.business.test.Tests.bundle;
import static com.dorraria.ykcs.business.test.Tests.fragment;
import static com.dorraria.ykcs.business.test.Tests.nextScreen;
import static com.dorraria.ykcs.business.test.Tests.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interpretation test (test choice and progress, explanations, listening, interpreting, records). */
@RunWith(RobolectricTestRunner.class)
public class InterpretationTestTest {

    /**
     * Holds the questions, progress, papers, examiners and orders that the screens read and write.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The count-downs (explanations, questions, 3-2-1) tick on the computation scheduler: time is moved by hand. */
    private final TestScheduler clock = new TestScheduler();
    /**
     * The translator `setUp` signs in. Its id ties seeded progress and papers to the signed-in
     * account.
     */
    private Store.Account me;

    @Before
    public void setUp() {
        // Signs in a translator of English ("2") with the language list loaded before any screen
        // starts.
        me = Tests.translator(server.store());
        // From here on, all computation-scheduler work runs only when `clock` is advanced by hand.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Recording in the life test needs the microphone permission, which is granted up front so
        // no permission prompt appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Seeds two scored listening questions with answers 11 and 22, one life question (id 3)
        // and warm-up question 5, all in English. The warm-up question has no answer.
        add(server.store(), TestHandler.TEST_QUESTIONS,
                "{id: 1, languageId: '2', questionBuss: 'LISTEN', questionType: 'LISTEN_SINGAL_OPTION',"
                        + " questionAnswerType: 'LISTEN_SINGAL_OPTION', questionTime: 30, questionContent: 'http://127.0.0.1:9/q1.mp3',"
                        + " questionAnswer: '11', optionList: [{id: 11, optionContent: 'a train ticket'}, {id: 12, optionContent: 'a room'}]}",
                "{id: 2, languageId: '2', questionBuss: 'LISTEN', questionType: 'LISTEN_SINGAL_OPTION',"
                        + " questionAnswerType: 'LISTEN_SINGAL_OPTION', questionTime: 30, questionContent: 'http://127.0.0.1:9/q2.mp3',"
                        + " questionAnswer: '22', optionList: [{id: 21, optionContent: 'at nine'}, {id: 22, optionContent: 'at ten'}]}",
                "{id: 3, languageId: '2', questionBuss: 'LIFE', questionType: 'LISTEN_SPEAK', questionAnswerType: 'LISTEN_SPEAK',"
                        + " questionDirection: 'ZH_TO_FOREIGN', questionTime: 60, questionContent: 'http://127.0.0.1:9/q3.mp3'}",
                "{id: 5, languageId: '2', questionBuss: 'WARMUP', questionType: 'LISTEN_SINGAL_OPTION',"
                        + " questionAnswerType: 'LISTEN_SINGAL_OPTION', questionTime: 30, questionContent: 'http://127.0.0.1:9/q5.mp3',"
                        + " optionList: [{id: 51, optionContent: 'yes'}, {id: 52, optionContent: 'no'}]}");
    }

    @After
    public void tearDown() {
        // Restores RxJava's default computation scheduler so later tests are not left on this
        // test's clock.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        StartSupport.signedOut();
    }

    @Test
    public void theChoiceShowsMyProgressAndOpensTheListeningTest() {
        InterpretationTestChoiceActivity choice = start(InterpretationTestChoiceActivity.class, null);
        // With no progress seeded, the listening test is open to start.
        waitFor(() -> "可以开始测试".equals(text(choice, R.id.test_tips)));
        // The life test still shows that the previous test must be finished first.
        assertEquals("请先完成上一项测试", text(choice, R.id.test_life_tips));
        // With no finished life paper, the record entry stays hidden.
        assertEquals(View.GONE, choice.findViewById(R.id.my_liferecord).getVisibility());
        tap(choice, R.id.go_listen_test);
        TestExplainActivity explain = nextScreen(choice, TestExplainActivity.class);
        assertEquals("听力测试", text(explain, R.id.start_test));
    }

    @Test
    public void aTestThatIsNotOpenOnlyTellsItsStatus() {
        InterpretationTestChoiceActivity choice = start(InterpretationTestChoiceActivity.class, null);
        // Waits until the tips have loaded, so the tap below sees the loaded status and not an
        // empty one.
        waitFor(() -> !text(choice, R.id.test_life_tips).isEmpty());
        tap(choice, R.id.go_life_test);
        assertEquals("请先完成上一项测试", ShadowToast.getTextOfLatestToast());
        // A closed test only shows a toast and starts no screen.
        assertNull(shadowOf(choice).getNextStartedActivity());
    }

    @Test
    public void theExplanationsCountDownThenTheWarmUpAndTheTestStart() {
        TestExplainActivity explain = start(TestExplainActivity.class, bundle("type", "LISTEN", "languageId", ENGLISH));
        tap(explain, R.id.start_test);
        // The tap is ignored while the explanation's count-down runs.
        assertNull("the buttons wait for the count-down", shadowOf(explain).getNextStartedActivity());
        // 21 seconds is enough for the explanation's count-down to finish.
        clock.advanceTimeBy(21, TimeUnit.SECONDS);
        waitFor(() -> explain.findViewById(R.id.tv_count_down).getVisibility() == View.INVISIBLE);

        tap(explain, R.id.start_warm);
        TestActivity warmUp = nextScreen(explain, TestActivity.class);
        WarmTestFragment warm = fragment(warmUp, WarmTestFragment.class);
        waitFor(() -> warm.getMQuestion() != null);
        // The warm-up screen loads the single WARMUP question, id 5.
        assertEquals(5, warm.getMQuestion().id);

        // The guard would ignore a second tap on `start_test` within a second, so its timestamp is
        // reset first.
        afterASecond();
        tap(explain, R.id.start_test);
        TypeExplainActivity type = nextScreen(explain, TypeExplainActivity.class);
        assertEquals(getString(R.string.welcome_listen_test), text(type, R.id.tips_tv_one));
        TestActivity test = throughCountDown(type);
        // Only the two LISTEN questions make up the paper; the warm-up and life questions are left
        // out.
        assertEquals(2, fragment(test, ListenTestFragment.class).getParcelable().questionList.size());
        // Starting the listening test marks its progress ONGOING on the server.
        assertEquals("ONGOING", TestHandlerFields.progress(server.store(), "LISTEN"));
    }

    /** Picks option `first` for the first question and `second` for the second: the result screen. */
    private static NewTestResultActivity answer(ListenTestFragment listen, int first, int second) {
        // The fragment's host activity owns the `go_next` button and the layout pass that `tapRow`
        // needs.
        TestActivity test = (TestActivity) listen.getActivity();
        RecyclerView options = (RecyclerView) listen.findViewById(R.id.subject_recyclerView);
        tapRow(test, options, first);
        tap(test, R.id.go_next);
        // Waits for the counter to read "2/2", so the second tap hits the second question's
        // options and not the first's.
        waitFor(() -> "2/2".equals(((TextView) listen.findViewById(R.id.tv_subject_number)).getText().toString()));
        tapRow(test, options, second);
        tap(test, R.id.go_next);
        return nextScreen(test, NewTestResultActivity.class);
    }

    @Test
    public void theListeningTestIsAnsweredAndPassed() {
        // Option 0 is id 11 and option 1 is id 22, so both answers match the seeded answers.
        NewTestResultActivity result = answer(listening(), 0, 1);
        assertEquals(getString(R.string.pass), text(result, R.id.test_result_title));
        assertEquals("答对2/2题", text(result, R.id.test_result_content));
        assertEquals(getString(R.string.life_test), text(result, R.id.bt_start_test));
        // Passing the listening test opens the life test on the server.
        assertEquals("OPEN", TestHandlerFields.progress(server.store(), "LIFE"));
    }

    @Test
    public void noAnswerIsSentWithoutAChoiceAndWrongAnswersLeaveOneMoreTry() {
        ListenTestFragment listen = listening();
        TestActivity test = (TestActivity) listen.getActivity();
        // Nothing is chosen yet, so `go_next` only shows the "no answer" toast.
        tap(test, R.id.go_next);
        assertEquals(getString(R.string.no_anser), ShadowToast.getTextOfLatestToast());
        // Options 1 then 0 are ids 12 and 21, so both answers are wrong.
        NewTestResultActivity result = answer(listen, 1, 0);
        assertEquals(getString(R.string.test_again), text(result, R.id.bt_start_test));
        // A failed first attempt leaves the listening test at ONCE_MORE, one more try.
        assertEquals("ONCE_MORE", TestHandlerFields.progress(server.store(), "LISTEN"));
    }

    @Test
    public void runningOutOfTimeWithNothingChosenEndsTheTest() {
        ListenTestFragment listen = listening();
        // 30 seconds equals the first question's `questionTime`, so its timer runs out with
        // nothing chosen.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        NewTestResultActivity result = nextScreen(listen.getActivity(), NewTestResultActivity.class);
        assertTrue(text(result, R.id.test_result_content).startsWith("答题超时"));
        // A timed-out test also leaves one more try.
        assertEquals("ONCE_MORE", TestHandlerFields.progress(server.store(), "LISTEN"));
    }

    @Test
    public void theLifeTestIsRecordedUploadedAndSentToTheExaminer() throws IOException {
        // Seeds examiner "77", who is expected to receive the finished life test as an order.
        add(server.store(), TestHandler.EXAMINERS, "{translatorId: '77'}");
        // Opens the life test for this translator directly, skipping the listening test.
        add(server.store(), TestHandler.TEST_PROGRESS, "{userId: '" + me.field("translatorId") + "', languageId: '2',"
                + " questionBussEnum: 'LIFE', progressStatus: 'OPEN', attempts: 0}");
        TypeExplainActivity type = start(TypeExplainActivity.class, bundle("type", "LIFE", "languageId", ENGLISH));
        // Moves the explanation's count-down 11 seconds. The tap guard is then reset, because the
        // test did not come here through `throughCountDown`.
        clock.advanceTimeBy(11, TimeUnit.SECONDS);
        afterASecond();
        waitFor(() -> type.findViewById(R.id.tv_count_down).getVisibility() == View.INVISIBLE);
        tap(type, R.id.start_test);
        TestActivity test = nextScreen(type, TestActivity.class);
        LifeAndBusinessFragment life = fragment(test, LifeAndBusinessFragment.class);
        waitFor(() -> life.findViewById(R.id.go_next) != null);

        tap(test, R.id.go_next);
        // Without a recording, `go_next` refuses with a toast.
        assertEquals(getString(R.string.no_lifeandbusiness_anser), ShadowToast.getTextOfLatestToast());
        // The first tap starts recording into the file path the presenter chose.
        tap(test, R.id.test_record_play);
        // what the microphone wrote into the file the app chose
        Files.write(new File(life.mPresenter.getMFilePath()).toPath(), new byte[]{1, 2, 3, 4});
        // The second tap stops the recording.
        tap(test, R.id.test_record_play);
        assertEquals(getString(R.string.record_complete), ((TextView) life.findViewById(R.id.tv_tips)).getText().toString());
        tap(test, R.id.go_next);
        // One more clock second lets the scheduled step after submitting run.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        NewTestResultActivity result = nextScreen(test, NewTestResultActivity.class);
        assertEquals(getString(R.string.life_test_end), text(result, R.id.test_result_title));
        assertEquals(getString(R.string.bussiness_title), text(result, R.id.bt_start_test));
        JsonObject order = server.store().list(MineHandler.MY_ORDERS).get(0);
        // The life answer becomes an order in MY_ORDERS for examiner 77, marked with source
        // "exam".
        assertEquals("77", order.get("translatorId").getAsString());
        assertEquals("exam", order.get("source").getAsString());
        // Finishing the life test opens the business test.
        assertEquals("OPEN", TestHandlerFields.progress(server.store(), "BUSSINESS"));
    }

    @Test
    public void myRecordedAnswersAreListed() {
        // Seeds a finished life paper whose only question, id 3, has an uploaded answer file.
        add(server.store(), TestHandler.TEST_PAPERS, "{id: 1, userId: '" + me.field("translatorId") + "', languageId: '2',"
                + " questionBuss: 'LIFE', questionIds: [3], answers: {'3': 'http://127.0.0.1:9/files/a3.mp3'}, status: 'FINISHED'}");
        InterpretationTestChoiceActivity choice = start(InterpretationTestChoiceActivity.class, null);
        // The record entry appears only once the finished paper has loaded.
        waitFor(() -> choice.findViewById(R.id.my_liferecord).getVisibility() == View.VISIBLE);
        tap(choice, R.id.my_liferecord);
        MyRecordActivity records = nextScreen(choice, MyRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.my_record_recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        com.dorraria.ykcs.StartSupport.layout(records);
        // Question 3 is the paper's first question, so its row is titled as question 1.
        assertEquals("第1题 答案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_answer_title)).getText().toString());
    }

    /** The listening test as the count-down opens it: the paper goTest made. */
    private ListenTestFragment listening() {
        // Goes through the listening explanation and the count-down, which starts the paper.
        TestActivity test = throughCountDown(start(TypeExplainActivity.class, bundle("type", "LISTEN", "languageId", ENGLISH)));
        ListenTestFragment listen = fragment(test, ListenTestFragment.class);
        // Waits for the fragment's view, since the questions arrive from the server after the
        // fragment is attached.
        waitFor(() -> listen.findViewById(R.id.go_next) != null);
        return listen;
    }

    /** From a test type's explanation, once its count-down has run, through the count-down screen to the test. */
    private TestActivity throughCountDown(TypeExplainActivity type) {
        // 11 seconds runs out the type explanation's count-down; the tap guard is then reset
        // before `start_test` is tapped.
        clock.advanceTimeBy(11, TimeUnit.SECONDS);
        afterASecond();
        waitFor(() -> type.findViewById(R.id.tv_count_down).getVisibility() == View.INVISIBLE);
        tap(type, R.id.start_test);
        CountDownActivity countDown = nextScreen(type, CountDownActivity.class);
        // 4 seconds lets the 3-2-1 count-down finish and start the test screen.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        return nextScreen(countDown, TestActivity.class);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Reads the stand-in's progress of the signed-in translator's English tests. */
    private static final class TestHandlerFields {
        /**
         * Returns the status of the first progress entry whose `questionBussEnum` matches `type`,
         * or null if none matches.
         */
        static String progress(Store store, String type) {
            for (JsonObject item : store.list(TestHandler.TEST_PROGRESS)) {
                if (type.equals(item.get("questionBussEnum").getAsString())) {
                    return item.get("progressStatus").getAsString();
                }
            }
            return null;
        }
    }
}
