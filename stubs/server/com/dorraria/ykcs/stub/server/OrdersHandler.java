// Local stand-in for the app's backend: the Orders tab (task tabs and open tasks per source, signing up for
// business / chance / examiner tasks, taking a light order and translating it, the light order's messages,
// pen orders, the order statistics, rejecting a call order) and the stored files' downloads, answered from the
// Store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.copies;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

public final class OrdersHandler implements StandInServer.Area {

    /**
     * Lists in the Store:
     * ORDER_TABS {source, tabName} (OrderTypeBean), in tab order;
     * TASKS one per task (TakingTaskBean, OrderTaskDetailBean and TaskDetailBean fields: taskId, source, title,
     * status, startTime, endTime, annexList ...); the stand-in adds signUps [translatorId] and, for a light task
     * ("tiny", status 1 open / 3 expired / 2 taken), takerId;
     * LIGHT_ORDERS the light orders taken (LightOrderTaskDetailBean: serverId, translatorId, tinyStatus 2 =
     * translating, 3 = submitted, annexList ...);
     * LIGHT_MESSAGES {serverId, msgId, type (1 picture, 2 text), content, direction (2 = the translator's own),
     * createTime};
     * PEN_ORDERS {orderId, orderName, orderPrice, srcLanName, tarLanName, wordCount, endTime, inMatch,
     * receiverId};
     * CALL_ORDERS a translator's finished call orders {translatorId, kind (voice, text, ext, tbox), minutes,
     * time (ms)};
     * REJECTED_CALLS {translatorId, time}; TAKING_STARTS {translatorId, time}.
     */
    public static final String ORDER_TABS = "orderTabs";
    public static final String TASKS = "tasks";
    public static final String LIGHT_ORDERS = "lightOrders";
    public static final String LIGHT_MESSAGES = "lightMessages";
    public static final String PEN_ORDERS = "penOrders";
    public static final String CALL_ORDERS = "callOrders";
    public static final String REJECTED_CALLS = "rejectedCalls";
    public static final String TAKING_STARTS = "takingStarts";

    public static final String ALREADY_SIGNED_UP = "210030";
    public static final String TASK_CLOSED = "210031";

