// Local stand-in for V2's backend (the "ME 4" reading and translation app: the Conf.Url paths under PARENT_URL that
// JCall posts JSON to). It answers in V2's envelope (BaseResult: result "1" with data, or "0" with code and msg) from
// the store the test or run fills; what the user does (signs up, translates, likes, takes a task) changes the store.
package com.dorraria.ykcs.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static com.dorraria.ykcs.stub.server.StandInServer.copies;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.page;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

/**
 * V2's endpoints. A V2 user is a store account: its profile holds V2's UserBean fields (nick_name, head_photo,
 * email, gold, first_language ...); its userId is the account's translatorId, which the app sends in every body.
 */
public final class V2Handler implements StandInServer.Area {

    /** Document: the start data (GetWelcomResult.data: adverts, page addresses, the latest release). */
    public static final String WELCOME = "v2Welcome";
    /** Document: the HTML of the novice test page (NoviceTask/gotoNewerTask). */
    public static final String NEWER_TASK_PAGE = "v2NewerTaskPage";
    /**
     * Articles {articleId, articleTitle, openTime yyyyMMdd, sourceLanguage, sourceLangName, articleImg, thumbImg,
     * source, pageview, gold_rule, language_list [{translationLanguage, translationNum}], paragraphs [{paragraphId,
     * content, type, url}]}.
     */
    public static final String ARTICLES = "v2Articles";
    /** Paragraph translations {translateId, articleId, paragraphId, userId, nickName, translation, targetLanguage, likeNum, inappropriateNum}. */
    public static final String TRANSLATIONS = "v2Translations";
    /** Likes and reports of translations {translateId, userId, type 2 like | 3 report, code}. */
    public static final String VOTES = "v2Votes";
    /** Favourite articles {userId, articleId}. */
    public static final String FAVORITES = "v2Favorites";
    /** Report reasons of a translation {code, msg}. */
    public static final String REPORT_REASONS = "v2ReportReasons";
    /** Translation modules of the Translate tab (TransModuleBean). */
    public static final String MODULES = "v2TransModules";
    /** Article translation tasks (TranslationBean) with status 0 open, 1 taken (receiver), 2 submitted (content). */
    public static final String TASKS = "v2Tasks";
    /** Help tasks (HelpTransBean) with status 0 open, 1 taken (receiver), 2 answered (answer). */
    public static final String HELP_TASKS = "v2HelpTasks";
    /** Complaints ("roasts") one can make about a help task {task_type, code, msg}, and those made {userId, task_id, code}. */
    public static final String ROAST_ITEMS = "v2RoastItems";
    public static final String ROASTS = "v2Roasts";
    /** Instant translation requests (TimelyBean) with status 0 waiting, 1 talking (userId), 2 closed. */
    public static final String CONVERSATIONS = "v2Conversations";
    /** Gold entries {userId, create_time, prize, consumption, details holding the prize}; the balance is the profile's gold. */
    public static final String GOLD = "v2Gold";
    /** Feedback {userId, feedbackContent, feedbackDate, replyContent, responseDate}. */
    public static final String FEEDBACK = "v2Feedback";
    /** System messages (SystemMsgBean), newest first as stored. */
    public static final String SYSTEM_MESSAGES = "v2SystemMessages";

    /** The gold the first three translations of a paragraph earn under the top_three_gold rule. */
    static final int TOP_THREE_GOLD = 5;

