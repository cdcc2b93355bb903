// Local stand-in for the app's backend: the online evaluation (me/onlineTest/...): the three stages of a
// translator's evaluation per language, the pronunciation and grammar tests scored from the stored questions,
// booking the speaking test, the examiner's room and call, and the examiner's score; answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_ALLOWED;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.TestHandler.EXAMINERS;
import static com.dorraria.ykcs.stub.server.TestHandler.PASS_MARK;
import static com.dorraria.ykcs.stub.server.TestHandler.empty;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

public final class EvalHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets). ONLINE_EVALUATIONS {translatorId, language, busType, isPass,
     * passTime, testId, stages: three stages in order pronunciation, grammar, speaking, each {flowName,
     * isNeedTest, status, numOfTime, remainingTimes, nextTime, score, testTime, isShow}}; status 1 not started,
     * 2 failed, 3 passed, and for the speaking stage 4 booked, 5 not booked, 6 being reviewed. No item for a
     * language: the translator cannot be evaluated in it. GRAMMAR_QUESTIONS {questionId, language, question,
     * option1..option4, rightAnswer (1..4)}. PRONUNCIATION_QUESTIONS {questionId, language, question}.
     * WORK_DAYS {day (yyyy-MM-dd), week3}: the days the speaking test can be booked. SPEAKING_TESTS {testId,
     * translatorId, language, testTime, testPhone, phoneCode, industry, examinerId, examineeIn, examinerIn,
     * callEnd (0 on, 1 ended, 3/4 not connected, as the telephone service reports it), endTime}.
     * Tests opened here are kept in EVALUATION_TESTS {testId, translatorId, language, stage, best {questionId: score}}.
     */
    public static final String ONLINE_EVALUATIONS = "onlineEvaluations";
    public static final String GRAMMAR_QUESTIONS = "grammarQuestions";
    public static final String PRONUNCIATION_QUESTIONS = "pronunciationQuestions";
    public static final String WORK_DAYS = "workDays";
    public static final String SPEAKING_TESTS = "speakingTests";
    public static final String EVALUATION_TESTS = "evaluationTests";

    private static final int PRONUNCIATION = 0;
    private static final int GRAMMAR = 1;
    private static final int SPEAKING = 2;
    /** A stage with no attempts left may be taken again a year later. */
    private static final long RETRY_AFTER = 365L * 24 * 3600 * 1000;

    @Override
    public void register(StandInServer server) {
        server.route("me/onlineTest/onlineTest/isPass", signedIn(EvalHandler::state));
        server.route("me/onlineTest/pronunciationTest/questionList/", signedIn((call, store, me) -> openTest(call, store, me, PRONUNCIATION)));
        server.route("me/onlineTest/pronunciationTest/answerScore/", signedIn(EvalHandler::answerScore));
        server.route("me/onlineTest/pronunciationTest/testScore/", signedIn(EvalHandler::pronunciationScore));
        server.route("me/onlineTest/grammarTest/questionList/", signedIn((call, store, me) -> openTest(call, store, me, GRAMMAR)));
        server.route("me/onlineTest/grammarTest/testScore/", signedIn(EvalHandler::grammarScore));
        server.route("me/onlineTest/interpretTest/getWorkDays", (call, store) -> {
            JsonObject days = new JsonObject();
            days.add("list", array(snapshot(store, WORK_DAYS)));
            return ok(days);
        });
        server.route("me/onlineTest/interpretTest/interpretSubscribe", signedIn(EvalHandler::book));
        server.route("me/onlineTest/interpretTest/enterTest", signedIn(EvalHandler::enterRoom));
        server.route("me/onlineTest/interpretTest/isEnterTest", signedIn(EvalHandler::otherInRoom));
        server.route("me/onlineTest/interpretTest/isCallEnd", signedIn(EvalHandler::callEnd));
        server.route("me/onlineTest/interpretTest/cancelTest", signedIn(EvalHandler::cancelTest));
        server.route("me/onlineTest/interpretTest/saveInterpretScore", signedIn(EvalHandler::score));
        server.route("me/onlineTest/interpretTest/cancelScore", signedIn(EvalHandler::cancelScore));
    }

    /** EvaluationStateResultBean of one language; isPass -1 where the translator cannot be evaluated. */
    private static JsonElement state(Call call, Store store, Store.Account me) {
        JsonObject evaluation = evaluation(store, me, call.param("language"));
        if (evaluation == null) {
            JsonObject none = new JsonObject();
            none.addProperty("isPass", -1);
            none.addProperty("busType", 0);
            none.add("stagetTestResult", new JsonArray());
            return ok(none);
        }
        JsonObject answer = evaluation.deepCopy();
        JsonArray stages = answer.getAsJsonArray("stages");
        answer.remove("stages");
        JsonObject speaking = stages.get(SPEAKING).getAsJsonObject();
        if (speaking.has("testTime")) {
            speaking.addProperty("remainingTime", speaking.get("testTime").getAsLong() - System.currentTimeMillis());
        }
        answer.add("stagetTestResult", stages);
        return ok(answer);
    }

    /** PronunciationTestBean / GrammarTestBean: a new test of the stored questions, while the stage may be taken. */
    private static JsonElement openTest(Call call, Store store, Store.Account me, int stage) {
        JsonObject evaluation = evaluation(store, me, call.param("language"));
        if (evaluation == null) {
            return fail(NOT_FOUND, "no evaluation in this language");
        }
        JsonObject current = stage(evaluation, stage);
        int status = current.get("status").getAsInt();
        if (current.get("isNeedTest").getAsInt() != 1 || (status != 1 && (status != 2 || current.get("remainingTimes").getAsInt() <= 0))) {
            return fail(NOT_ALLOWED, "this test cannot be taken now");
        }
        JsonArray questions = new JsonArray();
        for (JsonObject question : snapshot(store, stage == GRAMMAR ? GRAMMAR_QUESTIONS : PRONUNCIATION_QUESTIONS)) {
            if (call.param("language").equals(text(question, "language"))) {
                questions.add(question.deepCopy());
            }
        }
        if (questions.size() == 0) {
            return fail(NOT_FOUND, "no questions in this language");
        }
        JsonObject test = new JsonObject();
        test.addProperty("testId", "E" + (store.list(EVALUATION_TESTS).size() + 1));
        test.addProperty("translatorId", me.field("translatorId"));
        test.addProperty("language", call.param("language"));
        test.addProperty("stage", stage);
        test.add("best", new JsonObject());
        store.list(EVALUATION_TESTS).add(test);
        JsonObject bean = new JsonObject();
        bean.add("testId", test.get("testId"));
        bean.add("questionList", questions);
        return ok(bean);
    }

    /** PronunciationResultBean: the share of the sentence's words that were recognised, and the best so far. */
    private static JsonElement answerScore(Call call, Store store, Store.Account me) {
        JsonObject test = test(store, me, call.param("testId"), PRONUNCIATION);
        if (test == null) {
            return fail(NOT_FOUND, "no such test");
        }
        JsonObject question = null;
        for (JsonObject item : snapshot(store, PRONUNCIATION_QUESTIONS)) {
            if (text(item, "questionId").equals(call.param("questionId"))) {
                question = item;
            }
        }
        if (question == null || empty(call.param("answer"))) {
            return fail(MISSING_PARAMETER, "a question of this test and its answer are required");
        }
        List<String> words = words(text(question, "question"));
        Set<String> said = new HashSet<>(words(call.param("answer")));
        int heard = 0;
        for (String word : words) {
            if (said.contains(word)) {
                heard++;
            }
        }
        int score = words.isEmpty() ? 0 : heard * 100 / words.size();
        JsonObject best = test.getAsJsonObject("best");
        int highest = Math.max(score, best.has(text(question, "questionId")) ? best.get(text(question, "questionId")).getAsInt() : 0);
        best.addProperty(text(question, "questionId"), highest);
        JsonObject bean = new JsonObject();
        bean.addProperty("currScore", score);
        bean.addProperty("highestScore", highest);
        return ok(bean);
    }

    /** TestResultBean: the average of each sentence's best score (an unscored one counts 0). */
    private static JsonElement pronunciationScore(Call call, Store store, Store.Account me) {
        JsonObject test = test(store, me, call.param("testId"), PRONUNCIATION);
        if (test == null) {
            return fail(NOT_FOUND, "no such test");
        }
        int total = 0;
        int count = 0;
        for (JsonObject question : snapshot(store, PRONUNCIATION_QUESTIONS)) {
            if (text(test, "language").equals(text(question, "language"))) {
                JsonElement best = test.getAsJsonObject("best").get(text(question, "questionId"));
                total += best == null ? 0 : best.getAsInt();
                count++;
            }
        }
        return ok(finish(store, me, test, count == 0 ? 0 : total / count));
    }

    /** TestResultBean: the share of right answers; answers is the JSON list [{questionId, answer}]. */
    private static JsonElement grammarScore(Call call, Store store, Store.Account me) {
        JsonObject test = test(store, me, call.param("testId"), GRAMMAR);
        if (test == null) {
            return fail(NOT_FOUND, "no such test");
        }
        if (empty(call.param("answers"))) {
            return fail(MISSING_PARAMETER, "answers is required");
        }
        JsonObject given = new JsonObject();
        for (JsonElement answer : JsonParser.parseString(call.param("answers")).getAsJsonArray()) {
            given.add(answer.getAsJsonObject().get("questionId").getAsString(), answer.getAsJsonObject().get("answer"));
        }
        int right = 0;
        int count = 0;
        for (JsonObject question : snapshot(store, GRAMMAR_QUESTIONS)) {
            if (text(test, "language").equals(text(question, "language"))) {
                count++;
                JsonElement answer = given.get(text(question, "questionId"));
                if (answer != null && answer.getAsString().equals(text(question, "rightAnswer"))) {
                    right++;
                }
            }
        }
        return ok(finish(store, me, test, count == 0 ? 0 : right * 100 / count));
    }

    /** Closes a test: the stage passes at PASS_MARK, else one attempt is used; the result as TestResultBean. */
    private static JsonObject finish(Store store, Store.Account me, JsonObject test, int score) {
        store.list(EVALUATION_TESTS).remove(test);
        JsonObject evaluation = evaluation(store, me, text(test, "language"));
        JsonObject stage = stage(evaluation, test.get("stage").getAsInt());
        stage.addProperty("numOfTime", stage.get("numOfTime").getAsInt() + 1);
        stage.addProperty("score", score);
        boolean passed = score >= PASS_MARK;
        if (passed) {
            stage.addProperty("status", 3);
            passOn(evaluation, test.get("stage").getAsInt());
        } else {
            failStage(stage);
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", score);
        result.addProperty("isPass", passed ? 1 : 0);
        result.add("numOfTime", stage.get("numOfTime"));
        result.add("remainingTimes", stage.get("remainingTimes"));
        result.add("nextTime", stage.get("nextTime"));
        return result;
    }

    /** A passed stage opens the next one that is needed; with none left the evaluation is passed. */
    private static void passOn(JsonObject evaluation, int passed) {
        for (int next = passed + 1; next <= SPEAKING; next++) {
            JsonObject stage = stage(evaluation, next);
            if (stage.get("isNeedTest").getAsInt() == 1) {
                if (next == SPEAKING && stage.get("status").getAsInt() == 1) {
                    stage.addProperty("status", 5);
                }
                return;
            }
        }
        evaluation.addProperty("isPass", 1);
        evaluation.addProperty("passTime", System.currentTimeMillis());
    }

    private static void failStage(JsonObject stage) {
        int left = Math.max(0, stage.get("remainingTimes").getAsInt() - 1);
        stage.addProperty("status", 2);
        stage.addProperty("remainingTimes", left);
        stage.addProperty("nextTime", left == 0 ? System.currentTimeMillis() + RETRY_AFTER : 0);
    }

    /** Books the speaking test on a work day in the future; the translator is reminded before it (StartHandler). */
    private static JsonElement book(Call call, Store store, Store.Account me) {
        JsonObject evaluation = evaluation(store, me, call.param("language"));
        if (evaluation == null) {
            return fail(NOT_FOUND, "no evaluation in this language");
        }
        if (empty(call.param("testPhone")) || empty(call.param("testTime"))) {
            return fail(MISSING_PARAMETER, "testTime and testPhone are required");
        }
        JsonObject stage = stage(evaluation, SPEAKING);
        int status = stage.get("status").getAsInt();
        if (stage.get("isNeedTest").getAsInt() != 1 || (status != 5 && status != 1)) {
            return fail(NOT_ALLOWED, "the speaking test cannot be booked now");
        }
        long time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(call.param("testTime")).getTime();
        } catch (ParseException e) {
            return fail(MISSING_PARAMETER, "testTime is yyyy-MM-dd HH:mm:ss");
        }
        boolean workDay = false;
        for (JsonObject day : snapshot(store, WORK_DAYS)) {
            workDay |= call.param("testTime").startsWith(text(day, "day"));
        }
        if (!workDay || time <= System.currentTimeMillis()) {
            return fail(NOT_ALLOWED, "please pick a time on one of the offered days");
        }
        JsonObject test = new JsonObject();
        test.addProperty("testId", "S" + (store.list(SPEAKING_TESTS).size() + 1));
        test.addProperty("translatorId", me.field("translatorId"));
        for (String field : Arrays.asList("language", "busType", "testPhone", "phoneCode", "industry")) {
            test.addProperty(field, call.param(field));
        }
        test.addProperty("testTime", time);
        JsonObject[] examiners = snapshot(store, EXAMINERS);
        if (examiners.length > 0) {
            test.add("examinerId", examiners[store.list(SPEAKING_TESTS).size() % examiners.length].get("translatorId"));
        }
        test.addProperty("callEnd", 0);
        store.list(SPEAKING_TESTS).add(test);
        stage.addProperty("status", 4);
        stage.addProperty("testTime", time);
        evaluation.add("testId", test.get("testId"));
        JsonObject reminder = new JsonObject();
        reminder.addProperty("translatorId", me.field("translatorId"));
        reminder.add("serverId", test.get("testId"));
        reminder.addProperty("startTime", time);
        store.list(StartHandler.APPOINTED_TESTS).add(reminder);
        return ok(new JsonPrimitive("预约成功"));
    }

    /** SpeakingAbilityTestRemainBean: I am in the room; remainingTime until the booked time, isEnterTest = examiner in. */
    private static JsonElement enterRoom(Call call, Store store, Store.Account me) {
        JsonObject test = speakingTest(store, me, call);
        if (test == null) {
            return fail(NOT_FOUND, "no such speaking test of yours");
        }
        boolean teacher = "1".equals(call.param("isTeacher"));
        test.addProperty(teacher ? "examinerIn" : "examineeIn", true);
        JsonObject bean = new JsonObject();
        bean.addProperty("isEnterTest", test.has("examinerIn") ? 1 : 0);
        bean.addProperty("remainingTime", test.get("testTime").getAsLong() - System.currentTimeMillis());
        return ok(bean);
    }

    /** EnterSpeakingTestBean: whether the other side has come into the room. */
    private static JsonElement otherInRoom(Call call, Store store, Store.Account me) {
        JsonObject test = speakingTest(store, me, call);
        if (test == null) {
            return fail(NOT_FOUND, "no such speaking test of yours");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("isEnterTest", test.has("1".equals(call.param("isTeacher")) ? "examineeIn" : "examinerIn") ? 1 : 0);
        return ok(bean);
    }

    /** SpeakingTestTelephoneEndBean: the call as the telephone service reports it; an ended call goes to review. */
    private static JsonElement callEnd(Call call, Store store, Store.Account me) {
        JsonObject test = speakingTest(store, me, call);
        if (test == null) {
            return fail(NOT_FOUND, "no such speaking test of yours");
        }
        int end = test.get("callEnd").getAsInt();
        JsonObject evaluation = evaluation(store, store.accountById(text(test, "translatorId")), text(test, "language"));
        if (evaluation != null && stage(evaluation, SPEAKING).get("status").getAsInt() == 4) {
            if (end == 1) {
                stage(evaluation, SPEAKING).addProperty("status", 6);
            } else if (end == 3 || end == 4) {
                failStage(stage(evaluation, SPEAKING));
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("isCallEnd", end);
        bean.add("endTime", test.get("endTime"));
        return ok(bean);
    }

    /** The examinee gives up the booking (the stage can be booked again), or the examiner gives up the test. */
    private static JsonElement cancelTest(Call call, Store store, Store.Account me) {
        JsonObject test = speakingTest(store, me, call);
        if (test == null) {
            return fail(NOT_FOUND, "no such speaking test of yours");
        }
        if ("1".equals(call.param("isTeacher"))) {
            test.remove("examinerId");
            test.remove("examinerIn");
            return ok(new JsonPrimitive("已放弃任务"));
        }
        store.list(SPEAKING_TESTS).remove(test);
        store.list(StartHandler.APPOINTED_TESTS).removeIf(item -> text(test, "testId").equals(text(item, "serverId")));
        JsonObject evaluation = evaluation(store, me, text(test, "language"));
        JsonObject stage = stage(evaluation, SPEAKING);
        stage.addProperty("status", 5);
        stage.remove("testTime");
        return ok(new JsonPrimitive("已放弃测评"));
    }

    /** The examiner's score of a live test: the average of the abilities decides pass or fail. */
    private static JsonElement score(Call call, Store store, Store.Account me) {
        JsonObject test = examinerTest(store, me, call.param("testId"));
        if (test == null) {
            return fail(NOT_FOUND, "no speaking test of yours to score");
        }
        int sum = 0;
        int count = 0;
        for (int i = 1; call.param("ability" + i + "Score") != null; i++) {
            int score;
            try {
                score = Integer.parseInt(call.param("ability" + i + "Score"));
            } catch (NumberFormatException e) {
                return fail(MISSING_PARAMETER, "ability" + i + "Score is a number from 0 to 100");
            }
            sum += score;
            count++;
        }
        if (count == 0 || empty(call.param("comment"))) {
            return fail(MISSING_PARAMETER, "the ability scores and a comment are required");
        }
        test.addProperty("score", sum / count);
        test.addProperty("comment", call.param("comment"));
        JsonObject evaluation = evaluation(store, store.accountById(text(test, "translatorId")), text(test, "language"));
        JsonObject stage = stage(evaluation, SPEAKING);
        stage.addProperty("score", sum / count);
        stage.addProperty("numOfTime", stage.get("numOfTime").getAsInt() + 1);
        if (sum / count >= PASS_MARK) {
            stage.addProperty("status", 3);
            passOn(evaluation, SPEAKING);
        } else {
            failStage(stage);
        }
        store.list(SPEAKING_TESTS).remove(test);
        return ok(new JsonPrimitive("评分成功"));
    }

    private static JsonElement cancelScore(Call call, Store store, Store.Account me) {
        JsonObject test = examinerTest(store, me, call.param("testId"));
        if (test == null) {
            return fail(NOT_FOUND, "no speaking test of yours to score");
        }
        test.remove("examinerId");
        return ok(new JsonPrimitive("已放弃打分"));
    }

    // ---- helpers ----

    private static JsonObject evaluation(Store store, Store.Account account, String language) {
        for (JsonObject item : snapshot(store, ONLINE_EVALUATIONS)) {
            if (account != null && account.field("translatorId").equals(text(item, "translatorId")) && language != null
                    && language.equals(text(item, "language"))) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject stage(JsonObject evaluation, int index) {
        return evaluation.getAsJsonArray("stages").get(index).getAsJsonObject();
    }

    private static JsonObject test(Store store, Store.Account me, String testId, int stage) {
        for (JsonObject test : snapshot(store, EVALUATION_TESTS)) {
            if (text(test, "testId").equals(testId) && me.field("translatorId").equals(text(test, "translatorId"))
                    && test.get("stage").getAsInt() == stage) {
                return test;
            }
        }
        return null;
    }

    /** The speaking test with this id where I am the examinee (isTeacher 0) or the examiner (isTeacher 1). */
    private static JsonObject speakingTest(Store store, Store.Account me, Call call) {
        String role = "1".equals(call.param("isTeacher")) ? "examinerId" : "translatorId";
        for (JsonObject test : snapshot(store, SPEAKING_TESTS)) {
            if (text(test, "testId").equals(call.param("testId")) && me.field("translatorId").equals(text(test, role))) {
                return test;
            }
        }
        return null;
    }

    private static JsonObject examinerTest(Store store, Store.Account me, String testId) {
        for (JsonObject test : snapshot(store, SPEAKING_TESTS)) {
            if (text(test, "testId").equals(testId) && me.field("translatorId").equals(text(test, "examinerId"))) {
                return test;
            }
        }
        return null;
    }

    /** Lower-case words without punctuation. */
    private static List<String> words(String text) {
        String plain = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}\\s]", " ").trim();
        return plain.isEmpty() ? Arrays.asList() : Arrays.asList(plain.split("\\s+"));
    }

    private static JsonArray array(JsonObject[] items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }
}
