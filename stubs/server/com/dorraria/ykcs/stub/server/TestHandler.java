// Local stand-in for the app's backend: the interpretation test (/testing/...): progress per test type, papers
// drawn from the stored questions, answers, the listening score, recorded papers that an examiner scores, and
// the examiner's test orders; answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_ALLOWED;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

public final class TestHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets). TEST_QUESTIONS {id, languageId, questionBuss (LISTEN, LIFE,
     * BUSSINESS, WARMUP), questionContent (audio URL), questionDirection, questionType, questionAnswerType,
     * questionTime (s), questionAnswer (the right option ids, "3" or "3,5"), optionList [{id, optionContent}]}.
     * TEST_PROGRESS {userId, languageId, questionBussEnum, progressStatus, attempts}; a type never seen starts
     * LISTEN OPEN, LIFE and BUSSINESS NO_OPEN. TEST_PAPERS {id, userId, languageId, questionBuss, questionIds,
     * answers {questionId: answer}, status, scores}. EXAMINERS {translatorId}: who scores recorded papers; a
     * finished recorded paper becomes an examiner's test order in MineHandler.MY_ORDERS {translatorId (the
     * examiner), serverId, paperId, source "exam", status ("2" to score, "3" scored), startTime, endTime}, which
     * the Mine tab's order list (me/order/findOrderList, source=exam) shows.
     */
    public static final String TEST_QUESTIONS = "testQuestions";
    public static final String TEST_PROGRESS = "testProgress";
    public static final String TEST_PAPERS = "testPapers";
    public static final String EXAMINERS = "examiners";

    /** A listening paper passes with this share of right answers (percent); a recorded one with this average score. */
    static final int PASS_MARK = 60;
    /** Attempts at one test type before it is closed (NO_PASS). */
    static final int ATTEMPTS = 2;
    /** How long an examiner has to score a recorded paper. */
    static final long SCORING_TIME = 24L * 3600 * 1000;

    private static final List<String> TYPES = Arrays.asList("LISTEN", "LIFE", "BUSSINESS");

    @Override
    public void register(StandInServer server) {
        server.route("/testing/progress/getTestProgress", TestHandler::progress);
        server.route("/testing/test/goTest", TestHandler::goTest);
        server.route("/testing/test/nextQuestion", TestHandler::nextQuestion);
        server.route("/testing/test/cancelQuestion", TestHandler::cancelQuestion);
        server.route("/testing/test/queryPaperAnswer", TestHandler::paperAnswers);
        server.route("/testing/score/paperScore", signedIn(TestHandler::paperScore));
        server.route("/testing/score/cancelScore", signedIn(TestHandler::cancelScore));
    }

    /** TestProgressBean: the three test types of a language with their status and whether a recording exists. */
    private static JsonElement progress(Call call, Store store) {
        String userId = call.param("userId");
        String languageId = call.param("languageId");
        if (empty(userId) || empty(languageId)) {
            return fail(MISSING_PARAMETER, "userId and languageId are required");
        }
        JsonArray infos = new JsonArray();
        for (String type : TYPES) {
            JsonObject progress = progressOf(store, userId, languageId, type);
            JsonObject info = new JsonObject();
            info.addProperty("questionBussEnum", type);
            info.addProperty("progressStatus", text(progress, "progressStatus"));
            info.addProperty("statusDesc", describe(text(progress, "progressStatus"), progress.get("attempts").getAsInt()));
            info.addProperty("hasRecord", lastFinishedPaper(store, userId, languageId, type) != null && !"LISTEN".equals(type) ? "1" : "0");
            infos.add(info);
        }
        JsonObject bean = new JsonObject();
        bean.add("progressInfoList", infos);
        return ok(bean);
    }

    /** TestSubjectBean: a new paper of every stored question of the type; the warm-up opens no paper. */
    private static JsonElement goTest(Call call, Store store) {
        String userId = call.param("userId");
        String languageId = call.param("languageId");
        String type = call.param("questionBuss");
        if (empty(userId) || empty(languageId) || empty(type)) {
            return fail(MISSING_PARAMETER, "userId, questionBuss and languageId are required");
        }
        JsonArray questions = new JsonArray();
        JsonArray ids = new JsonArray();
        for (JsonObject question : snapshot(store, TEST_QUESTIONS)) {
            if (languageId.equals(text(question, "languageId")) && type.equals(text(question, "questionBuss"))) {
                JsonObject shown = question.deepCopy();
                shown.remove("questionAnswer");
                questions.add(shown);
                ids.add(question.get("id"));
            }
        }
        JsonObject subject = new JsonObject();
        subject.addProperty("languageId", languageId);
        subject.addProperty("questionBuss", type);
        subject.add("questionList", questions);
        if ("WARMUP".equals(type) || questions.size() == 0) {
            return ok(subject);
        }
        JsonObject progress = progressOf(store, userId, languageId, type);
        String status = text(progress, "progressStatus");
        if (!"OPEN".equals(status) && !"ONCE_MORE".equals(status)) {
            return fail(NOT_ALLOWED, describe(status, progress.get("attempts").getAsInt()));
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", store.list(TEST_PAPERS).size() + 1);
        paper.addProperty("userId", userId);
        paper.addProperty("languageId", languageId);
        paper.addProperty("questionBuss", type);
        paper.add("questionIds", ids);
        paper.add("answers", new JsonObject());
        paper.addProperty("status", "ONGOING");
        store.list(TEST_PAPERS).add(paper);
        progress.addProperty("progressStatus", "ONGOING");
        subject.add("id", paper.get("id"));
        return ok(subject);
    }

    /** GoNextBean: keeps the answer; after the last question the paper is finished (scored or sent to an examiner). */
    private static JsonElement nextQuestion(Call call, Store store) {
        JsonObject paper = paper(store, call.param("paperId"));
        String questionId = call.param("questionId");
        String answer = call.param("questionUserAnswer");
        if (paper == null) {
            return fail(NOT_FOUND, "no such paper");
        }
        if (!"ONGOING".equals(text(paper, "status"))) {
            return fail(NOT_ALLOWED, "this paper is finished");
        }
        if (empty(answer) || "null".equals(answer)) {
            return fail(MISSING_PARAMETER, "questionUserAnswer is required");
        }
        if (!contains(paper.getAsJsonArray("questionIds"), questionId)) {
            return fail(NOT_FOUND, "no such question in this paper");
        }
        JsonObject answers = paper.getAsJsonObject("answers");
        answers.addProperty(questionId, answer);
        int total = paper.getAsJsonArray("questionIds").size();
        if (answers.size() < total) {
            return ok(goNext("ONGOING", "第" + (answers.size() + 1) + "/" + total + "题"));
        }
        JsonObject progress = progressOf(store, text(paper, "userId"), text(paper, "languageId"), text(paper, "questionBuss"));
        if ("LISTEN".equals(text(paper, "questionBuss"))) {
            int right = 0;
            for (JsonObject question : questionsOf(store, paper)) {
                if (sameIds(text(question, "questionAnswer"), answers.get(text(question, "id")).getAsString())) {
                    right++;
                }
            }
            paper.addProperty("status", "FINISHED");
            String desc = "答对" + right + "/" + total + "题";
            if (right * 100 >= PASS_MARK * total) {
                progress.addProperty("progressStatus", "PASS");
                open(store, paper, "LIFE");
                return ok(goNext("PASS", desc));
            }
            return ok(goNext(failAttempt(progress), desc));
        }
        // a recorded paper: an examiner scores it; the next type opens meanwhile
        paper.addProperty("status", "FINISHED");
        progress.addProperty("progressStatus", "JUDGE");
        if ("LIFE".equals(text(paper, "questionBuss"))) {
            open(store, paper, "BUSSINESS");
        }
        JsonObject[] examiners = snapshot(store, EXAMINERS);
        if (examiners.length > 0) {
            long now = System.currentTimeMillis();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            JsonObject order = new JsonObject();
            order.addProperty("serverId", "T" + text(paper, "id"));
            order.addProperty("paperId", text(paper, "id"));
            order.add("translatorId", examiners[paper.get("id").getAsInt() % examiners.length].get("translatorId"));
            order.addProperty("source", "exam");
            order.addProperty("status", "2");
            order.addProperty("startTime", date.format(new Date(now)));
            order.addProperty("endTime", date.format(new Date(now + SCORING_TIME)));
            store.list(MineHandler.MY_ORDERS).add(order);
        }
        return ok(goNext("JUDGE", describe("JUDGE", 0)));
    }

    /** GoNextBean: giving up (USER_FINISH) or running out of time (OVERTIME_FINISH) counts as a failed attempt. */
    private static JsonElement cancelQuestion(Call call, Store store) {
        JsonObject paper = paper(store, call.param("paperId"));
        String reason = call.param("cancelStatus");
        if (paper == null) {
            return fail(NOT_FOUND, "no such paper");
        }
        if (!"USER_FINISH".equals(reason) && !"OVERTIME_FINISH".equals(reason)) {
            return fail(MISSING_PARAMETER, "cancelStatus is USER_FINISH or OVERTIME_FINISH");
        }
        if (!"ONGOING".equals(text(paper, "status"))) {
            return fail(NOT_ALLOWED, "this paper is finished");
        }
        paper.addProperty("status", reason);
        JsonObject progress = progressOf(store, text(paper, "userId"), text(paper, "languageId"), text(paper, "questionBuss"));
        String status = failAttempt(progress);
        return ok(goNext(status, "OVERTIME_FINISH".equals(reason) ? "答题超时，" + describe(status, progress.get("attempts").getAsInt())
                : describe(status, progress.get("attempts").getAsInt())));
    }

    /** MyRecordBean: a finished paper's questions with the recorded answers, by paperId or the user's latest. */
    private static JsonElement paperAnswers(Call call, Store store) {
        JsonObject paper;
        if (!empty(call.param("paperId"))) {
            paper = paper(store, call.param("paperId"));
        } else if (empty(call.param("userId")) || empty(call.param("languageId")) || empty(call.param("questionBuss"))) {
            return fail(MISSING_PARAMETER, "paperId, or userId, languageId and questionBuss are required");
        } else {
            paper = lastFinishedPaper(store, call.param("userId"), call.param("languageId"), call.param("questionBuss"));
        }
        JsonArray records = new JsonArray();
        if (paper != null) {
            JsonObject answers = paper.getAsJsonObject("answers");
            for (JsonObject question : questionsOf(store, paper)) {
                JsonObject record = new JsonObject();
                record.addProperty("paperId", text(paper, "id"));
                record.add("languageId", paper.get("languageId"));
                record.add("questionBuss", paper.get("questionBuss"));
                record.add("questionDirection", question.get("questionDirection"));
                record.add("questionContent", question.get("questionContent"));
                record.add("questionUserAnswer", answers.get(text(question, "id")));
                records.add(record);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("list", records);
        return ok(bean);
    }

    /** The examiner scores a recorded paper: the average of the three abilities decides PASS or another try. */
    private static JsonElement paperScore(Call call, Store store, Store.Account me) {
        JsonObject order = myOrder(store, me, call.param("paperId"));
        if (order == null || !"2".equals(text(order, "status"))) {
            return fail(NOT_FOUND, "no paper of yours to score");
        }
        int sum = 0;
        JsonObject scores = new JsonObject();
        for (int i = 1; i <= 3; i++) {
            String value = call.param("ability" + i + "Score");
            int score;
            try {
                score = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fail(MISSING_PARAMETER, "ability" + i + "Score is a number from 0 to 100");
            }
            if (score < 0 || score > 100) {
                return fail(MISSING_PARAMETER, "ability" + i + "Score is a number from 0 to 100");
            }
            scores.addProperty("ability" + i + "Score", score);
            sum += score;
        }
        if (empty(call.param("comment"))) {
            return fail(MISSING_PARAMETER, "comment is required");
        }
        scores.addProperty("comment", call.param("comment"));
        JsonObject paper = paper(store, text(order, "paperId"));
        paper.add("scores", scores);
        JsonObject progress = progressOf(store, text(paper, "userId"), text(paper, "languageId"), text(paper, "questionBuss"));
        if (sum >= PASS_MARK * 3) {
            progress.addProperty("progressStatus", "PASS");
        } else {
            failAttempt(progress);
        }
        order.addProperty("status", "3");
        return ok(new JsonPrimitive("评分已提交"));
    }

    /** The examiner gives a paper back: it waits for another examiner. */
    private static JsonElement cancelScore(Call call, Store store, Store.Account me) {
        JsonObject order = myOrder(store, me, call.param("paperId"));
        if (order == null || !"2".equals(text(order, "status"))) {
            return fail(NOT_FOUND, "no paper of yours to score");
        }
        store.list(MineHandler.MY_ORDERS).remove(order);
        return ok(new JsonPrimitive("已退出测评"));
    }

    // ---- helpers ----

    /** A failed attempt: one more try while attempts remain, else the type is closed. Returns the new status. */
    private static String failAttempt(JsonObject progress) {
        int attempts = progress.get("attempts").getAsInt() + 1;
        progress.addProperty("attempts", attempts);
        String status = attempts < ATTEMPTS ? "ONCE_MORE" : "NO_PASS";
        progress.addProperty("progressStatus", status);
        return status;
    }

    private static void open(Store store, JsonObject paper, String type) {
        JsonObject next = progressOf(store, text(paper, "userId"), text(paper, "languageId"), type);
        if ("NO_OPEN".equals(text(next, "progressStatus"))) {
            next.addProperty("progressStatus", "OPEN");
        }
    }

    static JsonObject progressOf(Store store, String userId, String languageId, String type) {
        List<JsonObject> list = store.list(TEST_PROGRESS);
        synchronized (list) {
            for (JsonObject item : list) {
                if (userId.equals(text(item, "userId")) && languageId.equals(text(item, "languageId"))
                        && type.equals(text(item, "questionBussEnum"))) {
                    if (!item.has("attempts")) {
                        item.addProperty("attempts", 0);
                    }
                    return item;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", userId);
            item.addProperty("languageId", languageId);
            item.addProperty("questionBussEnum", type);
            item.addProperty("progressStatus", "LISTEN".equals(type) ? "OPEN" : "NO_OPEN");
            item.addProperty("attempts", 0);
            list.add(item);
            return item;
        }
    }

    private static String describe(String status, int attempts) {
        switch (status) {
            case "OPEN":
                return "可以开始测试";
            case "ONCE_MORE":
                return "未通过，还有" + (ATTEMPTS - attempts) + "次机会";
            case "ONGOING":
                return "测试进行中";
            case "JUDGE":
                return "录音已提交，等待老师评分";
            case "PASS":
                return "已通过";
            case "NO_PASS":
                return "未通过，测试机会已用完";
            default:
                return "请先完成上一项测试";
        }
    }

    private static JsonObject goNext(String status, String desc) {
        JsonObject bean = new JsonObject();
        bean.addProperty("progressStatus", status);
        bean.addProperty("statusDesc", desc);
        return bean;
    }

    private static JsonObject paper(Store store, String id) {
        for (JsonObject paper : snapshot(store, TEST_PAPERS)) {
            if (id != null && id.equals(text(paper, "id"))) {
                return paper;
            }
        }
        return null;
    }

    private static JsonObject lastFinishedPaper(Store store, String userId, String languageId, String type) {
        JsonObject last = null;
        for (JsonObject paper : snapshot(store, TEST_PAPERS)) {
            if (userId.equals(text(paper, "userId")) && languageId.equals(text(paper, "languageId"))
                    && type.equals(text(paper, "questionBuss")) && "FINISHED".equals(text(paper, "status"))) {
                last = paper;
            }
        }
        return last;
    }

    private static List<JsonObject> questionsOf(Store store, JsonObject paper) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            for (JsonObject question : snapshot(store, TEST_QUESTIONS)) {
                if (id.getAsString().equals(text(question, "id"))) {
                    questions.add(question);
                }
            }
        }
        return questions;
    }

    private static JsonObject myOrder(Store store, Store.Account me, String paperId) {
        for (JsonObject order : snapshot(store, MineHandler.MY_ORDERS)) {
            if (paperId != null && paperId.equals(text(order, "paperId")) && "exam".equals(text(order, "source"))
                    && me.field("translatorId").equals(text(order, "translatorId"))) {
                return order;
            }
        }
        return null;
    }

    /** "3,5" and "5,3" name the same options. */
    private static boolean sameIds(String right, String given) {
        return right != null && new HashSet<>(Arrays.asList(right.split(","))).equals(new HashSet<>(Arrays.asList(given.split(","))));
    }

    private static boolean contains(JsonArray ids, String id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