    @Override
    public void register(StandInServer server) {
        // account
        server.route("user/getCheckCode", V2Handler::checkCode);
        server.route("user/validateCheckCode", (call, store) -> {
            JsonObject b = body(call);
            if (!store.checkCode(text(b, "loginName"), text(b, "checkCode"))) {
                return fail("验证码错误");
            }
            return ok(null);
        });
        server.route("user/register", V2Handler::signUp);
        server.route("user/login", V2Handler::login);
        server.route("user/resetPassword/", V2Handler::resetPassword);
        server.route("user/changePassword/", user((call, store, me, b) -> {
            if (!text(b, "oldPassword").equals(me.password)) {
                return fail("原密码错误");
            }
            me.password = text(b, "newPassword");
            return ok(null);
        }));
        server.route("user/welcomePage", (call, store) -> ok(store.document(WELCOME) == null
                ? new JsonObject() : store.document(WELCOME)));
        server.route("user/pushSwitch", user((call, store, me, b) -> {
            me.profile.addProperty("helpTranslate", "1".equals(text(b, "turnon")) ? 1 : 0);
            return ok(true);
        }));
        // my data
        server.route("user/refreshMyInfo", user(V2Handler::myInfo));
        server.route("user/getMyArticleLikeDetail", user(V2Handler::myPraises));
        server.route("user/getUserGoldDetail/", user((call, store, me, b) -> {
            JsonObject answer = pageOf(mine(store, GOLD, me), b);
            answer.addProperty("remainGold", number(me.field("gold"), 0));
            return ok(answer);
        }));
        server.route("user/setFeedBack/", json((call, store, b) -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", text(b, "userId"));
            feedback.addProperty("feedbackContent", text(b, "content"));
            feedback.addProperty("feedbackDate", now());
            store.list(FEEDBACK).add(feedback);
            return ok(null);
        }));
        server.route("user/queryFeedBacks/", user((call, store, me, b) ->
                ok(pageOf(mine(store, FEEDBACK, me), b).get("list"))));
        server.route("user/getSystemMessage/", json((call, store, b) -> ok(pageOf(copies(store.list(SYSTEM_MESSAGES)), b))));
        server.route("user/getToken", (call, store) -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", UploadHandler.newToken(store));
            token.addProperty("downloadurl", "http://" + call.header("Host") + "/" + UploadHandler.FILES_PATH);
            return ok(token);
        });
        server.route("user/modifyUserInfo/", user((call, store, me, b) -> {
            for (Map.Entry<String, JsonElement> field : b.entrySet()) {
                if (!REQUEST_FIELDS.contains(field.getKey())) {
                    me.profile.add(PROFILE_NAMES.getOrDefault(field.getKey(), field.getKey()), field.getValue());
                }
            }
            return ok(null);
        }));
        // reading
        server.route("paragraphTranslationController/getArticleList/", V2Handler::articleList);
        server.route("paragraphTranslationController/getOriginalParagraph", V2Handler::articleDetail);
        server.route("paragraphTranslationController/submitTranslation/", user(V2Handler::submitTranslation));
        server.route("paragraphTranslationController/getTranslationList/", json((call, store, b) -> {
            JsonObject answer = new JsonObject();
            answer.add("translation_list", translations(store, text(b, "paragraphId"), number(text(b, "languageId"), 0)));
            return ok(answer);
        }));
        server.route("paragraphTranslationController/hiteLikeOrReport/", user(V2Handler::vote));
        server.route("paragraphTranslationController/getTucaoList/", (call, store) -> {
            JsonObject answer = new JsonObject();
            answer.add("tucao_list", array(copies(store.list(REPORT_REASONS))));
            return ok(answer);
        });
        server.route("paragraphTranslationController/userCollectArticle/", user((call, store, me, b) -> {
            if (article(store, text(b, "articleId")) == null) {
                return fail("文章不存在");
            }
            if (!favorite(store, me, text(b, "articleId"))) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("userId", userId(me));
                favorite.addProperty("articleId", text(b, "articleId"));
                store.list(FAVORITES).add(favorite);
            }
            return ok(true);
        }));
        server.route("paragraphTranslationController/userCancleCollectArticle/", user((call, store, me, b) ->
                ok(store.list(FAVORITES).removeIf(f -> userId(me).equals(text(f, "userId"))
                        && text(b, "articleId").equals(text(f, "articleId"))))));
        server.route("paragraphTranslationController/getMyCollectionArticle/", user((call, store, me, b) -> {
            List<JsonObject> articles = new ArrayList<>();
            for (JsonObject favorite : mine(store, FAVORITES, me)) {
                JsonObject article = article(store, text(favorite, "articleId"));
                if (article != null) {
                    articles.add(listed(store, article));
                }
            }
            return ok(pageOf(articles, b));
        }));
        server.route("task/queryUserCollectTasks/", user((call, store, me, b) -> {
            // my favourite articles as the dynamics page lists them (ReadBean)
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject favorite : mine(store, FAVORITES, me)) {
                JsonObject article = article(store, text(favorite, "articleId"));
                if (article != null) {
                    JsonObject read = new JsonObject();
                    read.addProperty("articleId", text(article, "articleId"));
                    read.addProperty("translation", text(article, "articleTitle"));
                    read.addProperty("originalText", text(article, "description"));
                    read.addProperty("source", text(article, "source"));
                    read.addProperty("sourceLang", text(article, "sourceLangName"));
                    read.addProperty("photo", text(article, "thumbImg"));
                    read.addProperty("pageView", integer(article, "pageview"));
                    list.add(read);
                }
            }
            return ok(pageOf(list, b).get("list"));
        }));
        server.route("paragraphTranslationController/getMyArticleTranslation/", user((call, store, me, b) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : mine(store, TRANSLATIONS, me)) {
                JsonObject mine = translationRow(store, t);
                mine.addProperty("target_language", integer(t, "targetLanguage"));
                mine.addProperty("likenum", integer(t, "likeNum"));
                mine.addProperty("create_time", text(t, "createTime"));
                list.add(mine);
            }
            return ok(pageOf(list, b));
        }));
        // translation: modules, article tasks, help tasks, instant requests
        server.route("helptask/translationMailList/", json((call, store, b) -> {
            List<JsonObject> modules = copies(store.list(MODULES));
            for (JsonObject module : modules) { // a picture kept here (files/KEY) is fetched from this server
                if (text(module, "imgUrl") != null && text(module, "imgUrl").startsWith(UploadHandler.FILES_PATH)) {
                    module.addProperty("imgUrl", "http://" + call.header("Host") + "/" + text(module, "imgUrl"));
                }
            }
            return ok(pageOf(modules, b).get("list"));
        }));
        server.route("task/receiveTasks/", user((call, store, me, b) ->
                ok(move(store, TASKS, "task_id", text(b, "taskId"), me, 0, 1, null))));
        server.route("task/giveUpTask/", user((call, store, me, b) ->
                ok(move(store, TASKS, "task_id", text(b, "taskId"), me, 1, 0, null))));
        server.route("task/submitTask/", user((call, store, me, b) -> {
            JsonObject task = find(store, TASKS, "task_id", text(b, "taskId"));
            boolean done = move(store, TASKS, "task_id", text(b, "taskId"), me, 1, 2, t -> t.addProperty("content", text(b, "content")));
            if (done) {
                earn(store, me, integer(task, "gold"), "翻译任务");
            }
            return ok(done);
        }));
        server.route("helptask/getTranslateTaskList/", json((call, store, b) ->
                ok(pageOf(where(store, HELP_TASKS, t -> integer(t, "status") == 0), b))));
        server.route("helptask/getMyHelpTaskList/", user((call, store, me, b) ->
                ok(pageOf(where(store, HELP_TASKS, t -> userId(me).equals(text(t, "receiver")) && integer(t, "status") == 2), b))));
        server.route("helptask/getMicroTaskInfo/", json((call, store, b) -> {
            JsonObject task = find(store, HELP_TASKS, "task_id", text(b, "task_id"));
            return task == null ? fail("任务不存在") : ok(task.deepCopy());
        }));
        server.route("helptask/receiveMicroTask/", user((call, store, me, b) ->
                move(store, HELP_TASKS, "task_id", text(b, "task_id"), me, 0, 1, null)
                        ? taskId(b) : fail("任务已被领取")));
        server.route("helptask/giveupMicroTask/", user((call, store, me, b) ->
                move(store, HELP_TASKS, "task_id", text(b, "task_id"), me, 1, 0, null)
                        ? taskId(b) : fail("没有领取这个任务")));
        server.route("helptask/completeMicroTask/", user(V2Handler::answerHelpTask));
        server.route("helptask/getFeedbackItem/", json((call, store, b) ->
                ok(array(where(store, ROAST_ITEMS, r -> text(b, "task_type").equals(text(r, "task_type")))))));
        server.route("helptask/feedbackMicroTask/", user((call, store, me, b) -> {
            JsonObject roast = new JsonObject();
            roast.addProperty("userId", userId(me));
            roast.addProperty("task_id", text(b, "task_id"));
            roast.addProperty("code", text(b, "code"));
            store.list(ROASTS).add(roast);
            return taskId(b);
        }));
        server.route("helptask/getUnfinishHelpTask/", user((call, store, me, b) -> {
            JsonObject answer = new JsonObject();
            List<JsonObject> talking = where(store, CONVERSATIONS, c -> userId(me).equals(text(c, "userId")) && integer(c, "status") == 1);
            List<JsonObject> taken = where(store, HELP_TASKS, t -> userId(me).equals(text(t, "receiver")) && integer(t, "status") == 1);
            answer.add("unfinish_conversation", talking.isEmpty() ? new JsonObject() : talking.get(0));
            answer.add("unfinish_microtask", taken.isEmpty() ? new JsonObject() : taken.get(0));
            return ok(answer);
        }));
        server.route("helptask/receiveConversationTranslation/", user((call, store, me, b) -> {
            for (JsonObject conversation : snapshot(store, CONVERSATIONS)) {
                synchronized (conversation) {
                    if (integer(conversation, "status") == 0) {
                        conversation.addProperty("status", 1);
                        conversation.addProperty("userId", userId(me));
                        return ok(conversation.deepCopy());
                    }
                }
            }
            return fail("请求已被其他译者接听");
        }));
        server.route("helptask/closeConversationTranslation/", user((call, store, me, b) -> {
            JsonObject conversation = find(store, CONVERSATIONS, "conversation_id", text(b, "conversation_id"));
            if (conversation == null || !userId(me).equals(text(conversation, "userId"))) {
                return fail("没有这个对话");
            }
            conversation.addProperty("status", 2);
            return ok(true);
        }));
        server.route("NoviceTask/gotoNewerTask", (call, store) -> {
            JsonElement page = store.document(NEWER_TASK_PAGE);
            if (page == null) {
                call.status = 404;
                return fail("no page stored");
            }
            call.bytes = page.getAsString().getBytes(StandardCharsets.UTF_8);
            call.bytesType = "text/html; charset=utf-8";
            return null;
        });
    }

    // ---- account ----

    /** codeType 1 (sign-up) needs a free login name, 2 (reset) a known one; the code goes out as an SMS or mail would. */
    private static JsonElement checkCode(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        String loginName = text(b, "loginName");
        boolean known = store.account(loginName) != null;
        if ("1".equals(text(b, "codeType")) && known) {
            return fail("该账号已注册");
        }
        if ("2".equals(text(b, "codeType")) && !known) {
            return fail("账号不存在");
        }
        store.issueCode(loginName);
        return ok(new JsonObject());
    }

    private static JsonElement signUp(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        String loginName = text(b, "loginName");
        if (store.account(loginName) != null) {
            return fail("该账号已注册");
        }
        Store.Account account = store.addAccount("86", loginName, text(b, "password"));
        if (loginName.contains("@")) {
            account.profile.addProperty("email", loginName);
        }
        account.profile.addProperty("nick_name", text(b, "nickName"));
        account.profile.addProperty("gold", "0");
        JsonObject answer = new JsonObject();
        answer.addProperty("id", userId(account));
        return ok(answer);
    }

    /** loginType "phone": login name (phone or e-mail) and password; QQ / weibo: the account holding that thirdPartId. */
    private static JsonElement login(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        if (!"phone".equalsIgnoreCase(text(b, "loginType"))) {
            for (Store.Account account : store.accounts()) {
                if (text(b, "thirdPartId") != null && text(b, "thirdPartId").equals(account.field("thirdPartId"))) {
                    return ok(user(account));
                }
            }
            return fail("该第三方账号未绑定");
        }
        Store.Account account = store.account(text(b, "loginName"));
        if (account == null) {
            return fail("账号不存在");
        }
        if (!account.password.equals(text(b, "password"))) {
            return fail("密码错误");
        }
        return ok(user(account));
    }

    private static JsonElement resetPassword(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        String loginName = text(b, "loginName");
        Store.Account account = store.account(loginName);
        if (account == null) {
            return fail("账号不存在");
        }
        if (!store.checkCode(loginName, text(b, "code"))) {
            return fail("验证码错误");
        }
        store.useCode(loginName);
        account.password = text(b, "password");
        return ok(user(account));
    }

    // ---- my data ----

    private static JsonElement myInfo(StandInServer.Call call, Store store, Store.Account me, JsonObject b) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", userId(me));
        info.addProperty("gold", me.field("gold"));
        // paragraphs translated, and help tasks answered
        info.addProperty("myArticleTranslationNum", mine(store, TRANSLATIONS, me).size());
        info.addProperty("myTranslationNum",
                where(store, HELP_TASKS, t -> userId(me).equals(text(t, "receiver")) && integer(t, "status") == 2).size());
        info.addProperty("myCollectionNum", mine(store, FAVORITES, me).size());
        int likes = praises(store, me).size();
        info.addProperty("myLikeNum", likes);
        // likes that came in since the last look
        info.addProperty("refreshLikeNum", likes - number(me.field("seenLikes"), 0));
        me.profile.addProperty("seenLikes", likes);
        return ok(info);
    }

    /** The likes my translations got, newest first (MyPraiseBean). */
    private static JsonElement myPraises(StandInServer.Call call, Store store, Store.Account me, JsonObject b) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject vote : praises(store, me)) {
            JsonObject t = find(store, TRANSLATIONS, "translateId", text(vote, "translateId"));
            Store.Account voter = store.accountById(text(vote, "userId"));
            JsonObject praise = translationRow(store, t);
            praise.addProperty("eva_user_id", text(vote, "userId"));
            praise.addProperty("eva_nick_name", voter == null ? null : voter.field("nick_name"));
            praise.addProperty("eva_head_photo", voter == null ? null : voter.field("head_photo"));
            praise.addProperty("likeTime", text(vote, "createTime"));
            praise.addProperty("transTime", text(t, "createTime"));
            praise.addProperty("likeNum", integer(t, "likeNum"));
            list.add(0, praise);
        }
        return ok(pageOf(list, b));
    }

    private static List<JsonObject> praises(Store store, Store.Account me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject vote : snapshot(store, VOTES)) {
            JsonObject t = find(store, TRANSLATIONS, "translateId", text(vote, "translateId"));
            if (integer(vote, "type") == 2 && t != null && userId(me).equals(text(t, "userId"))) {
                list.add(vote);
            }
        }
        return list;
    }

    // ---- reading ----

    /**
     * The articles of one day (openTime yyyyMMdd): "up" (older, and the first load) and "find" take the latest day
     * on or before dateTime, "down" (newer) the earliest day on or after it, else the latest before.
     */
    private static JsonElement articleList(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        String date = text(b, "dateTime");
        String before = null;
        String after = null;
        for (JsonObject article : snapshot(store, ARTICLES)) {
            String day = text(article, "openTime");
            if (day.compareTo(date) <= 0 && (before == null || day.compareTo(before) > 0)) {
                before = day;
            }
            if (day.compareTo(date) >= 0 && (after == null || day.compareTo(after) < 0)) {
                after = day;
            }
        }
        String day = "down".equals(text(b, "find")) && after != null ? after : before;
        JsonArray list = new JsonArray();
        for (JsonObject article : snapshot(store, ARTICLES)) {
            if (text(article, "openTime").equals(day)) {
                list.add(listed(store, article));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("dateTime", day == null ? date : day);
        answer.add("articleList", list);
        return ok(answer);
    }

    /**
     * An article's paragraphs with the counts of translations into languageId and whether I translated each (type
     * "translation": with each one's best translation too).
     */
    private static JsonElement articleDetail(StandInServer.Call call, Store store) {
        JsonObject b = body(call);
        JsonObject article = article(store, text(b, "articleId"));
        if (article == null) {
            return fail("文章不存在");
        }
        int language = number(text(b, "languageId"), 0);
        Store.Account me = store.accountById(text(b, "userId"));
        int views;
        synchronized (article) {
            views = integer(article, "pageview") + 1;
            article.addProperty("pageview", views);
        }
        JsonArray paragraphs = new JsonArray();
        for (JsonElement element : article.getAsJsonArray("paragraphs")) {
            JsonObject paragraph = element.getAsJsonObject().deepCopy();
            JsonArray translations = translations(store, text(paragraph, "paragraphId"), language);
            paragraph.addProperty("articleId", text(article, "articleId"));
            paragraph.addProperty("translationNum", translations.size());
            boolean mine = false;
            for (JsonElement t : translations) {
                mine |= me != null && userId(me).equals(text(t.getAsJsonObject(), "userId"));
            }
            paragraph.addProperty("haveTranslated", mine ? 1 : 0);
            // the translations page shows each paragraph's best translation in its place
            if ("translation".equals(text(b, "type")) && translations.size() > 0) {
                paragraph.add("ykcsParagraphTranslate", translations.get(0));
            }
            paragraphs.add(paragraph);
        }
        JsonObject rules = new JsonObject();
        rules.addProperty("gold_rule", text(article, "gold_rule"));
        rules.add("language_list", article.has("language_list") ? article.get("language_list") : new JsonArray());
        JsonObject answer = new JsonObject();
        answer.addProperty("pageview", views);
        answer.add("paragraph_list", paragraphs);
        answer.add("completionRate", completion(store, article));
        answer.add("translation_rules", rules);
        answer.addProperty("collection", me != null && favorite(store, me, text(article, "articleId")));
        return ok(answer);
    }

    /**
     * My translation of a paragraph into a language, once per paragraph and language; ranking is how many came
     * before it (0 = the first), and under top_three_gold the first three earn gold.
     */
    private static JsonElement submitTranslation(StandInServer.Call call, Store store, Store.Account me, JsonObject b) {
        String text = text(b, "translation");
        if (text == null || text.trim().isEmpty()) {
            return fail("译文不能为空");
        }
        JsonObject article = article(store, text(b, "articleId"));
        if (paragraph(store, text(b, "articleId"), text(b, "paragraphId")) == null) {
            return fail("段落不存在");
        }
        int language = number(text(b, "languageId"), 0);
        JsonArray before = translations(store, text(b, "paragraphId"), language);
        for (JsonElement t : before) {
            if (userId(me).equals(text(t.getAsJsonObject(), "userId"))) {
                return fail("这一段您已经翻译过了");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("translateId", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("articleId", text(b, "articleId"));
        t.addProperty("paragraphId", text(b, "paragraphId"));
        t.addProperty("userId", userId(me));
        t.addProperty("nickName", text(b, "nickName"));
        t.addProperty("translation", text);
        t.addProperty("targetLanguage", language);
        t.addProperty("likeNum", 0);
        t.addProperty("inappropriateNum", "0");
        t.addProperty("createTime", now());
        store.list(TRANSLATIONS).add(t);
        int ranking = before.size();
        int gold = "top_three_gold".equals(text(article, "gold_rule")) && ranking < 3 ? TOP_THREE_GOLD : 0;
        if (gold > 0) {
            earn(store, me, gold, "译读翻译");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("translateId", text(t, "translateId"));
        answer.addProperty("ranking", ranking);
        answer.addProperty("gold", gold);
        if ("1".equals(text(b, "isTranslationList"))) {
            answer.add("translation_list", translations(store, text(b, "paragraphId"), language));
        }
        return ok(answer);
    }

    /** type 2 likes a translation, 3 reports it (with the reason's code); each user once per translation and type. */
    private static JsonElement vote(StandInServer.Call call, Store store, Store.Account me, JsonObject b) {
        JsonObject t = find(store, TRANSLATIONS, "translateId", text(b, "translateId"));
        if (t == null) {
            return fail("译文不存在");
        }
        int type = number(text(b, "type"), 0);
        if (type == 3 && userId(me).equals(text(t, "userId"))) {
            return fail("不能举报自己的译文");
        }
        for (JsonObject vote : snapshot(store, VOTES)) {
            if (userId(me).equals(text(vote, "userId")) && text(t, "translateId").equals(text(vote, "translateId"))
                    && integer(vote, "type") == type) {
                return fail(type == 2 ? "您已经赞过了" : "您已经举报过了");
            }
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("translateId", text(t, "translateId"));
        vote.addProperty("userId", userId(me));
        vote.addProperty("type", type);
        vote.addProperty("code", text(b, "code"));
        vote.addProperty("createTime", now());
        store.list(VOTES).add(vote);
        String field = type == 2 ? "likeNum" : "inappropriateNum";
        int count;
        synchronized (t) {
            count = integer(t, field) + 1;
            t.addProperty(field, count);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hiteLikeOrReportNum", count);
        answer.addProperty("translateId", text(t, "translateId"));
        return ok(answer);
    }

    // ---- help tasks ----

    private static JsonElement answerHelpTask(StandInServer.Call call, Store store, Store.Account me, JsonObject b) {
        String answer = text(b, "answer");
        if (answer == null || answer.trim().isEmpty()) {
            return fail("答案不能为空");
        }
        JsonObject task = find(store, HELP_TASKS, "task_id", text(b, "task_id"));
        if (!move(store, HELP_TASKS, "task_id", text(b, "task_id"), me, 1, 2, t -> {
            t.addProperty("answer", answer);
            t.addProperty("modified_time", now());
        })) {
            return fail("没有领取这个任务");
        }
        earn(store, me, number(text(task, "gold"), 0), "帮帮译");
        JsonObject data = new JsonObject();
        data.addProperty("task_id", text(b, "task_id"));
        data.addProperty("msg", "提交成功");
        return ok(data);
    }

    /**
     * Moves a task of mine (or, from status 0, anyone's) from one status to another; taking makes me its receiver.
     * False when the task is not in the from status or not mine.
     */
    private static boolean move(Store store, String list, String idField, String id, Store.Account me, int from, int to,
                                java.util.function.Consumer<JsonObject> change) {
        JsonObject task = find(store, list, idField, id);
        if (task == null) {
            return false;
        }
        synchronized (task) {
            if (integer(task, "status") != from || (from != 0 && !userId(me).equals(text(task, "receiver")))) {
                return false;
            }
            task.addProperty("status", to);
            if (to == 0) {
                task.remove("receiver");
            } else {
                task.addProperty("receiver", userId(me));
            }
            if (change != null) {
                change.accept(task);
            }
        }
        return true;
    }

    private static void earn(Store store, Store.Account me, int gold, String details) {
        if (gold <= 0) {
            return;
        }
        synchronized (me) {
            me.profile.addProperty("gold", String.valueOf(number(me.field("gold"), 0) + gold));
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", UUID.randomUUID().toString());
        entry.addProperty("userId", userId(me));
        entry.addProperty("create_time", now());
        entry.addProperty("prize", gold);
        entry.addProperty("details", details + "，获得" + gold + "金币");
        store.list(GOLD).add(0, entry);
    }

    // ---- reading the store ----

    private static JsonObject article(Store store, String articleId) {
        return find(store, ARTICLES, "articleId", articleId);
    }

    private static JsonObject paragraph(Store store, String articleId, String paragraphId) {
        JsonObject article = article(store, articleId);
        if (article != null && paragraphId != null) {
            for (JsonElement p : article.getAsJsonArray("paragraphs")) {
                if (paragraphId.equals(text(p.getAsJsonObject(), "paragraphId"))) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** An article as the lists show it: its paragraphs left out, how far each language has got put in. */
    private static JsonObject listed(Store store, JsonObject article) {
        JsonObject listed = article.deepCopy();
        listed.remove("paragraphs");
        listed.add("completionRate", completion(store, article));
        return listed;
    }

    /** A translation as V2's own lists name it (translate_id, article_id ...), with its paragraph's text. */
    private static JsonObject translationRow(Store store, JsonObject t) {
        JsonObject row = new JsonObject();
        row.addProperty("translate_id", text(t, "translateId"));
        row.addProperty("article_id", text(t, "articleId"));
        row.addProperty("paragraph_id", text(t, "paragraphId"));
        row.addProperty("translation", text(t, "translation"));
        JsonObject paragraph = paragraph(store, text(t, "articleId"), text(t, "paragraphId"));
        row.addProperty("content", paragraph == null ? null : text(paragraph, "content"));
        return row;
    }

    /** The translations of a paragraph into a language, most liked first (SentenceTransBean). */
    private static JsonArray translations(Store store, String paragraphId, int language) {
        List<JsonObject> list = where(store, TRANSLATIONS, t -> text(t, "paragraphId").equals(paragraphId)
                && integer(t, "targetLanguage") == language);
        list.sort(Comparator.comparingInt((JsonObject t) -> -integer(t, "likeNum")));
        return array(list);
    }

    /** Per target language of the article: how many of its paragraphs have a translation (LanguageTransBean). */
    private static JsonArray completion(Store store, JsonObject article) {
        JsonArray rates = new JsonArray();
        if (!article.has("language_list")) {
            return rates;
        }
        int paragraphs = article.getAsJsonArray("paragraphs").size();
        for (JsonElement rule : article.getAsJsonArray("language_list")) {
            int language = integer(rule.getAsJsonObject(), "translationLanguage");
            int done = 0;
            for (JsonElement p : article.getAsJsonArray("paragraphs")) {
                done += translations(store, text(p.getAsJsonObject(), "paragraphId"), language).size() > 0 ? 1 : 0;
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("languageId", language);
            rate.addProperty("translatedNum", String.valueOf(done));
            rate.addProperty("rate", paragraphs == 0 ? 0 : (float) done / paragraphs);
            rates.add(rate);
        }
        return rates;
    }

    private static boolean favorite(Store store, Store.Account me, String articleId) {
        return !where(store, FAVORITES, f -> userId(me).equals(text(f, "userId"))
                && articleId.equals(text(f, "articleId"))).isEmpty();
    }

    private static JsonObject find(Store store, String list, String field, String value) {
        for (JsonObject item : snapshot(store, list)) {
            if (value != null && value.equals(text(item, field))) {
                return item;
            }
        }
        return null;
    }

    /** Copies of the items of a list that match. */
    private static List<JsonObject> where(Store store, String list, Predicate<JsonObject> match) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : copies(store.list(list))) {
            if (match.test(item)) {
                found.add(item);
            }
        }
        return found;
    }

    private static List<JsonObject> mine(Store store, String list, Store.Account me) {
        return where(store, list, item -> userId(me).equals(text(item, "userId")));
    }

    /** pageNum (from 1) and pageSize of the body; a size of 0 gives everything. */
    private static JsonObject pageOf(List<JsonObject> items, JsonObject b) {
        return page(items, number(text(b, "pageNum"), 1), number(text(b, "pageSize"), 0));
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    // ---- the call and the envelope ----

    /** V2's UserBean field names that the edit screen sends under other names. */
    private static final Map<String, String> PROFILE_NAMES = new HashMap<>();
    /** What HttpCore.getDefaultParam puts in every body: no profile fields. */
    private static final List<String> REQUEST_FIELDS = Arrays.asList("appversion", "udid", "devicemodel",
            "sysversion", "system", "userId");

    static {
        PROFILE_NAMES.put("headPhoto", "head_photo");
        PROFILE_NAMES.put("nickName", "nick_name");
        PROFILE_NAMES.put("isOversea", "overseas_exp");
        PROFILE_NAMES.put("translationType", "translation_type");
    }

    /** A V2 user: the profile with its userId. */
    static JsonObject user(Store.Account account) {
        JsonObject user = account.profile.deepCopy();
        user.addProperty("userId", userId(account));
        if (!user.has("im_num")) {
            // no instant-messaging account given: an empty number, as the edit screen compares it
            user.addProperty("im_num", "");
        }
        user.addProperty("login_name", account.field("phone"));
        return user;
    }

    static String userId(Store.Account account) {
        return account.field("translatorId");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The JSON body JCall posts; empty when there is none. */
    static JsonObject body(StandInServer.Call call) {
        String json = new String(call.body, StandardCharsets.UTF_8);
        return json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        answer.addProperty("code", "0");
        answer.addProperty("msg", "ok");
        if (data != null) {
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : new com.google.gson.Gson().toJsonTree(data));
        }
        return answer;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        answer.addProperty("code", "1");
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject taskId(JsonObject b) {
        JsonObject data = new JsonObject();
        data.addProperty("task_id", text(b, "task_id"));
        return ok(data);
    }

    /** An endpoint that reads the body. */
    private interface BodyHandler {
        JsonElement answer(StandInServer.Call call, Store store, JsonObject body);
    }

    private static StandInServer.Handler json(BodyHandler handler) {
        return (call, store) -> handler.answer(call, store, body(call));
    }

    /** An endpoint for the user the body's userId names. */
    private interface UserHandler {
        JsonElement answer(StandInServer.Call call, Store store, Store.Account me, JsonObject body);
    }

    private static StandInServer.Handler user(UserHandler handler) {
        return (call, store) -> {
            JsonObject b = body(call);
            Store.Account me = store.accountById(text(b, "userId"));
            return me == null ? fail("请先登录") : handler.answer(call, store, me, b);
        };
    }
}
