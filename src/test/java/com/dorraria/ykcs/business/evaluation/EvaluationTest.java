/*
 * Runs the online evaluation's stages (pronunciation, grammar, speaking with a live examiner), the
 * marking of a recorded test paper and the opening of online-test pushes. Each test seeds records
 * into the server store's lists through Tests.add, starts a screen with a bundle, moves from
 * screen to screen with nextScreen, and reads the stored records the app updates. Timers in the
 * screens are driven by idling the main looper for set durations. setUp creates the acting
 * translator and grants audio recording; tearDown signs out so the next test starts clean.
 */
package com.dorraria.ykcs.business.evaluation;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.app.AppManager;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.evaluation.view.AppointmentSpeakingTimeActivity;
import com.dorraria.ykcs.business.evaluation.view.EvaluationLevelSelectActivity;
import com.dorraria.ykcs.business.evaluation.view.GrammarTestActivity;
import com.dorraria.ykcs.business.evaluation.view.OnlineEvaluationStateActivity;
import com.dorraria.ykcs.business.evaluation.view.PronunciationTestActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingAbilityTestSuccessActivity;
import com.dorraria.ykcs.business.evaluation.view.SpeakingTestRateActivity;
import com.dorraria.ykcs.business.evaluation.view.NewSpeakingTestRateActivity;
import com.dorraria.ykcs.business.evaluation.view.TestResultActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.business.mine.myorder.view.MytestOrderActivity;
import com.dorraria.ykcs.business.test.Tests;
import com.dorraria.ykcs.business.test.view.InterpretationTestChoiceActivity;
import com.dorraria.ykcs.common.ui.CommonPeDialog;
import com.dorraria.ykcs.session.AppConfigLoader;
import com.dorraria.ykcs.MeApplication;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.stub.server.EvalHandler;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.StartHandler;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.TestHandler;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import cn.jpush.android.api.JPushInterface;

