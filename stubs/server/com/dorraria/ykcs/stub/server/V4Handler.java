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
 * V4's endpoints. Accounts are the store's (their "phone" is the YKCS user name, translatorId the userId,
 * the profile holds UserInfoBean's fields and "auth", "usertreasure", "qqId", "sinaId", "email"); the
 * session key given at sign-in comes back in the "head" header. Lists: "v4Languages" {langId, langName},
 * "v4DictLanguages" / "v4Industries" / "v4DocTypes" {id, dicTtemName}, "v4UserStats" {userId, type};
 * documents: "v4Version" (CheckApkOut's data), "v4LuckyGold".
 */
final class V4Handler implements StandInServer.Area {

    static final String BASE = "YKCS/";

    interface V4Answer {
        JsonElement answer(JsonObject body, StandInServer.Call call, Store store);
    }

    @Override
    public void register(StandInServer server) {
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
            if (!me.password.equals(text(body, "oldPassword"))) {
                return fail("02");
            }
            me.password = text(body, "newPassword");
            return ok(null);
        }));
    }

    // ---- sign-in and accounts ----

    private static JsonElement login(JsonObject body, StandInServer.Call call, Store store) {
        String type = text(body, "loginType");
        String name = text(body, "username");
        Store.Account account = null;
        if ("ykcs".equals(type)) {
            account = store.account(name);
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
        if (name == null || name.isEmpty() || store.account(name) != null) {
            return fail("10");
        }
        Store.Account account = store.addAccount("86", name, text(body, "password"));
        String type = text(body, "type");
        if ("qq".equals(type) || "sina".equals(type)) {
            account.profile.addProperty("qq".equals(type) ? "qqId" : "sinaId", text(body, "thirdName"));
        }
        return ok(signedInData(account, store));
    }

    /** LoginOut's / RegisterOut's data: the session key, the ids and the departments with the auth state. */
    private static JsonObject signedInData(Store.Account account, Store store) {
        JsonObject data = new JsonObject();
        data.addProperty("key", store.openSession(account));
        data.addProperty("userId", account.field("translatorId"));
        data.addProperty("ykcsName", account.field("phone"));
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

    /** UserInfoBean: the profile's fields, with the id and name the account has. */
    private static JsonObject info(Store.Account account) {
        JsonObject info = account.profile.deepCopy();
        info.addProperty("id", account.field("translatorId"));
        if (!info.has("nickName")) {
            info.addProperty("nickName", account.field("phone"));
        }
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
