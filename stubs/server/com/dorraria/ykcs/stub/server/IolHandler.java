// Local stand-in for the operator's IOL core host (the signed POSTs through IMUrlConstant.HOST): the IM config
// (the XMPP stand-in's address, an upload token), robbing, starting, switching and finishing an order, order tags,
// translation authorisation, the sensitive-word check, the box-order poll and the light (Ali) order calls. Orders
// are the ones the test or run puts in the store; the caller is the "userId" parameter (the IM account).
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import static com.dorraria.ykcs.stub.server.StandInServer.iolFail;
import static com.dorraria.ykcs.stub.server.StandInServer.iolOk;

public final class IolHandler implements StandInServer.Area {

    /**
     * Lists in the Store. ORDERS: RobOrderBean objects on offer (flowId, orderId, callerId, linkType, receiveType,
     * conversationMode, version ...; "offeredTo" limits one to an IM account); this handler adds receivedBy, status,
     * scope, scopeContent, conversationMode changes, finishReasonType and replyList. SENSITIVE_WORDS: {word, level}.
     */
    public static final String ORDERS = "iolOrders";
    public static final String SENSITIVE_WORDS = "iolSensitiveWords";
    /** The diagnostic logs the app uploaded (me7/log/sendLog): {log}. */
    public static final String UPLOADED_LOGS = "uploadedLogs";

