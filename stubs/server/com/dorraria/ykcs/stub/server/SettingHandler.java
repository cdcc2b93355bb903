// Local stand-in for the app's backend: the settings area (push categories and do-not-disturb, message
// notification switches, the translator's auto-reply greetings) and feedback, answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;

public final class SettingHandler implements StandInServer.Area {

    /**
     * Lists in the Store, one item per translator (and kind): PUSH_CONFIGS {translatorId, isDoNotDisturb,
     * closeList}, MESSAGE_CONFIGS {translatorId, configType, isOpen, openMethod}; FEEDBACK {translatorId,
     * typeName, content, phone, imgUrls}. A translator who never set one gets the defaults: every push and
     * every message on, from everyone.
     */
    public static final String PUSH_CONFIGS = "pushConfigs";
    public static final String MESSAGE_CONFIGS = "messageConfigs";
    public static final String FEEDBACK = "feedback";

    @Override
    public void register(StandInServer server) {
        server.route("me7/information/getPushConfig", signedIn((call, store, me) -> ok(pushConfig(store, me))));
        server.route("me7/information/setPushConfig", signedIn(SettingHandler::setPushConfig));
        server.route("me7/information/getInformationConfig", signedIn((call, store, me) -> {
            String type = call.param("configType");
            return type == null ? fail(MISSING_PARAMETER, "configType is required") : ok(messageConfig(store, me, type));
        }));
        server.route("me7/information/setInformationConfig", signedIn(SettingHandler::setMessageConfig));
        server.route("me7/translator/modifyAutoReply", signedIn(SettingHandler::modifyAutoReply));
        server.route("me7/community/feedback/add", signedIn(SettingHandler::feedback));
    }

    /** PushSettingBean: isDoNotDisturb and the closed categories. */
    private static JsonObject pushConfig(Store store, Store.Account me) {
        JsonObject config = mine(store.list(PUSH_CONFIGS), me, null);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("translatorId", me.field("translatorId"));
            config.addProperty("isDoNotDisturb", false);
            config.add("closeList", new JsonArray());
            store.list(PUSH_CONFIGS).add(config);
        }
        return config;
    }

    /** isSetDND true sets do-not-disturb only; false replaces the closed categories ("a,b", "" = none). */
    private static JsonElement setPushConfig(Call call, Store store, Store.Account me) {
        JsonObject config = pushConfig(store, me);
        if ("true".equals(call.param("isSetDND"))) {
            String dnd = call.param("isDoNotDisturb");
            if (dnd == null) {
                return fail(MISSING_PARAMETER, "isDoNotDisturb is required");
            }
            config.addProperty("isDoNotDisturb", Boolean.parseBoolean(dnd));
        } else {
            String closeList = call.param("closeList");
            if (closeList == null) {
                return fail(MISSING_PARAMETER, "closeList is required");
            }
            JsonArray closed = new JsonArray();
            for (String category : closeList.split(",")) {
                if (!category.isEmpty()) {
                    closed.add(category);
                }
            }
            config.add("closeList", closed);
        }
        return ok(config);
    }

    /** MessageSettingBean of one kind: isOpen and openMethod (All / Follow). */
    private static JsonObject messageConfig(Store store, Store.Account me, String type) {
        JsonObject config = mine(store.list(MESSAGE_CONFIGS), me, type);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("translatorId", me.field("translatorId"));
            config.addProperty("configType", type);
            config.addProperty("isOpen", true);
            config.addProperty("openMethod", "All");
            store.list(MESSAGE_CONFIGS).add(config);
        }
        return config;
    }

    private static JsonElement setMessageConfig(Call call, Store store, Store.Account me) {
        String type = call.param("configType");
        String isOpen = call.param("isOpen");
        String method = call.param("openMethod");
        if (type == null || isOpen == null) {
            return fail(MISSING_PARAMETER, "configType and isOpen are required");
        }
        if (method != null && !"All".equals(method) && !"Follow".equals(method)) {
            return fail(MISSING_PARAMETER, "openMethod is All or Follow");
        }
        JsonObject config = messageConfig(store, me, type);
        config.addProperty("isOpen", Boolean.parseBoolean(isOpen));
        if (method != null) {
            config.addProperty("openMethod", method);
        }
        return ok(null);
    }

    /** autoReplyStr: JSON array of {content, langId}; each replaces the greeting of that language. */
    private static JsonElement modifyAutoReply(Call call, Store store, Store.Account me) {
        String json = call.param("autoReplyStr");
        if (json == null) {
            return fail(MISSING_PARAMETER, "autoReplyStr is required");
        }
        JsonArray changes = JsonParser.parseString(json).getAsJsonArray();
        synchronized (me.autoReplies) {
            for (JsonElement element : changes) {
                JsonObject change = element.getAsJsonObject();
                JsonObject reply = mineByLang(me.autoReplies, change.get("langId").getAsString());
                if (reply == null) {
                    return fail(NOT_FOUND, "no auto-reply for language " + change.get("langId").getAsString());
                }
            }
            for (JsonElement element : changes) {
                JsonObject change = element.getAsJsonObject();
                mineByLang(me.autoReplies, change.get("langId").getAsString()).add("content", change.get("content"));
            }
        }
        return ok(null);
    }

    private static JsonElement feedback(Call call, Store store, Store.Account me) {
        String content = call.param("content");
        if (content == null || content.isEmpty()) {
            return fail(MISSING_PARAMETER, "content is required");
        }
        JsonObject item = new JsonObject();
        item.addProperty("translatorId", me.field("translatorId"));
        item.addProperty("typeName", call.param("typeName"));
        item.addProperty("content", content);
        item.addProperty("phone", call.param("phone"));
        JsonArray images = new JsonArray();
        String urls = call.param("imgUrl");
        if (urls != null) {
            for (String url : urls.split(",")) {
                images.add(url);
            }
        }
        item.add("imgUrls", images);
        store.list(FEEDBACK).add(item);
        return ok(null);
    }

    private static JsonObject mine(List<JsonObject> items, Store.Account me, String configType) {
        synchronized (items) {
            for (JsonObject item : items) {
                if (me.field("translatorId").equals(item.get("translatorId").getAsString())
                        && (configType == null || configType.equals(item.get("configType").getAsString()))) {
                    return item;
                }
            }
        }
        return null;
    }

    private static JsonObject mineByLang(List<JsonObject> replies, String langId) {
        for (JsonObject reply : replies) {
            if (reply.has("langId") && reply.get("langId").getAsString().equals(langId)) {
                return reply;
            }
        }
        return null;
    }
}