    /** TackOrderResultBean statuses. */
    static final int TAKEN = 1, TASK_ENDED = 910003, TAKEN_BY_OTHER = 910004, UNFINISHED_LIGHT_ORDER = 910007;

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.route("me/task/findTabList", (call, store) -> ok(page(copies(store.list(ORDER_TABS)), 1, 0)));
        server.route("me/task/findTabListTask", signedIn(OrdersHandler::taskList));
        server.route("me/task/findDeatilV2", signedIn(OrdersHandler::taskDetail));
        server.route("me/task/updataTask", signedIn((call, store, me) -> signUp(call, store, me, false)));
        server.route("me/task/updataExamTask", signedIn((call, store, me) -> signUp(call, store, me, true)));
        server.route("me/task/updataTiny", signedIn(OrdersHandler::takeLightOrder));
        server.route("me/order/findExamDetail", signedIn(OrdersHandler::lightOrderDetail));
        server.route("me/order/updataTinyOrder", signedIn(OrdersHandler::commitLightOrder));
        server.route("me/order/findMsgList", signedIn(OrdersHandler::lightMessages));
        server.route("me/order/addLeaveMsg", signedIn(OrdersHandler::leaveMessage));
        server.route("me7/order/getOrderList", signedIn(OrdersHandler::penOrders));
        server.route("me7/order/receiveOrder", signedIn(OrdersHandler::receivePenOrder));
        server.route("me/call/findStatistics", signedIn(OrdersHandler::totalStatistics));
        server.route("me/call/findOrderCount", signedIn(OrdersHandler::orderCount));
        server.route("me/call/closeCall", signedIn((call, store, me) -> record(store, REJECTED_CALLS, me)));
        server.route("me/order/getOrder", signedIn((call, store, me) -> record(store, TAKING_STARTS, me)));
        server.route("me/config/filePreview", OrdersHandler::filePreview);
        server.route(UploadHandler.FILES_PATH, OrdersHandler::download);
    }

    // ---- tasks ----

    /** One page (page, from 1) of the open tasks of a source; a task I signed up for leaves the list, except
     * a chance task ("me"), which stays with status 1 (signed up). */
    private static JsonElement taskList(Call call, Store store, Store.Account me) {
        String source = call.param("source");
        if (source == null) {
            return fail(MISSING_PARAMETER, "source is required");
        }
        String myId = me.field("translatorId");
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject task : copies(store.list(TASKS))) {
            if (!source.equals(text(task, "source"))) {
                continue;
            }
            boolean mine = signedUp(task, myId);
            if ("me".equals(source)) {
                if (mine) {
                    task.addProperty("status", 1);
                }
            } else if (mine || ("tiny".equals(source) && integer(task, "status") != 1)) {
                continue;
            }
            task.remove("signUps");
            task.remove("takerId");
            open.add(task);
        }
        return ok(page(open, number(call.param("page"), 1), PAGE_SIZE));
    }

    private static JsonElement taskDetail(Call call, Store store, Store.Account me) {
        JsonObject task = find(store.list(TASKS), "taskId", call.param("taskId"));
        if (task == null) {
            return fail(NOT_FOUND, "no such task");
        }
        JsonObject detail = task.deepCopy();
        if (!detail.has("serviceId")) {
            detail.addProperty("serviceId", text(task, "taskId"));
        }
        detail.addProperty("type", text(task, "source"));
        detail.remove("signUps");
        detail.remove("takerId");
        return ok(detail);
    }

    /**
     * Signs me up for a task (TakedTaskBean: endTime). An examiner task takes as many examiners as its
     * examDoc.teacherNum still lacks, or one when it names no number.
     */
    private static JsonElement signUp(Call call, Store store, Store.Account me, boolean exam) {
        List<JsonObject> tasks = store.list(TASKS);
        synchronized (tasks) {
            JsonObject task = find(tasks, "taskId", call.param("taskId"));
            if (task == null || (call.param("source") != null && !call.param("source").equals(text(task, "source")))) {
                return fail(NOT_FOUND, "no such task");
            }
            String myId = me.field("translatorId");
            if (signedUp(task, myId)) {
                return fail(ALREADY_SIGNED_UP, "you have signed up already");
            }
            JsonObject examDoc = task.has("examDoc") ? task.getAsJsonObject("examDoc") : null;
            boolean counted = exam && examDoc != null && examDoc.has("teacherNum");
            boolean full = counted ? integer(examDoc, "teacherNum") <= 0
                    : exam && task.has("signUps") && task.getAsJsonArray("signUps").size() > 0;
            if (integer(task, "status") != 0 || full) {
                return fail(TASK_CLOSED, "the task takes no more sign-ups");
            }
            if (counted) {
                examDoc.addProperty("teacherNum", String.valueOf(integer(examDoc, "teacherNum") - 1));
            }
            if (!task.has("signUps")) {
                task.add("signUps", new JsonArray());
            }
            task.getAsJsonArray("signUps").add(myId);
            task.addProperty("participantCount", String.valueOf(number(text(task, "participantCount"), 0) + 1));
            JsonObject taken = new JsonObject();
            taken.addProperty("endTime", text(task, "endTime"));
            return ok(taken);
        }
    }

    // ---- light orders ----

    /** Takes an open light task (TackOrderResultBean.status) and opens its light order for me. */
    private static JsonElement takeLightOrder(Call call, Store store, Store.Account me) {
        String serviceId = call.param("serviceId");
        String myId = me.field("translatorId");
        List<JsonObject> tasks = store.list(TASKS);
        JsonObject result = new JsonObject();
        synchronized (tasks) {
            JsonObject task = find(tasks, "taskId", serviceId);
            if (task == null) {
                return fail(NOT_FOUND, "no such task");
            }
            int status = integer(task, "status");
            if (status == 3) {
                result.addProperty("status", TASK_ENDED);
            } else if (status != 1) {
                result.addProperty("status", TAKEN_BY_OTHER);
            } else if (find(store.list(LIGHT_ORDERS), "translatorId", myId, "tinyStatus", "2") != null) {
                result.addProperty("status", UNFINISHED_LIGHT_ORDER);
            } else {
                task.addProperty("status", 2);
                task.addProperty("takerId", myId);
                store.list(LIGHT_ORDERS).add(lightOrder(task, myId));
                result.addProperty("status", TAKEN);
            }
        }
        return ok(result);
    }

    private static JsonObject lightOrder(JsonObject task, String translatorId) {
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("serverId", text(task, "taskId"));
        order.addProperty("orderId", "L" + text(task, "taskId"));
        order.addProperty("translatorId", translatorId);
        order.addProperty("userId", text(task, "userId"));
        order.addProperty("classify", integer(task, "twoClassifId"));
        order.addProperty("classifyName", text(task, "twoClassifName"));
        order.addProperty("src", text(task, "srcName"));
        order.addProperty("srcLanguageId", text(task, "src"));
        order.addProperty("tarLanguageId", text(task, "tar"));
        order.addProperty("tarName", text(task, "tarName"));
        order.addProperty("price", text(task, "orderPrice"));
        order.addProperty("remarks", text(task, "remarks"));
        order.addProperty("wordNumber", integer(task, "wordNumber"));
        order.addProperty("timeCount", integer(task, "timeCount"));
        order.addProperty("createTime", date(now));
        order.addProperty("deadline", now + integer(task, "timeCount") * 60000L);
        order.addProperty("endTime", date(now + integer(task, "timeCount") * 60000L));
        order.addProperty("tinyStatus", 2);
        order.addProperty("tinyStatusStr", "翻译中");
        JsonArray annexes = new JsonArray();
        if (task.has("annexList")) {
            for (JsonElement annex : task.getAsJsonArray("annexList")) {
                JsonObject copy = new JsonObject();
                copy.addProperty("url", text(annex.getAsJsonObject(), "url"));
                copy.addProperty("name", text(annex.getAsJsonObject(), "name"));
                copy.addProperty("type", text(annex.getAsJsonObject(), "type"));
                annexes.add(copy);
            }
        }
        order.add("annexList", annexes);
        return order;
    }

    /** My light order (LightOrderTaskDetailBean), overTime = the ms left until its deadline. */
    private static JsonElement lightOrderDetail(Call call, Store store, Store.Account me) {
        JsonObject order = find(store.list(LIGHT_ORDERS), "serverId", call.param("serverId"));
        if (order == null || !me.field("translatorId").equals(text(order, "translatorId"))) {
            return fail(NOT_FOUND, "no such light order");
        }
        JsonObject detail = order.deepCopy();
        long left = order.get("deadline").getAsLong() - System.currentTimeMillis();
        detail.addProperty("overTime", integer(order, "tinyStatus") == 2 ? Math.max(0, left) : 0);
        return ok(detail);
    }

    /** Hands in the translation: annexList (JSON) carries each annex's tarText, the uploaded result's URL. */
    private static JsonElement commitLightOrder(Call call, Store store, Store.Account me) {
        String annexList = call.param("annexList");
        if (annexList == null) {
            return fail(MISSING_PARAMETER, "annexList is required");
        }
        List<JsonObject> orders = store.list(LIGHT_ORDERS);
        synchronized (orders) {
            JsonObject order = find(orders, "serverId", call.param("serverId"));
            if (order == null || !me.field("translatorId").equals(text(order, "translatorId"))) {
                return fail(NOT_FOUND, "no such light order");
            }
            if (integer(order, "tinyStatus") != 2) {
                return fail(TASK_CLOSED, "the order is not being translated");
            }
            JsonArray results = JsonParser.parseString(annexList).getAsJsonArray();
            for (JsonElement result : results) {
                if (!result.getAsJsonObject().has("tarText") || text(result.getAsJsonObject(), "tarText").isEmpty()) {
                    return fail(MISSING_PARAMETER, "every annex needs its translation");
                }
            }
            order.add("annexList", results);
            order.addProperty("tinyStatus", 3);
            order.addProperty("tinyStatusStr", "已提交");
        }
        return ok(new JsonObject());
    }

    /** The size (default 10) messages of a light order before createTime (ms), oldest first. */
    private static JsonElement lightMessages(Call call, Store store, Store.Account me) {
        String serverId = call.param("serverId");
        long before = call.param("createTime") == null ? Long.MAX_VALUE : Long.parseLong(call.param("createTime"));
        List<JsonObject> earlier = new ArrayList<>();
        for (JsonObject message : copies(store.list(LIGHT_MESSAGES))) {
            if (text(message, "serverId").equals(serverId) && message.get("createTime").getAsLong() < before) {
                earlier.add(message);
            }
        }
        earlier.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        int size = number(call.param("size"), 10);
        List<JsonObject> last = earlier.subList(Math.max(0, earlier.size() - size), earlier.size());
        return ok(page(last, 1, 0));
    }

    private static JsonElement leaveMessage(Call call, Store store, Store.Account me) {
        String content = call.param("content");
        if (content == null || content.isEmpty()) {
            return fail(MISSING_PARAMETER, "content is required");
        }
        JsonObject order = find(store.list(LIGHT_ORDERS), "serverId", call.param("serverId"));
        if (order == null || !me.field("translatorId").equals(text(order, "translatorId"))) {
            return fail(NOT_FOUND, "no such light order");
        }
        JsonObject message = new JsonObject();
        message.addProperty("serverId", call.param("serverId"));
        message.addProperty("msgId", UUID.randomUUID().toString());
        message.addProperty("type", call.param("type"));
        message.addProperty("content", content);
        message.addProperty("direction", "2");
        message.addProperty("createTime", System.currentTimeMillis());
        store.list(LIGHT_MESSAGES).add(message);
        return ok(new JsonObject());
    }

    // ---- pen orders ----

    /** orderType 1: the orders nobody has received; 2: the ones others received before me. */
    private static JsonElement penOrders(Call call, Store store, Store.Account me) {
        int type = number(call.param("orderType"), 1);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject order : copies(store.list(PEN_ORDERS))) {
            String receiver = order.has("receiverId") ? text(order, "receiverId") : null;
            if (type == 1 ? receiver == null : receiver != null && !receiver.equals(me.field("translatorId"))) {
                order.remove("receiverId");
                shown.add(order);
            }
        }
        return ok(page(shown, number(call.param("pageIndex"), 1), PAGE_SIZE));
    }

    /** ReceiveOrderBean.receiveStatus: 1 received, 2 someone was faster, 3 not matched to the order. */
    private static JsonElement receivePenOrder(Call call, Store store, Store.Account me) {
        List<JsonObject> orders = store.list(PEN_ORDERS);
        JsonObject result = new JsonObject();
        synchronized (orders) {
            JsonObject order = find(orders, "orderId", call.param("orderId"));
            if (order == null) {
                return fail(NOT_FOUND, "no such order");
            }
            if (order.has("receiverId")) {
                result.addProperty("receiveStatus", 2);
            } else if (integer(order, "inMatch") <= 0) {
                result.addProperty("receiveStatus", 3);
            } else {
                order.addProperty("receiverId", me.field("translatorId"));
                result.addProperty("receiveStatus", 1);
            }
        }
        return ok(result);
    }

    // ---- statistics and calls ----

    /** TrTotalStaticsDataBean: today's call orders (count, minutes) and all minutes. */
    private static JsonElement totalStatistics(Call call, Store store, Store.Account me) {
        String today = day(System.currentTimeMillis());
        int daySize = 0, dayTime = 0, totalTime = 0;
        for (JsonObject order : mine(store, me)) {
            totalTime += integer(order, "minutes");
            if (day(order.get("time").getAsLong()).equals(today)) {
                daySize++;
                dayTime += integer(order, "minutes");
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("daySize", daySize);
        bean.addProperty("dayTime", dayTime);
        bean.addProperty("totalTime", totalTime);
        return ok(bean);
    }

    /** TrStaticsDataBean: count and minutes per kind of call order. */
    private static JsonElement orderCount(Call call, Store store, Store.Account me) {
        JsonObject bean = new JsonObject();
        for (String kind : new String[]{"Voice", "Text", "Ext", "TBox"}) {
            int size = 0, minutes = 0;
            for (JsonObject order : mine(store, me)) {
                if (kind.equalsIgnoreCase(text(order, "kind"))) {
                    size++;
                    minutes += integer(order, "minutes");
                }
            }
            if (!"TBox".equals(kind)) {
                bean.addProperty("order" + kind + "Size", size);
            }
            bean.addProperty("time" + kind, minutes);
        }
        return ok(bean);
    }

    private static List<JsonObject> mine(Store store, Store.Account me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : copies(store.list(CALL_ORDERS))) {
            if (me.field("translatorId").equals(text(order, "translatorId"))) {
                mine.add(order);
            }
        }
        return mine;
    }

    private static JsonElement record(Store store, String list, Store.Account me) {
        JsonObject entry = new JsonObject();
        entry.addProperty("translatorId", me.field("translatorId"));
        entry.addProperty("time", System.currentTimeMillis());
        store.list(list).add(entry);
        return ok("");
    }

    // ---- files ----

    /** AnnexH5UrlBean: a stored file is its own preview; anything else cannot be shown (empty url). */
    private static JsonElement filePreview(Call call, Store store) {
        String url = call.param("fileUrl");
        if (url == null) {
            return fail(MISSING_PARAMETER, "fileUrl is required");
        }
        int at = url.indexOf(UploadHandler.FILES_PATH);
        boolean stored = at >= 0 && UploadHandler.file(store, url.substring(at + UploadHandler.FILES_PATH.length())) != null;
        JsonObject bean = new JsonObject();
        bean.addProperty("previewUrl", stored ? url : "");
        return ok(bean);
    }

    /** files/KEY: the stored file's bytes, or HTTP 404. */
    private static JsonElement download(Call call, Store store) {
        byte[] data = UploadHandler.file(store, call.path.substring(UploadHandler.FILES_PATH.length()));
        if (data == null) {
            call.status = 404;
            return fail(NOT_FOUND, "no such file");
        }
        call.bytes = data;
        call.bytesType = "application/octet-stream";
        return null;
    }

    // ---- helpers ----

    /** The first item whose fields equal the given values (name, value, name, value ...), or null. */
    static JsonObject find(List<JsonObject> list, String... pairs) {
        synchronized (list) {
            for (JsonObject item : list) {
                boolean match = true;
                for (int i = 0; i < pairs.length; i += 2) {
                    match &= pairs[i + 1] != null && pairs[i + 1].equals(text(item, pairs[i]));
                }
                if (match) {
                    return item;
                }
            }
        }
        return null;
    }

    private static boolean signedUp(JsonObject task, String translatorId) {
        return task.has("signUps") && task.getAsJsonArray("signUps").toString().contains("\"" + translatorId + "\"");
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }
}
