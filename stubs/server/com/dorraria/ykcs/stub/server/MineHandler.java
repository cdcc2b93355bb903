// Local stand-in for the app's backend: the Mine tab (the summary counts and the daily sign-in, my articles and
// drafts, collections, fans and follows, messages, private letters, my interpreting orders and cancelling a
// business order, the light-order detail, my pen orders, the wallet), answered from the Store the test or run
// fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.AccountHandler.NO_ACCOUNT;
import static com.dorraria.ykcs.stub.server.OrdersHandler.find;
import static com.dorraria.ykcs.stub.server.StandInServer.copies;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_ALLOWED;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class MineHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets; translatorId is the owner):
     * ARTICLES {articleId, translatorId, state (0 draft, 1 submitted, 2 published, 3 rejected), title, author,
     * articleType, readCount, imgUrl, videoImgUrl, videoUrl, fileSize, duration, releaseTime, createTime};
     * COLLECTIONS {translatorId, articleId, createTime}: the article's fields come from ARTICLES;
     * MESSAGES {id, translatorId, groupType (Artical, Comment, Attention, System), title, content, nickname,
     * headPortrait, schama {type, data}, createTime, isRead};
     * SIGN_INS {translatorId, day (yyyy-MM-dd)}: a sign-in adds 1 to the profile's growRate;
     * LETTERS {msgId, onlyId, fromId, toId, msgType (text, img), msg, createTime, read, deletedBy [ids]};
     * MY_ORDERS {translatorId, serverId, source (xwb, exam, tbTask, tiny), status (2 in progress, 3 done) and the
     * MyOrderBean fields}; my light orders (OrdersHandler.LIGHT_ORDERS) are listed with them as source tiny;
     * WALLET {translatorId, walletId, type (XWB, EXAM, TINY ...), typeDoc, price, time, serverId}.
     * My pen orders are OrdersHandler.PEN_ORDERS received by me, with state (1 in progress, default; 2 submitted;
     * 3 settled) and deleted once I delete a settled one. Follows are ProfileHandler.FOLLOWS.
     */
    public static final String ARTICLES = "articles";
    public static final String COLLECTIONS = "collections";
    public static final String MESSAGES = "messages";
    public static final String SIGN_INS = "signIns";
    public static final String LETTERS = "letters";
    public static final String MY_ORDERS = "myOrders";
    public static final String WALLET = "wallet";

    public static final String ALREADY_SIGNED_IN = "210040";

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.route("me7/community/user/count", signedIn(MineHandler::counts));
        server.route("me7/mission/isSignIn", signedIn((call, store, me) -> {
            JsonObject status = new JsonObject();
            status.addProperty("isSignIn", signedInToday(store, me));
            return ok(status);
        }));
        server.route("me7/mission/signIn", signedIn(MineHandler::signIn));
        server.route("me7/community/myArticle/list", signedIn(MineHandler::myArticles));
        server.route("me7/community/myArticle/del", signedIn(MineHandler::deleteArticle));
        server.route("me7/community/collect/list", signedIn(MineHandler::collections));
        server.route("me7/community/collect/cancelCollect", signedIn(MineHandler::cancelCollection));
        server.route("me7/community/follow/list", signedIn(MineHandler::follows));
        server.route("me7/information/getInformations", signedIn(MineHandler::messages));
        server.route("me7/information/getNotReadCount", signedIn((call, store, me) -> {
            JsonObject unread = new JsonObject();
            unread.addProperty("total", myMessages(store, me, "", false).size());
            return ok(unread);
        }));
        server.route("me7/information/informationRead", signedIn(MineHandler::readMessages));
        server.route("me7/community/chat/chatList", signedIn(MineHandler::conversations));
        server.route("me7/community/chat/userChatList", signedIn(MineHandler::letters));
        server.route("me7/community/chat/addChat", signedIn(MineHandler::sendLetter));
        server.route("me7/community/chat/delChat", signedIn(MineHandler::deleteLetters));
        server.route("me7/community/chat/getChatCount", signedIn(MineHandler::letterCount));
        server.route("me7/community/chat/searchChatList", signedIn(MineHandler::contacts));
        server.route("me/order/findOrderList", signedIn(MineHandler::myOrders));
        server.route("me/order/updateTbOrder", signedIn(MineHandler::cancelBusinessOrder));
        server.route("me/order/findTinyDetail", signedIn(MineHandler::lightOrderDetail));
        server.route("me7/order/myOrderList", signedIn(MineHandler::myPenOrders));
        server.route("me7/order/delOrder", signedIn(MineHandler::deletePenOrder));
        server.route("me/wallet/getWalletCount", signedIn(MineHandler::walletBalance));
        server.route("me/wallet/getWalletList", signedIn((call, store, me) ->
                ok(page(newestFirst(owned(store.list(WALLET), me), "time"), number(call.param("page"), 1), PAGE_SIZE))));
    }

    // ---- summary and sign-in ----

    /** MineStatisticsBean: my articles (drafts aside), whom I follow, my fans, my collections. */
    private static JsonElement counts(Call call, Store store, Store.Account me) {
        String myId = me.field("translatorId");
        int articles = 0;
        for (JsonObject article : owned(store.list(ARTICLES), me)) {
            articles += integer(article, "state") != 0 ? 1 : 0;
        }
        int follows = 0, fans = 0;
        for (JsonObject follow : copies(store.list(ProfileHandler.FOLLOWS))) {
            follows += myId.equals(text(follow, "translatorId")) ? 1 : 0;
            fans += myId.equals(text(follow, "followTranslatorId")) ? 1 : 0;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("articleCount", articles);
        bean.addProperty("followCount", follows);
        bean.addProperty("fansCount", fans);
        bean.addProperty("collectCount", owned(store.list(COLLECTIONS), me).size());
        return ok(bean);
    }

    private static boolean signedInToday(Store store, Store.Account me) {
        return find(store.list(SIGN_INS), "translatorId", me.field("translatorId"),
                "day", OrdersHandler.day(System.currentTimeMillis())) != null;
    }

    /** Once a day; each sign-in adds 1 to my growth. */
    private static JsonElement signIn(Call call, Store store, Store.Account me) {
        List<JsonObject> signIns = store.list(SIGN_INS);
        synchronized (signIns) {
            if (signedInToday(store, me)) {
                return fail(ALREADY_SIGNED_IN, "you have signed in today");
            }
            JsonObject signIn = new JsonObject();
            signIn.addProperty("translatorId", me.field("translatorId"));
            signIn.addProperty("day", OrdersHandler.day(System.currentTimeMillis()));
            signIns.add(signIn);
        }
        me.profile.addProperty("growRate", integer(me.profile, "growRate") + 1);
        return ok("");
    }

    // ---- articles and collections ----

    /** My articles of one state (0 = drafts), newest first, pageNum/size. */
    private static JsonElement myArticles(Call call, Store store, Store.Account me) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject article : owned(store.list(ARTICLES), me)) {
            if (integer(article, "state") == number(call.param("state"), 0)) {
                shown.add(article);
            }
        }
        return ok(page(newestFirst(shown, "createTime"), number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE)));
    }

    private static JsonElement deleteArticle(Call call, Store store, Store.Account me) {
        List<JsonObject> articles = store.list(ARTICLES);
        synchronized (articles) {
            JsonObject article = find(articles, "articleId", call.param("articleId"));
            if (article == null || !me.field("translatorId").equals(text(article, "translatorId"))) {
                return fail(NOT_FOUND, "no such article of yours");
            }
            articles.remove(article);
        }
        return ok(null);
    }

    /** My collected articles (MyCollectbean), the latest collected first; createTime is when I collected it. */
    private static JsonElement collections(Call call, Store store, Store.Account me) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject collection : newestFirst(owned(store.list(COLLECTIONS), me), "createTime")) {
            JsonObject article = find(store.list(ARTICLES), "articleId", text(collection, "articleId"));
            if (article != null) {
                JsonObject item = article.deepCopy();
                item.addProperty("createTime", collection.get("createTime").getAsLong());
                shown.add(item);
            }
        }
        return ok(page(shown, number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE)));
    }

    private static JsonElement cancelCollection(Call call, Store store, Store.Account me) {
        List<JsonObject> collections = store.list(COLLECTIONS);
        synchronized (collections) {
            JsonObject collection = find(collections, "translatorId", me.field("translatorId"), "articleId", call.param("articleId"));
            if (collection == null) {
                return fail(NOT_FOUND, "the article is not in your collection");
            }
            collections.remove(collection);
        }
        return ok(null);
    }

    // ---- fans and follows ----

    /** type myFans: who follows me (follow = whether I follow them back); otherwise whom I follow. */
    private static JsonElement follows(Call call, Store store, Store.Account me) {
        String myId = me.field("translatorId");
        boolean fans = "myFans".equals(call.param("type"));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject follow : copies(store.list(ProfileHandler.FOLLOWS))) {
            String other = fans ? text(follow, "translatorId") : text(follow, "followTranslatorId");
            Store.Account account = store.accountById(other);
            if (account == null || !myId.equals(fans ? text(follow, "followTranslatorId") : text(follow, "translatorId"))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("translatorId", other);
            item.addProperty("author", account.field("nickname"));
            item.addProperty("authorImg", account.field("headPortrait"));
            item.addProperty("selfIntroduction", account.field("selfIntroduction"));
            item.addProperty("createTime", follow.has("createTime") ? follow.get("createTime").getAsLong() : 0L);
            item.addProperty("follow", !fans || ProfileHandler.follows(store, me, other));
            shown.add(item);
        }
        return ok(page(shown, number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE)));
    }

    // ---- messages ----

    private static List<JsonObject> myMessages(Store store, Store.Account me, String groupType, boolean read) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject message : owned(store.list(MESSAGES), me)) {
            boolean ofType = groupType == null || groupType.isEmpty() || groupType.equals(text(message, "groupType"));
            if (ofType && (read || !message.has("isRead") || !message.get("isRead").getAsBoolean())) {
                mine.add(message);
            }
        }
        return mine;
    }

    /** My messages of a group (all when groupType is empty), newest first, pageNum by 10. */
    private static JsonElement messages(Call call, Store store, Store.Account me) {
        List<JsonObject> shown = newestFirst(myMessages(store, me, call.param("groupType"), true), "createTime");
        return ok(page(shown, number(call.param("pageNum"), 1), PAGE_SIZE));
    }

    /** isAllRead=true marks all my messages read, else the one informationId. */
    private static JsonElement readMessages(Call call, Store store, Store.Account me) {
        boolean all = Boolean.parseBoolean(call.param("isAllRead"));
        List<JsonObject> messages = store.list(MESSAGES);
        synchronized (messages) {
            JsonObject one = all ? null : find(messages, "id", call.param("informationId"), "translatorId", me.field("translatorId"));
            if (!all && one == null) {
                return fail(NOT_FOUND, "no such message");
            }
            for (JsonObject message : messages) {
                if (message == one || (all && me.field("translatorId").equals(text(message, "translatorId")))) {
                    message.addProperty("isRead", true);
                }
            }
        }
        return ok("");
    }

    // ---- private letters ----

    /** The letters between me and another user that I have not deleted, oldest first. */
    private static List<JsonObject> conversation(Store store, Store.Account me, String other) {
        String myId = me.field("translatorId");
        List<JsonObject> letters = new ArrayList<>();
        for (JsonObject letter : copies(store.list(LETTERS))) {
            boolean between = (myId.equals(text(letter, "fromId")) && other.equals(text(letter, "toId")))
                    || (other.equals(text(letter, "fromId")) && myId.equals(text(letter, "toId")));
            if (between && !deletedBy(letter, myId)) {
                letters.add(letter);
            }
        }
        letters.sort(Comparator.comparingLong(l -> l.get("createTime").getAsLong()));
        return letters;
    }

    private static boolean deletedBy(JsonObject letter, String translatorId) {
        return letter.has("deletedBy") && letter.getAsJsonArray("deletedBy").toString().contains("\"" + translatorId + "\"");
    }

    private static boolean unreadBy(JsonObject letter, String translatorId) {
        return translatorId.equals(text(letter, "toId")) && !(letter.has("read") && letter.get("read").getAsBoolean());
    }

    /** The users I exchanged letters with (PriLetterUserBean), the latest letter first; pageTime = its time. */
    private static JsonElement conversations(Call call, Store store, Store.Account me) {
        String myId = me.field("translatorId");
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Boolean> opened = new LinkedHashMap<>();
        for (JsonObject letter : copies(store.list(LETTERS))) {
            String other = myId.equals(text(letter, "fromId")) ? text(letter, "toId")
                    : myId.equals(text(letter, "toId")) ? text(letter, "fromId") : null;
            if (other == null || deletedBy(letter, myId)) {
                continue;
            }
            JsonObject last = latest.get(other);
            if (last == null || last.get("createTime").getAsLong() <= letter.get("createTime").getAsLong()) {
                latest.put(other, letter);
            }
            opened.put(other, opened.getOrDefault(other, true) && !unreadBy(letter, myId));
        }
        List<JsonObject> users = new ArrayList<>();
        for (Map.Entry<String, JsonObject> entry : latest.entrySet()) {
            Store.Account account = store.accountById(entry.getKey());
            JsonObject letter = entry.getValue();
            JsonObject user = new JsonObject();
            user.addProperty("userId", entry.getKey());
            user.addProperty("nickName", account == null ? null : account.field("nickname"));
            user.addProperty("userImg", account == null ? null : account.field("headPortrait"));
            user.addProperty("msg", "img".equals(text(letter, "msgType")) ? "[图片]" : text(letter, "msg"));
            user.addProperty("createTime", letter.get("createTime").getAsLong());
            user.addProperty("pageTime", letter.get("createTime").getAsLong());
            user.addProperty("show", opened.get(entry.getKey()));
            users.add(user);
        }
        return ok(before(newestFirst(users, "pageTime"), call));
    }

    /** The size letters with userId before pageTime (all when 0), oldest first; reading them marks them read. */
    private static JsonElement letters(Call call, Store store, Store.Account me) {
        String other = call.param("userId");
        if (other == null) {
            return fail(MISSING_PARAMETER, "userId is required");
        }
        String myId = me.field("translatorId");
        List<JsonObject> letters = new ArrayList<>();
        for (JsonObject letter : conversation(store, me, other)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("msgId", text(letter, "msgId"));
            bean.addProperty("userId", text(letter, "fromId"));
            bean.addProperty("msgType", text(letter, "msgType"));
            bean.addProperty("msg", text(letter, "msg"));
            bean.addProperty("createTime", letter.get("createTime").getAsLong());
            bean.addProperty("pageTime", letter.get("createTime").getAsLong());
            bean.addProperty("user", myId.equals(text(letter, "fromId")));
            letters.add(bean);
        }
        JsonObject page = before(newestFirst(letters, "pageTime"), call);
        JsonArray oldestFirst = new JsonArray();
        JsonArray list = page.getAsJsonArray("list");
        for (int i = list.size() - 1; i >= 0; i--) {
            oldestFirst.add(list.get(i));
        }
        page.add("list", oldestFirst);
        List<JsonObject> stored = store.list(LETTERS);
        synchronized (stored) {
            for (JsonObject letter : stored) {
                if (other.equals(text(letter, "fromId")) && unreadBy(letter, myId)) {
                    letter.addProperty("read", true);
                }
            }
        }
        return ok(page);
    }

    /** SendMsgBean {msgId}; a resend carries the same onlyId and gets the letter already sent. */
    private static JsonElement sendLetter(Call call, Store store, Store.Account me) {
        String to = call.param("userId");
        String msg = call.param("msg");
        String type = call.param("msgType");
        if (msg == null || msg.isEmpty() || !("text".equals(type) || "img".equals(type))) {
            return fail(MISSING_PARAMETER, "msg and msgType (text or img) are required");
        }
        if (store.accountById(to) == null) {
            return fail(NO_ACCOUNT, "no such user");
        }
        List<JsonObject> letters = store.list(LETTERS);
        JsonObject letter;
        synchronized (letters) {
            letter = call.param("onlyId") == null ? null
                    : find(letters, "onlyId", call.param("onlyId"), "fromId", me.field("translatorId"));
            if (letter == null) {
                letter = new JsonObject();
                // a number, as the app reads a kept letter's id (a longer other id is a letter never sent)
                int id = letters.size() + 1;
                while (find(letters, "msgId", String.valueOf(id)) != null) {
                    id++;
                }
                letter.addProperty("msgId", String.valueOf(id));
                letter.addProperty("onlyId", call.param("onlyId"));
                letter.addProperty("fromId", me.field("translatorId"));
                letter.addProperty("toId", to);
                letter.addProperty("msgType", type);
                letter.addProperty("msg", msg);
                letter.addProperty("createTime", System.currentTimeMillis());
                letters.add(letter);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("msgId", text(letter, "msgId"));
        return ok(bean);
    }

    /** Deletes one letter (msgId) or, without msgId, the whole conversation with userId, for me only. */
    private static JsonElement deleteLetters(Call call, Store store, Store.Account me) {
        String other = call.param("userId");
        String msgId = call.param("msgId");
        String myId = me.field("translatorId");
        int deleted = 0;
        List<JsonObject> letters = store.list(LETTERS);
        synchronized (letters) {
            for (JsonObject letter : letters) {
                boolean between = (myId.equals(text(letter, "fromId")) && String.valueOf(other).equals(text(letter, "toId")))
                        || (String.valueOf(other).equals(text(letter, "fromId")) && myId.equals(text(letter, "toId")));
                if (between && !deletedBy(letter, myId) && (msgId == null || msgId.equals(text(letter, "msgId")))) {
                    if (!letter.has("deletedBy")) {
                        letter.add("deletedBy", new JsonArray());
                    }
                    letter.getAsJsonArray("deletedBy").add(myId);
                    deleted++;
                }
            }
        }
        return deleted == 0 ? fail(NOT_FOUND, "no such letter") : ok(null);
    }

    /** PriLetterInfoBean: how many letters I have not read, and the latest letter to me. */
    private static JsonElement letterCount(Call call, Store store, Store.Account me) {
        String myId = me.field("translatorId");
        int unread = 0;
        JsonObject latest = null;
        for (JsonObject letter : copies(store.list(LETTERS))) {
            if (!myId.equals(text(letter, "toId")) || deletedBy(letter, myId)) {
                continue;
            }
            unread += unreadBy(letter, myId) ? 1 : 0;
            if (latest == null || latest.get("createTime").getAsLong() <= letter.get("createTime").getAsLong()) {
                latest = letter;
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("count", unread);
        if (latest != null) {
            Store.Account from = store.accountById(text(latest, "fromId"));
            bean.addProperty("nickName", from == null ? null : from.field("nickname"));
            bean.addProperty("msg", "img".equals(text(latest, "msgType")) ? "[图片]" : text(latest, "msg"));
        }
        return ok(bean);
    }

    /** The users I may write to: whom I follow and my fans (PriLetterSearchUserBean); pageTime = position. */
    private static JsonElement contacts(Call call, Store store, Store.Account me) {
        String myId = me.field("translatorId");
        Map<String, Store.Account> contacts = new LinkedHashMap<>();
        for (JsonObject follow : copies(store.list(ProfileHandler.FOLLOWS))) {
            String other = myId.equals(text(follow, "translatorId")) ? text(follow, "followTranslatorId")
                    : myId.equals(text(follow, "followTranslatorId")) ? text(follow, "translatorId") : null;
            if (other != null && store.accountById(other) != null) {
                contacts.put(other, store.accountById(other));
            }
        }
        long cursor = number(call.param("pageTime"), 0);
        int size = number(call.param("size"), PAGE_SIZE);
        JsonArray list = new JsonArray();
        long position = 0;
        for (Map.Entry<String, Store.Account> contact : contacts.entrySet()) {
            if (++position <= cursor || list.size() >= size) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", contact.getKey());
            user.addProperty("nickName", contact.getValue().field("nickname"));
            user.addProperty("userImg", contact.getValue().field("headPortrait"));
            user.addProperty("pageTime", position);
            user.addProperty("isFollow", ProfileHandler.follows(store, me, contact.getKey()));
            list.add(user);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", contacts.size());
        page.add("list", list);
        return ok(page);
    }

    // ---- my orders ----

    /** ListResultBean of my orders of a status (2 in progress, 3 done), page from 1; my light orders included. */
    private static JsonElement myOrders(Call call, Store store, Store.Account me) {
        String status = call.param("status");
        // the test-order screen asks for one source (exam); the Orders tab for all
        String source = call.param("source");
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject order : owned(store.list(MY_ORDERS), me)) {
            if (String.valueOf(status).equals(text(order, "status")) && (source == null || source.equals(text(order, "source")))) {
                shown.add(order);
            }
        }
        if (source != null) {
            return ok(page(shown, number(call.param("page"), 1), PAGE_SIZE));
        }
        for (JsonObject light : owned(store.list(OrdersHandler.LIGHT_ORDERS), me)) {
            if (String.valueOf(status).equals(integer(light, "tinyStatus") == 2 ? "2" : "3")) {
                light.addProperty("source", "tiny");
                shown.add(light);
            }
        }
        return ok(page(shown, number(call.param("page"), 1), PAGE_SIZE));
    }

    /** Cancels my business order (tbTask) while it waits (tbTaskStatus 1); it moves to the done tab. */
    private static JsonElement cancelBusinessOrder(Call call, Store store, Store.Account me) {
        List<JsonObject> orders = store.list(MY_ORDERS);
        synchronized (orders) {
            JsonObject order = find(orders, "serverId", call.param("serviceId"), "source", "tbTask",
                    "translatorId", me.field("translatorId"));
            if (order == null) {
                return fail(NOT_FOUND, "no such business order of yours");
            }
            if (integer(order, "tbTaskStatus") != 1) {
                return fail(NOT_ALLOWED, "the order can no longer be cancelled");
            }
            order.addProperty("tbTaskStatus", 5);
            order.addProperty("tbTaskStatusStr", "已取消");
            order.addProperty("status", "3");
        }
        return ok("");
    }

    /** My light order (LightOrderTaskDetailBean), overTime = the ms left until its deadline while translating. */
    private static JsonElement lightOrderDetail(Call call, Store store, Store.Account me) {
        JsonObject order = find(store.list(OrdersHandler.LIGHT_ORDERS), "serverId", call.param("serverId"),
                "translatorId", me.field("translatorId"));
        if (order == null) {
            return fail(NOT_FOUND, "no such light order");
        }
        JsonObject detail = order.deepCopy();
        detail.addProperty("serviceId", text(order, "serverId"));
        long left = order.has("deadline") ? order.get("deadline").getAsLong() - System.currentTimeMillis() : 0;
        detail.addProperty("overTime", integer(order, "tinyStatus") == 2 ? Math.max(0, left) : 0);
        return ok(detail);
    }

    // ---- my pen orders ----

    /** The pen orders I received of a state (orderType 1 in progress, 2 submitted, 3 settled), pageIndex from 1. */
    private static JsonElement myPenOrders(Call call, Store store, Store.Account me) {
        int type = number(call.param("orderType"), 1);
        int pageIndex = number(call.param("pageIndex"), 1);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject order : copies(store.list(OrdersHandler.PEN_ORDERS))) {
            int state = order.has("state") ? integer(order, "state") : 1;
            if (me.field("translatorId").equals(text(order, "receiverId")) && state == type && !order.has("deleted")) {
                order.addProperty("pageIndex", pageIndex);
                shown.add(order);
            }
        }
        return ok(page(shown, pageIndex, PAGE_SIZE));
    }

    /** Deletes a settled pen order from my list. */
    private static JsonElement deletePenOrder(Call call, Store store, Store.Account me) {
        List<JsonObject> orders = store.list(OrdersHandler.PEN_ORDERS);
        synchronized (orders) {
            JsonObject order = find(orders, "orderId", call.param("orderId"), "receiverId", me.field("translatorId"));
            if (order == null || order.has("deleted")) {
                return fail(NOT_FOUND, "no such pen order of yours");
            }
            if (integer(order, "state") != 3) {
                return fail(NOT_ALLOWED, "only a settled order can be deleted");
            }
            order.addProperty("deleted", true);
        }
        return ok("");
    }

    // ---- wallet ----

    /** MyWalletInfoBean: the balance, the sum of my wallet entries. */
    private static JsonElement walletBalance(Call call, Store store, Store.Account me) {
        double sum = 0;
        for (JsonObject entry : owned(store.list(WALLET), me)) {
            sum += entry.get("price").getAsDouble();
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("price", String.format(Locale.US, "%.2f", sum));
        bean.addProperty("isCheck", 0);
        return ok(bean);
    }

    // ---- helpers ----

    /** Copies of the items whose translatorId is mine. */
    private static List<JsonObject> owned(List<JsonObject> list, Store.Account me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : copies(list)) {
            if (me.field("translatorId").equals(text(item, "translatorId"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items, String timeField) {
        items.sort((a, b) -> Long.compare(time(b, timeField), time(a, timeField)));
        return items;
    }

    private static long time(JsonObject item, String field) {
        return item.has(field) ? item.get(field).getAsLong() : 0L;
    }

    /** The first size items (newest first) older than the pageTime cursor; 0 = from the newest. */
    private static JsonObject before(List<JsonObject> newestFirst, Call call) {
        long cursor = Long.parseLong(call.param("pageTime") == null ? "0" : call.param("pageTime"));
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject item : newestFirst) {
            if (cursor <= 0 || item.get("pageTime").getAsLong() < cursor) {
                older.add(item);
            }
        }
        JsonObject page = page(older, 1, number(call.param("size"), PAGE_SIZE));
        page.addProperty("total", older.size());
        return page;
    }
}
