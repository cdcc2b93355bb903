// Local stand-in for the backend of the YKCS app (V4/V5: HttpCore.post to Conf.Url.HTTPURL_* under
// Conf.Url.parenturl, i.e. "YKCS/..." on this server): each call's JSON body is read, the answer is the
// envelope V4's *Out classes parse ({"result": "1", "data": ..} or {"result": "0", "errcode": ..}), and it
// comes only from the store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * V4's endpoints. Accounts are the store's (their name is the YKCS user name, translatorId the userId,
 * the profile holds UserInfoBean's fields and "auth", "usertreasure", "qqId", "sinaId", "email"); the
 * session key given at sign-in comes back in the "head" header. Lists: "v4Languages" {langId, langName},
 * "v4DictLanguages" / "v4Industries" / "v4DocTypes" {id, dicTtemName}, "v4UserStats" {userId, type};
 * documents: "v4Version" (CheckApkOut's data), "v4LuckyGold".
 */
final class V4Handler implements StandInServer.Area {

    static final String BASE = "YKCS/";
    /** Where the profile photos are served (Conf.Url.USER_LOGO_IMAGE). */
    static final String USER_LOGO_IMAGE = "user_logo_image/";

    interface V4Answer {
        JsonElement answer(JsonObject body, StandInServer.Call call, Store store);
    }

    @Override
    public void register(StandInServer server) {
        registerNews(server);
        route(server, "check_apk", (body, call, store) -> ok(store.document("v4Version")));
        route(server, "log", V4Handler::login);
        route(server, "myinfo", (body, call, store) -> {
            Store.Account account = store.accountById(text(body, "userId"));
            return account == null ? fail("01") : ok(info(account));
        });
        route(server, "translate/languageList", (body, call, store) -> {
            JsonObject data = new JsonObject();
            data.add("infoList", list(store, "v4Languages"));
            return ok(data);
        });
        route(server, "language", (body, call, store) -> dictionary(store, "v4DictLanguages"));
        route(server, "industry", (body, call, store) -> dictionary(store, "v4Industries"));
        route(server, "doctype", (body, call, store) -> dictionary(store, "v4DocTypes"));
        route(server, "mainauth_url", signedIn((body, call, store, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("authState", field(me, "auth", "0"));
            return ok(data);
        }));
        route(server, "totaltreasure_url", signedIn((body, call, store, me) -> {
            JsonObject data = new JsonObject();
            data.addProperty("usertreasure", field(me, "usertreasure", "0"));
            JsonElement lucky = store.document("v4LuckyGold");
            data.addProperty("luckyGold", lucky == null ? "0" : lucky.getAsString());
            return ok(data);
        }));
        route(server, "userstat_url", (body, call, store) -> {
            JsonObject stat = new JsonObject();
            Store.Account me = me(call, store);
            stat.addProperty("userId", me == null ? "" : me.field("translatorId"));
            stat.addProperty("type", text(body, "type"));
            store.list("v4UserStats").add(stat);
            return ok(null);
        });
        route(server, "user/register", V4Handler::register);
        route(server, "forgetpwd", (body, call, store) -> {
            String mail = text(body, "mail");
            for (Store.Account account : store.accounts()) {
                if (mail != null && mail.equals(account.field("email"))) {
                    return ok("sent");
                }
            }
            return fail("01");
        });
        route(server, "change_pwd", signedIn((body, call, store, me) -> {
            if (!me.password.equals(text(body, "oldpassword"))) {
                return fail("11");
            }
            me.password = text(body, "password");
            return ok("true");
        }));
        // BindInfoBean: a YKCS account (username, and password where one is bound to a third-party id) binds
        // (isBind Y) or unbinds (N) a QQ or Weibo id (type qq / sina, thirdId, thirdName)
        route(server, "bind_url", (body, call, store) -> {
            Store.Account account = named(store, text(body, "username"));
            String password = text(body, "password");
            if (account == null) {
                return fail("01");
            }
            if (password != null && !password.isEmpty() && !password.equals(account.password)) {
                return fail("02");
            }
            String type = "qq".equals(text(body, "type")) ? "qq" : "sina".equals(text(body, "type")) ? "sina" : null;
            if (type == null) {
                return fail("14");
            }
            if ("Y".equals(text(body, "isBind"))) {
                for (Store.Account other : store.accounts()) {
                    if (other != account && String.valueOf(text(body, "thirdId")).equals(other.field(type + "Id"))) {
                        return fail("15");
                    }
                }
                account.profile.addProperty(type + "Id", text(body, "thirdId"));
                account.profile.addProperty(type + "Name", text(body, "thirdName"));
            } else {
                account.profile.remove(type + "Id");
                account.profile.remove(type + "Name");
            }
            return ok(signedInData(account, store));
        });
        route(server, "edit_user", signedIn((body, call, store, me) -> {
            for (java.util.Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    me.profile.add(field.getKey(), field.getValue());
                }
            }
            return ok("true");
        }));
        // the profile photo (HttpCore.uploadFile: multipart "file"): kept among the stored files, the profile's
        // photo names it (UpdateUserLogoOut's data), and USER_LOGO_IMAGE + that name serves it back
        route(server, "upload_photo", signedIn((body, call, store, me) -> {
            UploadHandler.Part file = UploadHandler.multipart(call.header("Content-Type"), call.body).get("file");
            if (file == null) {
                return fail(V5Handler.MISSING);
            }
            String name = me.field("translatorId") + "_" + file.fileName;
            UploadHandler.keep(store, name, file);
            me.profile.addProperty("photo", name);
            return ok(name);
        }));
        server.route(BASE + USER_LOGO_IMAGE, (call, store) -> {
            byte[] photo = UploadHandler.file(store, call.path.substring((BASE + USER_LOGO_IMAGE).length()));
            if (photo == null) {
                call.status = 404;
                return fail("01");
            }
            call.bytes = photo;
            call.bytesType = "image/png";
            return null;
        });
        // the authentication request: the form's fields kept, the account in review (auth 3)
        route(server, "auth", signedIn((body, call, store, me) -> {
            for (java.util.Map.Entry<String, JsonElement> field : body.entrySet()) {
                if (!field.getValue().isJsonNull() && !"auth".equals(field.getKey())) {
                    me.profile.add(field.getKey(), field.getValue());
                }
            }
            me.profile.addProperty("auth", "3");
            JsonObject data = new JsonObject();
            data.addProperty("authStatus", "3");
            return ok(data);
        }));
        registerWebLogin(server);
        registerLists(server);
        registerTimely(server);
        registerTreasure(server);
        registerGoldTasks(server);
    }

    // ---- gold tasks (list "v4GoldTasks" {taskid, version, question, context, awardgold, tasktype, languagetype,
    // picUrl, minutes, takers [userId], readers [userId], answers [{userId, answer, date}]}) ----

    static final String GOLD_TASKS = "v4GoldTasks";

    private static void registerGoldTasks(StandInServer server) {
        route(server, "getlanguagelist", (body, call, store) -> page("infoList", store.list("v4TaskLanguages"),
                new JsonObject()));
        route(server, "gettasklist", (body, call, store) -> { // a guest's too: a sign-in is asked for taking one
            Store.Account me = me(call, store);
            String language = text(body, "languages");
            List<JsonObject> open = new java.util.ArrayList<>();
            for (JsonObject task : StandInServer.copies(store.list(GOLD_TASKS))) {
                if ((language == null || language.isEmpty() || language.equals(text(task, "languagetype")))
                        && !has(task, "answers", me)) {
                    task.addProperty("isread", has(task, "readers", me));
                    open.add(task);
                }
            }
            JsonObject out = page("infoList", open, body);
            out.getAsJsonObject("data").add("expList", new JsonArray());
            return out;
        });
        route(server, "readtask", signedIn((body, call, store, me) -> {
            JsonObject task = task(store, body);
            if (task == null) {
                return fail("01");
            }
            synchronized (task) {
                if (!has(task, "readers", me)) {
                    users(task, "readers").add(me.field("translatorId"));
                }
            }
            return ok(null);
        }));
        route(server, "receiveorgiveuptask", signedIn((body, call, store, me) -> {
            JsonObject task = task(store, body);
            JsonObject data = new JsonObject();
            if (task == null) {
                data.addProperty("msg", "the task is gone");
                return ok(data);
            }
            synchronized (task) {
                JsonArray takers = users(task, "takers");
                if (!"1".equals(text(body, "requestType"))) {
                    takers.remove(new com.google.gson.JsonPrimitive(me.field("translatorId")));
                    data.addProperty("msg", "");
                } else if (has(task, "answers", me)) {
                    data.addProperty("msg", "you have answered this task");
                } else {
                    if (!has(task, "takers", me)) {
                        takers.add(me.field("translatorId"));
                    }
                    data.addProperty("msg", "");
                }
            }
            return ok(data);
        }));
        route(server, "gettaskovettime", (body, call, store) -> {
            JsonObject task = task(store, body);
            JsonObject data = new JsonObject();
            data.addProperty("countdown", String.valueOf(task == null ? 0 : StandInServer.integer(task, "minutes") * 60));
            return ok(data);
        });
        route(server, "submitanswer", signedIn((body, call, store, me) -> {
            JsonObject task = task(store, body);
            JsonObject data = new JsonObject();
            if (task == null || !has(task, "takers", me)) {
                data.addProperty("msg", "take the task first");
                return ok(data);
            }
            synchronized (task) {
                JsonObject answer = new JsonObject();
                answer.addProperty("userId", me.field("translatorId"));
                answer.addProperty("answer", text(body, "answer"));
                JsonArray answers = task.has("answers") ? task.getAsJsonArray("answers") : new JsonArray();
                answers.add(answer);
                task.add("answers", answers);
            }
            data.addProperty("msg", "");
            return ok(data);
        }));
        route(server, "finshtasklist", signedIn((body, call, store, me) -> {
            // requestType 1: every answered task; 2: those I answered; one row per answer
            String language = text(body, "languages");
            List<JsonObject> done = new java.util.ArrayList<>();
            for (JsonObject task : StandInServer.copies(store.list(GOLD_TASKS))) {
                if (!task.has("answers") || (language != null && !language.isEmpty()
                        && !language.equals(text(task, "languagetype")))) {
                    continue;
                }
                for (JsonElement each : task.getAsJsonArray("answers")) {
                    JsonObject answer = each.getAsJsonObject();
                    if ("2".equals(text(body, "requestType")) && !me.field("translatorId").equals(text(answer, "userId"))) {
                        continue;
                    }
                    done.add(answerRow(task, answer, store, me));
                }
            }
            return page("infoList", done, body);
        }));
        // the new comments the pushes named ({"info": [{taskid, commentlist: [commentId ..]}]}): each task's row
        // for my answer (else its first) with those comments
        route(server, "newcomment", signedIn((body, call, store, me) -> {
            JsonArray rows = new JsonArray();
            for (JsonElement each : users(body, "info")) {
                JsonObject live = task(store, each.getAsJsonObject());
                if (live == null) {
                    continue;
                }
                JsonObject task;
                synchronized (live) {
                    task = live.deepCopy();
                }
                JsonObject answer = new JsonObject();
                for (JsonElement given : users(task, "answers")) {
                    if (answer.size() == 0 || me.field("translatorId").equals(text(given.getAsJsonObject(), "userId"))) {
                        answer = given.getAsJsonObject();
                    }
                }
                List<String> named = new java.util.ArrayList<>();
                users(each.getAsJsonObject(), "commentlist").forEach(id -> named.add(id.getAsString()));
                JsonArray comments = new JsonArray();
                for (JsonElement comment : users(task, "comments")) {
                    if (named.contains(text(comment.getAsJsonObject(), "commentId"))) {
                        comments.add(comment);
                    }
                }
                JsonObject row = answerRow(task, answer, store, me);
                row.add("commentlist", comments);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("infoList", rows);
            return ok(data);
        }));
        route(server, "commenttlist", (body, call, store) -> {
            JsonObject task = task(store, body);
            List<JsonObject> comments = new java.util.ArrayList<>();
            if (task != null) {
                for (JsonElement comment : users(task, "comments")) {
                    comments.add(comment.getAsJsonObject());
                }
            }
            return page("infoList", comments, body);
        });
        route(server, "submitcomment", signedIn((body, call, store, me) -> {
            JsonObject task = task(store, body);
            if (task == null) {
                return fail("01");
            }
            JsonObject comment = new JsonObject();
            synchronized (task) {
                JsonArray comments = users(task, "comments");
                comment.addProperty("commentId", String.valueOf(comments.size() + 1));
                comment.addProperty("userId", me.field("translatorId"));
                comment.addProperty("nickename", me.field("nickName"));
                comment.addProperty("contentmsg", text(body, "contentmsg"));
                comment.addProperty("date", java.time.LocalDate.now().toString());
                comments.add(comment);
            }
            JsonObject data = new JsonObject();
            data.addProperty("date", text(comment, "date"));
            return ok(data);
        }));
        route(server, "clicklikeortread", signedIn((body, call, store, me) -> {
            JsonObject task = task(store, body);
            if (task == null || !task.has("answers")) {
                return fail("01");
            }
            synchronized (task) {
                for (JsonElement each : task.getAsJsonArray("answers")) {
                    JsonObject answer = each.getAsJsonObject();
                    if (String.valueOf(text(answer, "userId")).equals(text(body, "creatorid")) && !has(answer, "likes", me)
                            && !has(answer, "treads", me)) {
                        users(answer, "1".equals(text(body, "requestType")) ? "likes" : "treads").add(me.field("translatorId"));
                    }
                }
            }
            return ok(null);
        }));
        // translation tasks (list "v4TransTasks": TaskBean's and TaskDetailBean's fields, "requestType" the list
        // they show in, "publicStatus" what a translator may do with them; applications: list "v4TaskApplications")
        route(server, "searchtask", (body, call, store) -> {
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject task : StandInServer.copies(store.list("v4TransTasks"))) {
                if (text(task, "requestType") == null || task.get("requestType").getAsString().equals(text(body, "requestType"))) {
                    found.add(task);
                }
            }
            return page("list", found, body);
        });
        route(server, "taskdetail", signedIn((body, call, store, me) -> {
            for (JsonObject task : StandInServer.copies(store.list("v4TransTasks"))) {
                if (String.valueOf(text(task, "id")).equals(text(body, "id"))) {
                    // not authenticated: 0, in review: 1; else what the task allows, applied: 5
                    String auth = field(me, "auth", "0");
                    String state = "0".equals(auth) ? "0" : "3".equals(auth) ? "1" : field(task, "publicStatus", "3");
                    String afterApplying = field(task, "alertMsg", "任务申请已提交，请等待审核");
                    for (JsonObject applied : StandInServer.copies(store.list("v4TaskApplications"))) {
                        if (String.valueOf(text(applied, "id")).equals(text(task, "id"))
                                && me.field("translatorId").equals(text(applied, "userId"))) {
                            state = "5";
                            // the detail's remark for his application: what follows it, as the alert after applying
                            task.addProperty("showMsg", afterApplying);
                        }
                    }
                    task.addProperty("publicStatus", state);
                    // the alert sends him to the authentication; else the task's own, or what follows his application
                    task.addProperty("alertMsg", "0".equals(state) ? "您还未认证，请先去认证" : "1".equals(state)
                            ? "认证审核中，请等待审核通过" : afterApplying);
                    return ok(task);
                }
            }
            return fail("01");
        }));
        route(server, "wanttask", signedIn((body, call, store, me) -> {
            JsonObject application = body.deepCopy();
            application.addProperty("userId", me.field("translatorId"));
            store.list("v4TaskApplications").add(application);
            JsonObject data = new JsonObject();
            data.addProperty("errorMsg", "");
            return ok(data);
        }));
        route(server, "rankinglist", (body, call, store) -> page("infoList", store.list("v4Ranking"), new JsonObject()));
    }

    /** A finished task's row (CompleteGoldTaskBean, NewCommentBean) for one of its answers, as the user sees it. */
    static JsonObject answerRow(JsonObject task, JsonObject answer, Store store, Store.Account me) {
        JsonObject row = task.deepCopy();
        Store.Account creator = store.accountById(text(answer, "userId"));
        row.addProperty("answer", text(answer, "answer"));
        row.addProperty("creatorid", text(answer, "userId"));
        row.addProperty("creatornike", creator == null ? "" : creator.field("nickName"));
        row.addProperty("creatortime", text(answer, "date"));
        row.addProperty("likecount", String.valueOf(users(answer, "likes").size()));
        row.addProperty("treadcount", String.valueOf(users(answer, "treads").size()));
        row.addProperty("islike", has(answer, "likes", me));
        row.addProperty("istread", has(answer, "treads", me));
        row.addProperty("commentcount", String.valueOf(users(task, "comments").size()));
        row.addProperty("isread", has(task, "readers", me));
        return row;
    }

    static JsonObject task(Store store, JsonObject body) {
        for (JsonObject task : StandInServer.snapshot(store, GOLD_TASKS)) {
            if (String.valueOf(text(task, "taskid")).equals(text(body, "taskid"))) {
                return task;
            }
        }
        return null;
    }

    /** The user ids of a task's list (takers, readers), made empty where it has none. */
    static JsonArray users(JsonObject task, String name) {
        if (!task.has(name)) {
            task.add(name, new JsonArray());
        }
        return task.getAsJsonArray(name);
    }

    /** Whether the task's list (of ids, or of objects with a userId) holds the user (none for a guest). */
    static boolean has(JsonObject task, String name, Store.Account me) {
        if (me == null || !task.has(name)) {
            return false;
        }
        for (JsonElement item : task.getAsJsonArray(name)) {
            String id = item.isJsonObject() ? text(item.getAsJsonObject(), "userId") : item.getAsString();
            if (String.valueOf(id).equals(me.field("translatorId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- signing in on the web by scanning its QR code (the code is the web page's session id; list
    // "v4WebSessions" {sessionId, state: waiting, scanned, signedIn; userId}, list "v4WebTokens" {token, userId}) ----

    private static void registerWebLogin(StandInServer server) {
        server.route(BASE + "mobilelogin_url", (call, store) -> {
            Store.Account account = named(store, call.param("loginName"));
            if (account == null) {
                return scan("fail");
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", java.util.UUID.randomUUID().toString());
            token.addProperty("userId", account.field("translatorId"));
            store.list("v4WebTokens").add(token);
            JsonObject out = scan("success");
            out.addProperty("token", text(token, "token"));
            return out;
        });
        server.route(BASE + "scaner_url", (call, store) -> {
            JsonObject session = webSession(call, store);
            if (session == null) {
                return scan("fail");
            }
            session.addProperty("state", "scanned");
            return scan("success");
        });
        server.route(BASE + "weblogin_url", (call, store) -> {
            JsonObject session = webSession(call, store);
            Store.Account account = named(store, call.param("loginName"));
            if (session == null || account == null || !account.password.equals(desDecrypt(call.param("pwd")))) {
                return scan("fail");
            }
            session.addProperty("state", "signedIn");
            session.addProperty("userId", account.field("translatorId"));
            return scan("success");
        });
    }

    /** The web page's session the call names, where its token was given to the same user. */
    static JsonObject webSession(StandInServer.Call call, Store store) {
        Store.Account account = named(store, call.param("loginName"));
        boolean tokenOk = false;
        for (JsonObject token : StandInServer.copies(store.list("v4WebTokens"))) {
            tokenOk |= account != null && String.valueOf(text(token, "token")).equals(call.param("token"))
                    && account.field("translatorId").equals(text(token, "userId"));
        }
        for (JsonObject session : StandInServer.snapshot(store, "v4WebSessions")) {
            if (tokenOk && String.valueOf(text(session, "sessionId")).equals(call.param("sessionId"))) {
                return session;
            }
        }
        return null;
    }

    static JsonObject scan(String result) {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        return out;
    }

    /** The password as the app's DES sends it (CBC, PKCS5, the app's key "CHANGEME" as key and IV). */
    static String desDecrypt(String base64) {
        try {
            byte[] key = "CHANGEME".getBytes(StandardCharsets.UTF_8);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE,
                    javax.crypto.SecretKeyFactory.getInstance("DES").generateSecret(new javax.crypto.spec.DESKeySpec(key)),
                    new javax.crypto.spec.IvParameterSpec(key));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the pages of stored lists ----

    private static void registerLists(StandInServer server) {
        route(server, "planninglist", (body, call, store) -> page("infoList", store.list("v4Planning"), body));
        route(server, "joblist", (body, call, store) -> page("list", store.list("v4Jobs"), body));
        route(server, "searchjob", (body, call, store) -> {
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject job : StandInServer.copies(store.list("v4Jobs"))) {
                if (matches(job, body, "workplace") && matches(job, body, "language")
                        && matches(job, body, "workType") && matches(job, body, "translatorType")
                        && V5Handler.jobMatches(job, body)) {
                    found.add(job);
                }
            }
            return page("list", found, body);
        });
        route(server, "keyvalue", (body, call, store) -> {
            JsonArray list = new JsonArray();
            for (JsonObject item : StandInServer.copies(store.list("v4KeyValues"))) {
                if (String.valueOf(text(item, "type")).equals(text(body, "type"))) {
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        route(server, "msglist", signedIn((body, call, store, me) -> page("list", mine(store, "v4Messages", me).stream()
                .filter(message -> matches(message, body, "msgtype")).collect(java.util.stream.Collectors.toList()), body)));
        route(server, "delmsg", signedIn((body, call, store, me) -> {
            String id = text(body, "id");
            boolean removed = store.list("v4Messages").removeIf(m -> String.valueOf(text(m, "id")).equals(id)
                    && String.valueOf(text(m, "userId")).equals(me.field("translatorId")));
            return removed ? ok("true") : fail("01");
        }));
        route(server, "share", (body, call, store) -> ok(store.document("v4ShareText")));
    }

    /** The stored list's items of the signed-in user ("userId"). */
    static List<JsonObject> mine(Store store, String name, Store.Account me) {
        List<JsonObject> items = new java.util.ArrayList<>();
        for (JsonObject item : StandInServer.copies(store.list(name))) {
            if (String.valueOf(text(item, "userId")).equals(me.field("translatorId"))) {
                items.add(item);
            }
        }
        return items;
    }

    /** A search field left empty matches every item; else the item's field must hold it. */
    static boolean matches(JsonObject item, JsonObject body, String field) {
        String wanted = text(body, field);
        return wanted == null || wanted.isEmpty() || String.valueOf(text(item, field)).contains(wanted);
    }

    static JsonObject page(String field, List<JsonObject> items, JsonObject body) {
        JsonObject data = new JsonObject();
        data.add(field, slice(StandInServer.copies(items), body));
        return ok(data);
    }

    // ---- instant orders (list "v4TimelyOrders" {userId, receive_time, close_time, gold, talk_time}; the
    // offers, list "v4InstantOrders" {task_id, customer_id, customer_nickname, first_sentence, grabbedBy}) ----

    private static void registerTimely(StandInServer server) {
        route(server, "orderrule", (body, call, store) -> {
            JsonArray rules = new JsonArray();
            for (JsonObject rule : StandInServer.copies(store.list("v4OrderRules"))) {
                rules.add(text(rule, "text"));
            }
            JsonObject data = new JsonObject();
            data.add("infoList", rules);
            return ok(data);
        });
        route(server, "orderlisthistory", signedIn((body, call, store, me) -> {
            List<JsonObject> orders = mine(store, "v4TimelyOrders", me);
            int minutes = 0;
            JsonArray list = new JsonArray();
            for (JsonObject order : orders) {
                minutes += StandInServer.integer(order, "talk_time");
                list.add(order);
            }
            JsonObject data = new JsonObject();
            data.addProperty("talk_length", String.valueOf(minutes));
            data.addProperty("receiveTaskNum", String.valueOf(orders.size()));
            data.addProperty("user_status", field(me, "orderStatus", "0"));
            data.addProperty("permission", field(me, "timelyPermission", "1"));
            data.add("taskList", list);
            return ok(data);
        }));
        route(server, "updataorderstatus", signedIn((body, call, store, me) -> {
            me.profile.addProperty("orderStatus", text(body, "status"));
            return ok(null);
        }));
        route(server, "grabtask", signedIn((body, call, store, me) -> {
            for (JsonObject offer : StandInServer.snapshot(store, "v4InstantOrders")) {
                if (String.valueOf(text(offer, "task_id")).equals(text(body, "task_id"))) {
                    synchronized (offer) {
                        if (text(offer, "grabbedBy") != null) {
                            JsonObject out = fail("20");
                            out.addProperty("msg", "taken by another translator");
                            return out;
                        }
                        offer.addProperty("grabbedBy", me.field("translatorId"));
                    }
                    JsonObject out = ok(offer.deepCopy());
                    out.addProperty("msg", "");
                    return out;
                }
            }
            JsonObject out = fail("21");
            out.addProperty("msg", "the order is gone");
            return out;
        }));
        route(server, "refuseorder", (body, call, store) -> {
            store.list("v4RefusedOrders").add(body.deepCopy());
            return ok(null);
        });
    }

    // ---- the treasure: coins ("usertreasure" in the profile), the lottery, phone top-ups ----

    private static void registerTreasure(StandInServer server) {
        route(server, "coin_record", signedIn((body, call, store, me) -> {
            // the newest day first ("yyyy-MM-dd"); a page is the "end" days before the day "start" (the last one shown)
            java.util.TreeMap<String, JsonArray> days = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            int spent = 0;
            for (JsonObject record : mine(store, "v4CoinRecords", me)) {
                if (String.valueOf(text(record, "recordtype")).equals(text(body, "recordtype"))) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("time", text(record, "time"));
                    entry.addProperty("recordmsg", text(record, "recordmsg"));
                    days.computeIfAbsent(text(record, "date"), k -> new JsonArray()).add(entry);
                }
                if ("2".equals(text(record, "recordtype"))) {
                    spent += StandInServer.integer(record, "gold");
                }
            }
            String before = field(body, "start", "");
            JsonArray datelist = new JsonArray();
            for (java.util.Map.Entry<String, JsonArray> day : days.entrySet()) {
                if (!before.isEmpty() && day.getKey().compareTo(before) >= 0
                        || datelist.size() >= StandInServer.number(text(body, "end"), 10)) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("date", day.getKey());
                item.add("timelist", day.getValue());
                datelist.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("usertreasure", field(me, "usertreasure", "0"));
            data.addProperty("consumetreasure", String.valueOf(spent));
            data.add("datelist", datelist);
            return ok(data);
        }));
        route(server, "hitgoldegg_url", signedIn((body, call, store, me) -> {
            JsonElement lucky = store.document("v4LuckyGold");
            int cost = lucky == null ? 0 : lucky.getAsInt();
            int coins = Integer.parseInt(field(me, "usertreasure", "0"));
            List<JsonObject> prizes = store.list("v4EggPrizes");
            if (coins < cost || prizes.isEmpty()) {
                return fail("30");
            }
            // the prizes come out in the order the store holds them
            JsonObject prize = prizes.remove(0);
            coins = coins - cost + StandInServer.integer(prize, "gold");
            me.profile.addProperty("usertreasure", String.valueOf(coins));
            JsonObject data = new JsonObject();
            data.addProperty("awardtype", text(prize, "awardtype"));
            data.addProperty("usertreasure", String.valueOf(coins));
            // what the three other eggs held: the next prizes still in the pot
            JsonArray missed = new JsonArray();
            for (JsonObject next : StandInServer.copies(prizes)) {
                if (missed.size() < 3) {
                    missed.add(text(next, "awardtype"));
                }
            }
            data.add("virtualType", missed);
            return ok(data);
        }));
        route(server, "rechargelist_url", (body, call, store) -> page("list", store.list("v4TopUps"), new JsonObject()));
        route(server, "rechargemoney_url", signedIn((body, call, store, me) -> {
            for (JsonObject topUp : StandInServer.copies(store.list("v4TopUps"))) {
                if (String.valueOf(text(topUp, "id")).equals(text(body, "chargetype"))) {
                    int coins = Integer.parseInt(field(me, "usertreasure", "0"));
                    int price = StandInServer.integer(topUp, "goldNum");
                    if (coins < price) {
                        return fail("31");
                    }
                    me.profile.addProperty("usertreasure", String.valueOf(coins - price));
                    JsonObject done = body.deepCopy();
                    done.addProperty("userId", me.field("translatorId"));
                    store.list("v4TopUpOrders").add(done);
                    JsonObject data = new JsonObject();
                    data.addProperty("usertreasure", String.valueOf(coins - price));
                    return ok(data);
                }
            }
            return fail("32");
        }));
        route(server, "receivemng_url", signedIn((body, call, store, me) -> {
            JsonObject claim = body.deepCopy();
            claim.addProperty("userId", me.field("translatorId"));
            store.list("v4AwardClaims").add(claim);
            JsonObject data = new JsonObject();
            data.addProperty("usertreasure", field(me, "usertreasure", "0"));
            return ok(data);
        }));
    }

    // ---- news (list "v4News" {id, title, introduce, picUrl, detailUrl, cateId, keyword, top 1 = pinned}) ----

    static final String NEWS = "v4News", NEWS_CATEGORIES = "v4NewsCategories";

    private static void registerNews(StandInServer server) {
        route(server, "newslist", (body, call, store) -> {
            List<JsonObject> news = StandInServer.copies(store.list(NEWS));
            JsonObject data = new JsonObject();
            JsonArray top = new JsonArray();
            for (JsonObject item : news) {
                if (StandInServer.integer(item, "top") == 1) {
                    top.add(item);
                }
            }
            data.add("topList", top);
            data.add("infoList", slice(news, body));
            // V5's NewsActivity reads the page as list, the pinned news as list2
            data.add("list", data.get("infoList"));
            data.add("list2", top);
            return ok(data);
        });
        route(server, "newcategory", (body, call, store) -> {
            // the categories grouped by their "group" number, in order
            java.util.TreeMap<Integer, JsonArray> groups = new java.util.TreeMap<>();
            for (JsonObject item : StandInServer.copies(store.list(NEWS_CATEGORIES))) {
                groups.computeIfAbsent(StandInServer.integer(item, "group"), k -> new JsonArray()).add(item);
            }
            JsonArray list = new JsonArray();
            groups.values().forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });
        route(server, "newserach", (body, call, store) -> {
            String keyword = text(body, "keyword");
            String cateId = text(body, "cateId");
            List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject item : StandInServer.copies(store.list(NEWS))) {
                boolean byKeyword = keyword != null && !keyword.isEmpty()
                        && (String.valueOf(text(item, "title")).contains(keyword)
                        || String.valueOf(text(item, "keyword")).contains(keyword));
                boolean byCategory = cateId != null && !cateId.isEmpty() && cateId.equals(text(item, "cateId"));
                if (byKeyword || byCategory) {
                    found.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("infoList", slice(found, body));
            return ok(data);
        });
    }

    /** The items from "start", "end" of them (a page). */
    static JsonArray slice(List<JsonObject> items, JsonObject body) {
        int start = StandInServer.number(text(body, "start"), 0);
        int count = StandInServer.number(text(body, "end"), 10);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(items.size(), start + count); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    // ---- sign-in and accounts ----

    private static JsonElement login(JsonObject body, StandInServer.Call call, Store store) {
        String type = text(body, "loginType");
        String name = text(body, "username");
        Store.Account account = null;
        if ("ykcs".equals(type) || type == null) { // V5's IolLoginActivity names no type
            account = named(store, name);
            if (account == null) {
                return fail("01");
            }
            if (!account.password.equals(text(body, "password"))) {
                return fail("02");
            }
        } else {
            for (Store.Account each : store.accounts()) {
                if (name != null && name.equals(each.field("qq".equals(type) ? "qqId" : "sinaId"))) {
                    account = each;
                }
            }
            if (account == null) {
                // a third-party user with no YKCS account yet: signed in, but with no userId (to bind)
                return ok(new JsonObject());
            }
        }
        return ok(signedInData(account, store));
    }

    private static JsonElement register(JsonObject body, StandInServer.Call call, Store store) {
        String name = text(body, "username");
        if (name == null || name.isEmpty() || named(store, name) != null) {
            return fail("10");
        }
        Store.Account account = store.addAccount("86", name, text(body, "password"));
        account.profile.remove("phone"); // the user name is no phone of his
        account.profile.addProperty("email", name);
        String type = text(body, "type");
        if ("qq".equals(type) || "sina".equals(type)) {
            // registered after a third-party sign-in: the QQ / Weibo id comes bound
            account.profile.addProperty(type + "Id", text(body, "thirdId"));
            account.profile.addProperty(type + "Name", text(body, "thirdName"));
        }
        return ok(signedInData(account, store));
    }

    /** The account of a YKCS user name: its name, not the profile's phone or mail, which the user edits. */
    static Store.Account named(Store store, String name) {
        for (Store.Account account : store.accounts()) {
            if (name != null && name.equals(account.name)) {
                return account;
            }
        }
        return null;
    }

    /** LoginOut's / RegisterOut's data: the session key, the ids and the departments with the auth state. */
    private static JsonObject signedInData(Store.Account account, Store store) {
        JsonObject data = new JsonObject();
        data.addProperty("key", store.openSession(account));
        data.addProperty("userId", account.field("translatorId"));
        data.addProperty("ykcsName", account.name);
        data.addProperty("photo", account.field("photo"));
        for (String f : new String[]{"qqId", "qqName", "sinaId", "sinaName"}) {
            data.addProperty(f, account.field(f));
        }
        JsonArray depts = new JsonArray();
        JsonObject dept = new JsonObject();
        dept.addProperty("id", "1");
        dept.addProperty("auth", field(account, "auth", "0"));
        depts.add(dept);
        data.add("list", depts);
        return data;
    }

    /** UserInfoBean's fields: a user record has each of them, empty until the user fills it in. */
    static final String[] USER_FIELDS = {"userCode", "userName", "nickName", "phone", "userBirthday", "userSex", "email",
            "qq", "address", "type", "language", "industry", "languageName", "industryName", "interpreter", "photo",
            "isOverseas", "profession", "isTalk", "isWrite", "second_language_name", "mother_tongue_name",
            "first_language", "first_language_name", "second_language", "shortlink", "idCode", "docType", "kkcCode",
            "mother_tongue", "education", "education_name", "auth"};

    /** UserInfoBean: the profile's fields, with the id and name the account has. */
    private static JsonObject info(Store.Account account) {
        JsonObject info = account.profile.deepCopy();
        for (String field : USER_FIELDS) {
            if (!info.has(field)) {
                info.addProperty(field, "auth".equals(field) ? "0" : "");
            }
        }
        info.addProperty("id", account.field("translatorId"));
        return info;
    }

    // ---- the call ----

    interface SignedIn {
        JsonElement answer(JsonObject body, StandInServer.Call call, Store store, Store.Account me);
    }

    /** Answers errcode "00" where the head names no session. */
    static V4Answer signedIn(SignedIn answer) {
        return (body, call, store) -> {
            Store.Account me = me(call, store);
            return me == null ? fail("00") : answer.answer(body, call, store, me);
        };
    }

    /** The account whose session key the head ("head" header or parameter, url-encoded JSON) carries. */
    static Store.Account me(StandInServer.Call call, Store store) {
        String head = call.header("head") != null ? call.header("head") : call.param("head");
        if (head == null) {
            return null;
        }
        try {
            JsonObject parsed = JsonParser.parseString(URLDecoder.decode(head, "UTF-8")).getAsJsonObject();
            return store.session(text(parsed, "key"));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return null;
        }
    }

    static void route(StandInServer server, String path, V4Answer answer) {
        server.route(BASE + path, (call, store) -> {
            String json = new String(call.body, StandardCharsets.UTF_8).trim();
            JsonObject body = json.startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
            return answer.answer(body, call, store);
        });
    }

    static JsonElement dictionary(Store store, String name) {
        JsonObject data = new JsonObject();
        data.add("list", list(store, name));
        return ok(data);
    }

    static JsonArray list(Store store, String name) {
        JsonArray array = new JsonArray();
        for (JsonObject item : StandInServer.copies(store.list(name))) {
            array.add(item);
        }
        return array;
    }

    static String text(JsonObject item, String name) {
        return StandInServer.text(item, name);
    }

    static String field(JsonObject item, String name, String fallback) {
        String value = text(item, name);
        return value == null ? fallback : value;
    }

    static String field(Store.Account account, String name, String fallback) {
        String value = account.field(name);
        return value == null ? fallback : value;
    }

    static JsonObject ok(Object data) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "1");
        if (data != null) {
            out.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return out;
    }

    static JsonObject fail(String errcode) {
        JsonObject out = new JsonObject();
        out.addProperty("result", "0");
        out.addProperty("errcode", errcode);
        return out;
    }
}