import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.account.Screens.type;
import static com.dorraria.ykcs.business.test.Tests.add;
import static com.dorraria.ykcs.business.test.Tests.bundle;
import static com.dorraria.ykcs.business.test.Tests.nextScreen;
import static com.dorraria.ykcs.business.test.Tests.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online evaluation, the speaking test and its examiner, online-test pushes. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Each test starts from a fresh store; the evaluation, test and order records seeded below are
     * read from it and updated in it by the app.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The translator account created in setUp; its translatorId ties the seeded evaluations, tests
     * and orders to the user the screens act for, or makes that user the examiner or marker.
     */
    private Store.Account me;

    /**
     * Runs before each test: the account must exist before any record names its translatorId, and
     * RECORD_AUDIO is granted so the pronunciation and speaking screens are not stopped by a
     * permission request.
     */
    @Before
    public void setUp() {
        me = Tests.translator(server.store());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Signs out after each test so no test starts with the previous one's account.
     */
    @After
    public void tearDown() {
        StartSupport.signedOut();
    }

    /** My English evaluation: the three stages with their status (1 not started, 3 passed, 5 not booked). */
    private JsonObject evaluation(int pronunciation, int grammar, int speaking) {
        // Stage 0 is pronunciation, 1 grammar and 2 speaking, the index stage() takes. The first
        // stored evaluation is returned; it is the object the server updates, so tests read scores
        // and statuses from it after the app has posted them. A second call in one test would
        // return the first record again.
        add(server.store(), EvalHandler.ONLINE_EVALUATIONS, "{translatorId: '" + me.field("translatorId")
                + "', language: '2', busType: 1, isPass: 0, stages: ["
                + "{flowName: '发音测试', isNeedTest: 1, status: " + pronunciation + ", numOfTime: 0, remainingTimes: 2},"
                + "{flowName: '语法测试', isNeedTest: 1, status: " + grammar + ", numOfTime: 0, remainingTimes: 2},"
                + "{flowName: '口语测试', isNeedTest: 1, status: " + speaking + ", numOfTime: 0, remainingTimes: 1}]}");
        return server.store().list(EvalHandler.ONLINE_EVALUATIONS).get(0);
    }

    /**
     * Reads one int field of a stage; a field the record lacks, such as score before any result,
     * throws.
     */
    private static int stage(JsonObject evaluation, int index, String field) {
        return evaluation.getAsJsonArray("stages").get(index).getAsJsonObject().get(field).getAsInt();
    }

    /** Taps a button of the CommonPeDialog on show. */
    private static void tapDialog(int button) {
        // getShownDialogs keeps dialogs that were dismissed, so only a CommonPeDialog still
        // showing is used.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CommonPeDialog && dialog.isShowing()) {
                dialog.findViewById(button).performClick();
                return;
            }
        }
        // No such dialog fails the test at once rather than letting a later step time out.
        throw new AssertionError("no dialog");
    }

    @Test
    public void myStateShowsTheStagesAndTheButtonStartsThePronunciationTest() {
        // All three stages not started, so the main button offers to start.
        evaluation(1, 1, 1);
        OnlineEvaluationStateActivity state = start(OnlineEvaluationStateActivity.class, bundle("lanId", "2"));
        // The pronunciation score text turning to 0分 shows the evaluation has loaded.
        waitFor(() -> "0分".equals(text(state, R.id.evaluation_tv_sore_pro)));
        assertEquals("英语", text(state, R.id.online_evaluation_tv_evaluation_language));
        assertEquals(state.getString(R.string.immediately_start), text(state, R.id.online_evaluation_bt));
        tap(state, R.id.online_evaluation_bt);
        // The start button first asks in a CommonPeDialog; its right button goes on to the test.
        tapDialog(R.id.start_pe_dialog_right);
        PronunciationTestActivity test = nextScreen(state, PronunciationTestActivity.class);
        // The language id is handed on unchanged to the pronunciation test.
        assertEquals("2", test.getIntent().getBundleExtra("bundle").getString("lanId"));
    }

    @Test
    public void aLanguageWithoutEvaluationCannotStart() {
        // No evaluation is seeded for language 3, so the unavailable layout shows and the other
        // state layout stays gone.
        OnlineEvaluationStateActivity state = start(OnlineEvaluationStateActivity.class, bundle("lanId", "3"));
        waitFor(() -> state.findViewById(R.id.online_evaluation_ll_unable).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, state.findViewById(R.id.online_evaluation_ll_unthrough).getVisibility());
    }

    @Test
    public void aLevelIsPickedBeforeTheGrammarTest() {
        android.os.Bundle extras = bundle("lanId", "2");
        extras.putInt("test_dirct", 2);
        EvaluationLevelSelectActivity select = start(EvaluationLevelSelectActivity.class, extras);
        // The next button stays disabled until a level is picked.
        assertTrue(!select.findViewById(R.id.eval_level_select_bt).isEnabled());
        // Lays the screen out so the RecyclerView has child rows to click.
        com.dorraria.ykcs.StartSupport.layout(select);
        ((RecyclerView) select.findViewById(R.id.eval_level_select_crv)).getChildAt(0).findViewById(R.id.evaluation_iv_subject).performClick();
        assertEquals(select.getString(R.string.next), text(select, R.id.eval_level_select_bt));
        tap(select, R.id.eval_level_select_bt);
        tapDialog(R.id.start_pe_dialog_right);
        GrammarTestActivity grammar = nextScreen(select, GrammarTestActivity.class);
        // Picking the first level gives busType "1" in the bundle the grammar test receives.
        assertEquals("1", grammar.getIntent().getBundleExtra("bundle").getString("busType"));
    }

    @Test
    public void theGrammarTestIsAnsweredAndScored() {
        // Pronunciation passed and grammar not started, with two grammar attempts left.
        JsonObject evaluation = evaluation(3, 1, 1);
        // Question 1's right answer is option 1 and question 2's is option 2; the test answers 1
        // and then 3, so one of two is right.
        add(server.store(), EvalHandler.GRAMMAR_QUESTIONS,
                "{questionId: '1', language: '2', question: 'I ___ a student.', option1: 'am', option2: 'is', option3: 'are', option4: 'be', rightAnswer: 1}",
                "{questionId: '2', language: '2', question: 'She ___ tea.', option1: 'like', option2: 'likes', option3: 'liking', option4: 'liked', rightAnswer: 2}");
        GrammarTestActivity test = start(GrammarTestActivity.class, bundle("lanId", "2", "busType", "1"));
        waitFor(() -> test.findViewById(R.id.tv_answer_1) != null && !text(test, R.id.tv_answer_1).isEmpty());
        tap(test, R.id.tv_answer_1);
        // The pager moves to the next question only after a delay, so the clock is advanced a
        // second before waiting for page 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> ((android.support.v4.view.ViewPager) test.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        View second = ((android.support.v4.view.ViewPager) test.findViewById(R.id.viewPager)).getChildAt(1);
        // The second page's third option, 'liking', is a wrong answer since question 2 expects
        // option 2.
        waitFor(() -> "liking".equals(((TextView) second.findViewById(R.id.tv_answer_3)).getText().toString()));
        second.findViewById(R.id.tv_answer_3).performClick();
        TestResultActivity result = nextScreen(test, TestResultActivity.class);
        assertEquals(result.getString(R.string.grammar_test_not_pass_notice_1), text(result, R.id.tv_result_notice_1));
        // One right of two scores 50 and fails the stage (status 2); the attempts drop from 2 to
        // 1.
        assertEquals(2, stage(evaluation, 1, "status"));
        assertEquals(50, stage(evaluation, 1, "score"));
        assertEquals(1, stage(evaluation, 1, "remainingTimes"));
    }

    @Test
    public void aGrammarQuestionWhoseIdHasLettersIsAnsweredAndScored() {
        JsonObject evaluation = evaluation(3, 1, 1);
        // A single question with an id that is not numeric; answering it ends the test, and the
        // right answer scores 100 with the pass notice.
        add(server.store(), EvalHandler.GRAMMAR_QUESTIONS,
                "{questionId: '25s0ff', language: '2', question: 'I ___ a student.', option1: 'am', option2: 'is', option3: 'are', option4: 'be', rightAnswer: 1}");
        GrammarTestActivity test = start(GrammarTestActivity.class, bundle("lanId", "2", "busType", "1"));
        waitFor(() -> test.findViewById(R.id.tv_answer_1) != null && !text(test, R.id.tv_answer_1).isEmpty());
        tap(test, R.id.tv_answer_1);
        TestResultActivity result = nextScreen(test, TestResultActivity.class);
        assertEquals(result.getString(R.string.grammar_test_pass_notice_1), text(result, R.id.tv_result_notice_1));
        assertEquals(100, stage(evaluation, 1, "score"));
    }

    @Test
    public void speechThatIsNotRecognisedGetsNoScoreAndTheTestEndsOnTime() {
        JsonObject evaluation = evaluation(1, 1, 1);
        add(server.store(), EvalHandler.PRONUNCIATION_QUESTIONS, "{questionId: '7', language: '2', question: 'Nice to meet you.'}");
        PronunciationTestActivity test = start(PronunciationTestActivity.class, bundle("lanId", "2", "busType", "1"));
        // A second on the clock lets the screen show the loaded question.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "Nice to meet you.".equals(text(test, R.id.tv_words)));
        // Two taps start and stop a recording; with no speech to recognise, the app toasts that it
        // could not recognise it.
        tap(test, R.id.rv_record);
        tap(test, R.id.rv_record);
        waitFor(() -> "未能正确识别,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        tap(test, R.id.btn_next);
        // A next tap on an unscored question starts no screen; the message explains a failing 1.
        assertEquals("a question without a score cannot be left", 0, shadowOf(test).getNextStartedActivity() == null ? 0 : 1);
        // the 3-second count-down before the question, then its 60 seconds
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(64));
        TestResultActivity result = nextScreen(test, TestResultActivity.class);
        assertEquals(result.getString(R.string.pronunciation_test_not_pass_notice_1), text(result, R.id.tv_result_notice_1));
        // The time-out fails the pronunciation stage: status 2.
        assertEquals(2, stage(evaluation, 0, "status"));
        // one attempt is left: the retry opens the test again, of the same language
        assertEquals(result.getString(R.string.pronunciation_test_not_pass_notice_2), text(result, R.id.tv_result_notice_2));
        tap(result, R.id.btn_go_next);
        PronunciationTestActivity retry = nextScreen(result, PronunciationTestActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "Nice to meet you.".equals(text(retry, R.id.tv_words)));
    }

    @Test
    public void theSpeakingTestIsBookedWithAPhoneNumber() {
        // Pronunciation and grammar passed, speaking not booked.
        JsonObject evaluation = evaluation(3, 3, 5);
        // Tomorrow's date in the yyyy-MM-dd form the work-day record uses, so the bookable day
        // lies ahead of the test's clock.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        add(server.store(), EvalHandler.WORK_DAYS, "{day: '" + tomorrow + "', week3: '周三'}");
        AppointmentSpeakingTimeActivity book = start(AppointmentSpeakingTimeActivity.class, bundle("lanId", "2", "busType", "1"));
        // The appointment time text is filled once the work days have loaded.
        waitFor(() -> !text(book, R.id.appoint_speaking_tv_appointment_time).isEmpty());
        tap(book, R.id.appoint_speaking_bt_commit);
        // Committing with no phone number is refused with a toast.
        assertEquals(book.getString(R.string.enter_phoneNum), ShadowToast.getTextOfLatestToast());
        type(book, R.id.appoint_speaking_et_phone, "13900000000");
        tap(book, R.id.appoint_speaking_bt_commit);
        // Booking moves the speaking stage from 5 to 4.
        waitFor(() -> stage(evaluation, 2, "status") == 4);
        JsonObject test = server.store().list(EvalHandler.SPEAKING_TESTS).get(0);
        assertEquals("13900000000", test.get("testPhone").getAsString());
        // The speaking test's time and the appointed test's start time hold the same value, so the
        // booking shows in both lists.
        assertEquals(test.get("testTime"), server.store().list(StartHandler.APPOINTED_TESTS).get(0).get("startTime"));
    }

    /** The service configuration (with the speaking test's introduction pictures) as the app loads it at start. */
    private void serviceConfig() {
        // The onlineTest value is itself a JSON string inside the document, hence the doubly
        // escaped quotes. init loads the configuration, and the wait holds until the stored
        // service_config preference contains flowImage, so the speaking screens find their
        // pictures.
        server.store().putDocument("appConfig", "{\"onlineTest\": \"{\\\"flowImage\\\": [\\\"http://127.0.0.1:9/flow1.png\\\"]}\"}");
        AppConfigLoader.getInstance().init(MeApplication.instance);
        waitFor(() -> PreferenceHelper.readString(MeApplication.instance, "service_config", "config", "").contains("flowImage"));
    }

    @Test
    public void theExamineeWaitsForTheExaminerThenTheCallEndsInReview() {
        serviceConfig();
        // Speaking stage 4, booked; the test time is ten seconds ahead and the examiner is already
        // in.
        JsonObject evaluation = evaluation(3, 3, 4);
        add(server.store(), EvalHandler.SPEAKING_TESTS, "{testId: 'S1', translatorId: '" + me.field("translatorId")
                + "', language: '2', testTime: " + (System.currentTimeMillis() + 10_000) + ", examinerId: '77', examinerIn: true, callEnd: 0}");
        android.os.Bundle extras = bundle("lanId", "2", "busType", "1", "evaluation_test_id", "S1");
        SpeakingAbilityTestActivity test = start(SpeakingAbilityTestActivity.class, extras);
        // The app marks the examinee as present on the stored test.
        waitFor(() -> server.store().list(EvalHandler.SPEAKING_TESTS).get(0).has("examineeIn"));
        // the wait counts down to the booked time, then the examiner is found in the room and the call is on
        waitFor(() -> {
            // Each poll moves the clock one second, so the ten-second count-down runs out within
            // the wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return test.findViewById(R.id.speaking_test_ll_calling).getVisibility() == View.VISIBLE;
        });
        // The call is ended on the server side; five more seconds let the screen notice it.
        server.store().list(EvalHandler.SPEAKING_TESTS).get(0).addProperty("callEnd", 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The speaking stage goes to 6 once the call has ended.
        waitFor(() -> stage(evaluation, 2, "status") == 6);
    }

    @Test
    public void theExaminerScoresTheLiveTestAndTheExamineePasses() {
        serviceConfig();
        Store.Account examinee = server.store().addAccount("86", "13700000000", "x");
        // The examinee's evaluation: first stage not needed, grammar passed, speaking booked with
        // one attempt left.
        add(server.store(), EvalHandler.ONLINE_EVALUATIONS, "{translatorId: '" + examinee.field("translatorId")
                + "', language: '2', busType: 1, isPass: 0, stages: [{isNeedTest: 0, status: 1}, {isNeedTest: 1, status: 3},"
                + " {isNeedTest: 1, status: 4, numOfTime: 0, remainingTimes: 1}]}");
        // The signed-in account is the examiner here, and the call has already ended, so opening
        // the call screen goes straight to rating.
        add(server.store(), EvalHandler.SPEAKING_TESTS, "{testId: 'S2', translatorId: '" + examinee.field("translatorId")
                + "', language: '2', testTime: " + System.currentTimeMillis() + ", examinerId: '" + me.field("translatorId")
                + "', callEnd: 1, endTime: '2030-01-01 10:00'}");
        android.os.Bundle extras = bundle("evaluation_test_id", "S2");
        extras.putBoolean("evaluation_is_teacher", true);
        // The teacher and started flags make the screen act for the examiner.
        extras.putBoolean("speaking_test_is_start", true);
        SpeakingAbilityTestActivity call = start(SpeakingAbilityTestActivity.class, extras);
        SpeakingTestRateActivity rate = nextScreen(call, SpeakingTestRateActivity.class);
        tap(rate, R.id.evaluation_rate_bt_commit);
        // Committing without a comment is refused with a toast.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        type(rate, R.id.evaluation_rate_et_comment, "发音清晰，表达流畅，能够准确理解并转述对话内容，整体表现良好。");
        // Layout gives the ability list its child rows; each row's seek bar is then set to 80.
        com.dorraria.ykcs.StartSupport.layout(rate);
        RecyclerView abilities = rate.findViewById(R.id.evaluation_rate_rv);
        for (int i = 0; i < abilities.getChildCount(); i++) {
            ((android.widget.SeekBar) abilities.getChildAt(i).findViewById(R.id.evaluation_rate_sb)).setProgress(80);
        }
        tap(rate, R.id.evaluation_rate_bt_commit);
        JsonObject evaluation = server.store().list(EvalHandler.ONLINE_EVALUATIONS).get(0);
        waitFor(() -> evaluation.get("isPass").getAsInt() == 1);
        // All abilities at 80 pass the examinee: isPass becomes 1 and the speaking stage status 3.
        assertEquals(3, stage(evaluation, 2, "status"));
    }

    @Test
    public void myTestOrderOpensTheRecordedPaperAndMyScoreDecidesIt() {
        // Here the signed-in account marks and a second account is the examinee whose paper is
        // scored.
        Store.Account examinee = server.store().addAccount("86", "13700000000", "x");
        String them = examinee.field("translatorId");
        // One recorded question (id 3) in paper 4, with the examinee's progress waiting for
        // judging and an order for the marker in status 2.
        add(server.store(), TestHandler.TEST_QUESTIONS, "{id: 3, languageId: '2', questionBuss: 'LIFE',"
                + " questionDirection: 'ZH_TO_FOREIGN', questionContent: 'http://127.0.0.1:9/q3.mp3'}");
        add(server.store(), TestHandler.TEST_PAPERS, "{id: 4, userId: '" + them + "', languageId: '2', questionBuss: 'LIFE',"
                + " questionIds: [3], answers: {'3': 'http://127.0.0.1:9/files/a3.mp3'}, status: 'FINISHED'}");
        add(server.store(), TestHandler.TEST_PROGRESS, "{userId: '" + them + "', languageId: '2', questionBussEnum: 'LIFE',"
                + " progressStatus: 'JUDGE', attempts: 0}");
        add(server.store(), MineHandler.MY_ORDERS, "{translatorId: '" + me.field("translatorId") + "', serverId: 'T4', paperId: '4',"
                + " source: 'exam', status: '2', startTime: '2030-01-01 10:00', endTime: '2030-01-02 10:00'}");
        MytestOrderActivity orders = start(MytestOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.my_order_vrv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(orders, list, 0);
        NewSpeakingTestRateActivity rate = nextScreen(orders, NewSpeakingTestRateActivity.class);
        // The title counts the paper's questions, one here.
        waitFor(() -> "请听生活口译测试录音（1题）".equals(text(rate, R.id.tv_title_scoring)));
        type(rate, R.id.evaluation_rate_et_comment, "语音清楚");
        // A four-character comment is below the 30-character minimum and is refused.
        confirm(rate, R.id.start_test, rate.getString(R.string.commit_test));
        assertEquals("评价内容至少写30个字！", ShadowToast.getTextOfLatestToast());
        type(rate, R.id.evaluation_rate_et_comment, "译文基本准确，但语速偏慢，部分专业词汇不够熟练，生活场景的表达还需要多加练习。");
        confirm(rate, R.id.start_test, rate.getString(R.string.commit_test));
        // The rating screen finishes once the score has been accepted.
        waitFor(rate::isFinishing);
        JsonObject progress = server.store().list(TestHandler.TEST_PROGRESS).get(0);
        // The judged progress moves from JUDGE to ONCE_MORE and the order from status 2 to 3.
        assertEquals("ONCE_MORE", progress.get("progressStatus").getAsString());
        assertEquals("3", server.store().list(MineHandler.MY_ORDERS).get(0).get("status").getAsString());
    }

    @Test
    public void aPaperWhoseRecordingsDoNotLoadIsStillScored() {
        Store.Account examinee = server.store().addAccount("86", "13700000000", "x");
        String them = examinee.field("translatorId");
        // Paper 5 has no questions or answers, so there is nothing to play, yet the order still
        // has to close.
        add(server.store(), TestHandler.TEST_PAPERS, "{id: 5, userId: '" + them + "', languageId: '2', questionBuss: 'LIFE',"
                + " questionIds: [], answers: {}, status: 'FINISHED'}");
        add(server.store(), TestHandler.TEST_PROGRESS, "{userId: '" + them + "', languageId: '2', questionBussEnum: 'LIFE',"
                + " progressStatus: 'JUDGE', attempts: 0}");
        add(server.store(), MineHandler.MY_ORDERS, "{translatorId: '" + me.field("translatorId") + "', serverId: 'T5', paperId: '5',"
                + " source: 'exam', status: '2', startTime: '2030-01-01 10:00', endTime: '2030-01-02 10:00'}");
        MytestOrderActivity orders = start(MytestOrderActivity.class, null);
        RecyclerView list = orders.findViewById(R.id.my_order_vrv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tapRow(orders, list, 0);
        NewSpeakingTestRateActivity rate = nextScreen(orders, NewSpeakingTestRateActivity.class);
        type(rate, R.id.evaluation_rate_et_comment, "译文基本准确，但语速偏慢，部分专业词汇不够熟练，生活场景的表达还需要多加练习。");
        confirm(rate, R.id.start_test, rate.getString(R.string.commit_test));
        waitFor(rate::isFinishing);
        // The order reaches status 3 with no recording loaded.
        assertEquals("3", server.store().list(MineHandler.MY_ORDERS).get(0).get("status").getAsString());
    }

    /** Taps a button that asks with TestCommDialog, and confirms. */
    private static void confirm(android.app.Activity screen, int button, String question) {
        tap(screen, button);
        // The dialog is a framework DialogFragment added under a tag equal to its question text,
        // so the caller passes the same string the screen uses.
        android.app.DialogFragment dialog = (android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag(question);
        dialog.getView().findViewById(R.id.ture_click).performClick();
        // Running the main looper delivers the confirmation's work before the caller checks the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anOnlineTestPushOpensItsScreen() {
        // MainActivity is set up and the started-activity queue cleared, so the next intent read
        // is the one the push starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A type 1 push with isPass 1, score 85 and busType 3 opens the success screen, which
        // shows the score and names busType 3 as 商务口译.
        Intent result = push("{\\\"type\\\": 1, \\\"isPass\\\": 1, \\\"score\\\": \\\"85\\\", \\\"busType\\\": 3}");
        assertEquals(SpeakingAbilityTestSuccessActivity.class.getName(), result.getComponent().getClassName());
        SpeakingAbilityTestSuccessActivity success = Robolectric.buildActivity(SpeakingAbilityTestSuccessActivity.class, result).setup().get();
        assertEquals("85", text(success, R.id.speaking_test_tv_score));
        assertEquals("商务口译", text(success, R.id.speaking_test_tv_type));

        // A type 2 push for language 2 opens the interpretation test choice instead.
        Intent invitation = push("{\\\"type\\\": 2, \\\"language\\\": \\\"2\\\"}");
        assertEquals(InterpretationTestChoiceActivity.class.getName(), invitation.getComponent().getClassName());
        // Clears AppManager's activity stack so the screens opened here are not left for other
        // tests.
        AppManager.getInstance().getStack().clear();
    }

    private static Intent push(String data) {
        // The push payload is a JSON string held inside the extras JSON, which is why callers
        // escape its quotes twice; the broadcast is limited to the app's own package.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\": \"onlineTest\", \"data\": \"" + data + "\"}"));
        // Idling the main looper delivers the broadcast and what it posts, after which the started
        // activity can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