    @Override
    public void register(StandInServer server) {
        server.route("twilio/getTwilioToken", IolHandler::imConfig);
        server.route("me7/log/sendLog", (call, store) -> {
            String log = new String(call.body, java.nio.charset.StandardCharsets.UTF_8);
            if (log.isEmpty()) {
                return StandInServer.fail("210005", "empty log");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("log", log);
            store.list(UPLOADED_LOGS).add(entry);
            return StandInServer.ok(null);
        });
        server.route("conversation/receive", IolHandler::rob);
        server.route("conversation/start", (call, store) -> update(call, store, "status", "Start"));
        server.route("conversation/switchCallMode", (call, store) -> update(call, store, "conversationMode",
                "1".equals(call.param("conversationMode")) ? "VoiceChat" : "TextChat"));
        server.route("conversation/finish", (call, store) -> {
            JsonElement answer = update(call, store, "status", "Finish");
            JsonObject order = mine(call, store, "flowId", call.param("flowId"));
            if (order != null) {
                order.addProperty("finishReasonType", call.param("finishReasonType"));
            }
            return answer;
        });
        server.route("conversation/setScope", IolHandler::setScope);
        server.route("conversation/checkTranslateAuth", IolHandler::checkAuth);
        server.route("sensitivewords/checkSensitiveWords", IolHandler::sensitiveWords);
        server.route("hardwear/checkTransnlatorHasBoxOrder", IolHandler::boxOrder);
        server.route("lightorder/acceptOrRefuse", IolHandler::acceptOrRefuse);
        server.route("lightorder/getUndoneOrder", IolHandler::undoneOrder);
        server.route("lightorder/addOrderReply", IolHandler::addReply);
        server.route("lightorder/finishOrder", (call, store) -> {
            JsonObject order = mine(call, store, "orderId", call.param("orderId"));
            if (order == null) {
                return iolFail("20002", "no such order of yours");
            }
            order.addProperty("status", "Finish");
            return iolOk(order);
        });
    }

    /** ServiceConfigBean for an IM account the XMPP stand-in knows. */
    private static JsonElement imConfig(Call call, Store store) {
        String clientId = call.param("clientId");
        XmppStandIn xmpp = XmppStandIn.start();
        if (clientId == null || !xmpp.hasAccount(clientId)) {
            return iolFail("10001", "no such IM account");
        }
        String token = "standin:" + UUID.randomUUID().toString().replace("-", "");
        JsonObject issued = new JsonObject();
        issued.addProperty("token", token);
        issued.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        store.list(UploadHandler.UPLOAD_TOKENS).add(issued);
        String host = "http://" + call.header("Host") + "/";
        JsonObject config = new JsonObject();
        config.addProperty("userId", clientId);
        config.addProperty("token", token);
        config.addProperty("xmppDomain", XmppStandIn.DOMAIN);
        config.addProperty("xmppHost", xmpp.host());
        config.addProperty("xmppPort", xmpp.port());
        config.addProperty("qiNiuUploadImageUrl", host);
        config.addProperty("qiNiuToken", token);
        config.addProperty("qiNiuBaseUrl", host + UploadHandler.FILES_PATH);
        return iolOk(config);
    }

    /** The first order on offer to the caller that nobody has taken. */
    private static JsonElement rob(Call call, Store store) {
        String user = call.param("userId");
        List<JsonObject> orders = store.list(ORDERS);
        synchronized (orders) {
            for (JsonObject order : orders) {
                boolean forMe = !order.has("offeredTo") || order.get("offeredTo").getAsString().equals(user);
                if (forMe && !order.has("receivedBy")) {
                    order.addProperty("receivedBy", user);
                    order.addProperty("status", "Received");
                    order.addProperty("acceptTime", System.currentTimeMillis());
                    order.addProperty("currentTime", System.currentTimeMillis());
                    return iolOk(order);
                }
            }
        }
        return iolFail("20001", "the order has been taken");
    }

    private static JsonElement update(Call call, Store store, String field, String value) {
        JsonObject order = mine(call, store, "flowId", call.param("flowId"));
        if (order == null) {
            return iolFail("20002", "no such order of yours");
        }
        order.addProperty(field, value);
        return iolOk(null);
    }

    private static JsonElement setScope(Call call, Store store) {
        if (call.param("scope") == null) {
            return iolFail("20003", "no tag chosen");
        }
        JsonElement answer = update(call, store, "scope", call.param("scope"));
        JsonObject order = mine(call, store, "flowId", call.param("flowId"));
        if (order != null) {
            order.addProperty("scopeContent", call.param("content"));
        }
        return answer;
    }

    /** AuthBean: the order's own balance decides ("balance", minus one per check; none stored = no limit). */
    private static JsonElement checkAuth(Call call, Store store) {
        JsonObject order = mine(call, store, "flowId", call.param("flowId"));
        if (order == null) {
            return iolFail("20002", "no such order of yours");
        }
        boolean ok = true;
        if ("1".equals(call.param("checkBalance")) && order.has("balance")) {
            int balance = order.get("balance").getAsInt();
            ok = balance > 0;
            order.addProperty("balance", Math.max(0, balance - 1));
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("authId", UUID.randomUUID().toString());
        auth.addProperty("checkResult", ok);
        auth.addProperty("lensCount", call.param("textContent") == null ? "0" : String.valueOf(call.param("textContent").length()));
        auth.addProperty("translation", "");
        return iolOk(auth);
    }

    /** CheckSensitiveWordsBean: the stored words found in the contents, grouped by level. */
    private static JsonElement sensitiveWords(Call call, Store store) {
        String contents = call.param("contents") == null ? "" : call.param("contents");
        JsonArray found = new JsonArray();
        for (JsonObject word : store.list(SENSITIVE_WORDS)) {
            if (contents.contains(word.get("word").getAsString())) {
                JsonObject hit = new JsonObject();
                hit.addProperty("sensitiveLevel", word.get("level").getAsInt());
                JsonArray words = new JsonArray();
                words.add(word.get("word").getAsString());
                hit.add("sensitiveWords", words);
                found.add(hit);
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("originalContents", contents);
        bean.addProperty("messageId", call.param("messageId"));
        bean.add("sensitiveWordsList", found);
        return iolOk(bean);
    }

    /** QueayHasOrderBean: a phone (box) order on offer to the caller that nobody has taken. */
    private static JsonElement boxOrder(Call call, Store store) {
        String user = call.param("userId");
        JsonObject bean = new JsonObject();
        bean.addProperty("hasOrder", "0");
        for (JsonObject order : store.list(ORDERS)) {
            String linkType = order.has("linkType") ? order.get("linkType").getAsString() : "";
            boolean forMe = !order.has("offeredTo") || order.get("offeredTo").getAsString().equals(user);
            if (forMe && !order.has("receivedBy") && linkType.endsWith("honeLine")) {
                bean.addProperty("hasOrder", "1");
                bean.addProperty("flowId", order.get("flowId").getAsString());
            }
        }
        return iolOk(bean);
    }

    private static JsonElement acceptOrRefuse(Call call, Store store) {
        JsonObject order = mine(call, store, "orderId", call.param("orderId"));
        if (order == null) {
            return iolFail("20002", "no such order of yours");
        }
        boolean accept = "1".equals(call.param("isAccept")) || "true".equals(call.param("isAccept"));
        order.addProperty("status", accept ? "Start" : "Refused");
        if (accept) {
            order.addProperty("estimatedDuration", call.param("estimatedDuration"));
        } else {
            order.addProperty("refuseReason", call.param("refuseReason"));
        }
        return iolOk(null);
    }

    /** The caller's light order that is taken and not finished (none: an order without id, as MainPresenter reads it). */
    private static JsonElement undoneOrder(Call call, Store store) {
        String user = call.param("userId");
        for (JsonObject order : store.list(ORDERS)) {
            String status = order.has("status") ? order.get("status").getAsString() : "";
            if (order.has("receivedBy") && order.get("receivedBy").getAsString().equals(user)
                    && order.has("receiveType") && "order".equals(order.get("receiveType").getAsString())
                    && !"Finish".equals(status) && !"Refused".equals(status)) {
                order.addProperty("currentTime", System.currentTimeMillis());
                return iolOk(order);
            }
        }
        return iolOk(new JsonObject());
    }

    private static JsonElement addReply(Call call, Store store) {
        JsonObject order = mine(call, store, "orderId", call.param("orderId"));
        if (order == null) {
            return iolFail("20002", "no such order of yours");
        }
        if (call.param("content") == null) {
            return iolFail("20004", "empty reply");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("contentType", call.param("contentType"));
        reply.addProperty("content", call.param("content"));
        reply.addProperty("voiceTime", call.param("voiceTime") == null ? 0 : Integer.parseInt(call.param("voiceTime")));
        if (!order.has("replyList")) {
            order.add("replyList", new JsonArray());
        }
        order.getAsJsonArray("replyList").add(reply);
        return iolOk(reply);
    }

    /** The stored order with this field value that the caller has taken. */
    private static JsonObject mine(Call call, Store store, String field, String value) {
        String user = call.param("userId");
        for (JsonObject order : store.list(ORDERS)) {
            if (value != null && order.has(field) && value.equals(order.get(field).getAsString())
                    && order.has("receivedBy") && order.get("receivedBy").getAsString().equals(user)) {
                return order;
            }
        }
        return null;
    }
}
