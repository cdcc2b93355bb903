// Local stand-in for the app's backend: the rest of the account area (password recovery and change, phone
// binding, the web sign-in by QR code) and the translator profile (editing it, industry tags, work experience,
// growth, honours, follows, evaluations and appeals), answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.AccountHandler.NO_ACCOUNT;
import static com.dorraria.ykcs.stub.server.AccountHandler.NOT_SIGNED_IN;
import static com.dorraria.ykcs.stub.server.AccountHandler.PHONE_TAKEN;
import static com.dorraria.ykcs.stub.server.AccountHandler.WRONG_CODE;
import static com.dorraria.ykcs.stub.server.AccountHandler.WRONG_PASSWORD;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class ProfileHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets). Web pages waiting for a QR sign-in: WEB_LOGINS
     * {qrCode}, confirmed with translatorId once the app signs them in. INDUSTRY_TAGS {tagId, tagName}.
     * HONORS {translatorId, honorKey, honorName, honorLevel, score, nextLevelScore}. FOLLOWS {translatorId,
     * followTranslatorId}. EVALUATIONS {id, translatorId, userNickName, starLevel, content, createTime,
     * complainStatus, complainId}. APPEALS {id, evaluateId, reason, imageList, feedback, complainStatus}.
     */
    public static final String WEB_LOGINS = "webLogins";
    public static final String INDUSTRY_TAGS = "industryTags";
    public static final String HONORS = "honors";
    public static final String FOLLOWS = "follows";
    public static final String EVALUATIONS = "evaluations";
    public static final String APPEALS = "appeals";
    /** Document: the growth levels, lowest first [{index, name, maxGrowRate}]; a profile's "growRate" is its amount. */
    public static final String GROW_LEVELS = "growLevels";
    /** Where the app posts a QR sign-in (a stored appConfig's qrCodeConfig names it as loginUrl). */
    public static final String QR_LOGIN_PATH = "me7/account/qrCodeLogin";

    public static final String NOT_FOUND = "210007";
    public static final String NOT_ALLOWED = "210008";

    /** Profile fields setInfo takes; the numeric ones are kept as numbers. */
    private static final List<String> INFO_FIELDS = Arrays.asList("email", "nickname", "headPortrait", "city",
            "trueName", "selfIntroduction", "motherTongue", "firstLanguage", "secondLanguage", "certificate", "qq",
            "weixin");
    private static final List<String> NUMBER_FIELDS = Arrays.asList("sex", "workYears", "overseasExperience");

    @Override
    public void register(StandInServer server) {
        server.route("me7/account/findPassword", ProfileHandler::findPassword);
        server.route("me7/account/validatePassword", signedIn(ProfileHandler::validatePassword));
        server.route("me7/account/updatePassword", signedIn(ProfileHandler::updatePassword));
        server.route("me7/account/bind", signedIn(ProfileHandler::bindPhone));
        server.route(QR_LOGIN_PATH, signedIn(ProfileHandler::qrLogin));
        server.route("me7/translator/setInfo", signedIn(ProfileHandler::setInfo));
        server.route("me7/translator/setBackground", signedIn((call, store, me) -> {
            me.profile.addProperty("backgroundUrl", call.param("backgroundUrl"));
            return ok(null);
        }));
        server.route("me7/translator/getIndustryTags", (call, store) ->
                ok(page(store.list(INDUSTRY_TAGS), 1, 0)));
        server.route("me7/translator/setIndustryTags", signedIn(ProfileHandler::setIndustryTags));
        server.route("me7/translator/addWorkExperience", signedIn(ProfileHandler::addWorkExperience));
        server.route("me7/translator/updateWorkExperience", signedIn(ProfileHandler::updateWorkExperience));
        server.route("me7/translator/removeWorkExperience", signedIn(ProfileHandler::removeWorkExperience));
        server.route("me7/growRate/countGrowRate", ProfileHandler::growRate);
        server.route("me7/activity/honorList", ProfileHandler::honors);
        server.route("me7/community/follow/userFollow", signedIn((call, store, me) -> follow(call, store, me, true)));
        server.route("me7/community/follow/cancelFollow", signedIn((call, store, me) -> follow(call, store, me, false)));
        server.route("me7/evaluate/translator/listEvaluate", signedIn(ProfileHandler::evaluations));
        server.route("me7/evaluate/translator/submitComplain", signedIn(ProfileHandler::submitAppeal));
        server.route("me7/evaluate/translator/getComplain", signedIn(ProfileHandler::appeal));
    }

    /** A handler that needs the signed-in account. */
    interface AccountCall {
        JsonElement answer(Call call, Store store, Store.Account me);
    }

    static StandInServer.Handler signedIn(AccountCall handler) {
        return (call, store) -> {
            Store.Account me = call.account();
            return me == null ? fail(NOT_SIGNED_IN, "please sign in") : handler.answer(call, store, me);
        };
    }

    // ---- account ----

    private static JsonElement findPassword(Call call, Store store) {
        String phone = call.param("phone");
        String password = call.param("password");
        Store.Account account = store.account(phone);
        if (account == null) {
            return fail(NO_ACCOUNT, "no account with this phone");
        }
        if (!store.checkCode(phone, call.param("verificationCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        if (password == null || password.isEmpty()) {
            return fail(MISSING_PARAMETER, "password is required");
        }
        store.useCode(phone);
        account.password = password;
        return ok(null);
    }

    private static JsonElement validatePassword(Call call, Store store, Store.Account me) {
        return passwordMatches(me, call.param("oldPassword")) ? ok(null) : fail(WRONG_PASSWORD, "wrong password");
    }

    private static JsonElement updatePassword(Call call, Store store, Store.Account me) {
        String password = call.param("password");
        if (!passwordMatches(me, call.param("oldPassword"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        if (password == null || password.isEmpty()) {
            return fail(MISSING_PARAMETER, "password is required");
        }
        me.password = password;
        return ok(null);
    }

    private static boolean passwordMatches(Store.Account account, String password) {
        return account.password != null && account.password.equals(password);
    }

    /** Binds a first phone or replaces the bound one; the code was sent (type Bind) to the new phone. */
    private static JsonElement bindPhone(Call call, Store store, Store.Account me) {
        String phone = call.param("phone");
        Store.Account owner = store.account(phone);
        if (owner != null && owner != me) {
            return fail(PHONE_TAKEN, "this phone is already registered");
        }
        if (!store.checkCode(phone, call.param("verificationCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        store.useCode(phone);
        me.profile.addProperty("phone", phone);
        String code = call.param("internationalCode");
        if (code != null) {
            me.profile.addProperty("internationalCode", code.startsWith("+") ? code.substring(1) : code);
        }
        return ok(null);
    }

    /** callbackURL is the scanned QR text in base64; the web page waiting for it is signed in as this translator. */
    private static JsonElement qrLogin(Call call, Store store, Store.Account me) {
        String encoded = call.param("callbackURL");
        if (encoded == null) {
            return fail(MISSING_PARAMETER, "callbackURL is required");
        }
        String qrCode = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8).trim();
        JsonObject page = find(store.list(WEB_LOGINS), "qrCode", qrCode);
        if (page == null || page.has("translatorId")) {
            return fail(NOT_FOUND, "this QR code has expired");
        }
        page.addProperty("translatorId", me.field("translatorId"));
        return ok(null);
    }

    // ---- profile ----

    private static JsonElement setInfo(Call call, Store store, Store.Account me) {
        for (String field : INFO_FIELDS) {
            if (call.param(field) != null) {
                me.profile.addProperty(field, call.param(field));
            }
        }
        for (String field : NUMBER_FIELDS) {
            if (call.param(field) != null) {
                try {
                    me.profile.addProperty(field, Integer.parseInt(call.param(field)));
                } catch (NumberFormatException e) {
                    return fail(MISSING_PARAMETER, field + " must be a number");
                }
            }
        }
        return ok(null);
    }

    /** tagIds "3,7": the profile's industryTags become those tags of the stored tag list. */
    private static JsonElement setIndustryTags(Call call, Store store, Store.Account me) {
        String tagIds = call.param("tagIds");
        if (tagIds == null || tagIds.isEmpty()) {
            return fail(MISSING_PARAMETER, "tagIds is required");
        }
        JsonArray tags = new JsonArray();
        for (String tagId : tagIds.split(",")) {
            JsonObject tag = find(store.list(INDUSTRY_TAGS), "tagId", tagId.trim());
            if (tag == null) {
                return fail(NOT_FOUND, "no such tag: " + tagId);
            }
            tags.add(tag);
        }
        me.profile.add("industryTags", tags);
        return ok(null);
    }

    private static JsonElement addWorkExperience(Call call, Store store, Store.Account me) {
        JsonObject work = new JsonObject();
        work.addProperty("id", UUID.randomUUID().toString());
        String missing = copyWork(call, work);
        if (missing != null) {
            return fail(MISSING_PARAMETER, missing + " is required");
        }
        workExperiences(me).add(work);
        return ok(null);
    }

    private static JsonElement updateWorkExperience(Call call, Store store, Store.Account me) {
        JsonObject work = findWork(me, call.param("id"));
        if (work == null) {
            return fail(NOT_FOUND, "no such work experience");
        }
        String missing = copyWork(call, work);
        return missing == null ? ok(null) : fail(MISSING_PARAMETER, missing + " is required");
    }

    private static JsonElement removeWorkExperience(Call call, Store store, Store.Account me) {
        JsonObject work = findWork(me, call.param("id"));
        if (work == null) {
            return fail(NOT_FOUND, "no such work experience");
        }
        workExperiences(me).remove(work);
        return ok(null);
    }

    private static String copyWork(Call call, JsonObject work) {
        for (String field : new String[]{"startTime", "endTime", "description"}) {
            String value = call.param(field);
            if (value == null || value.isEmpty()) {
                return field;
            }
            work.addProperty(field, value);
        }
        return null;
    }

    private static JsonArray workExperiences(Store.Account me) {
        if (!me.profile.has("workExperiences")) {
            me.profile.add("workExperiences", new JsonArray());
        }
        return me.profile.getAsJsonArray("workExperiences");
    }

    private static JsonObject findWork(Store.Account me, String id) {
        for (JsonElement work : workExperiences(me)) {
            if (id != null && id.equals(work.getAsJsonObject().get("id").getAsString())) {
                return work.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * GrowRateBean of a profile's "growRate" amount against the stored levels: level is the first (1-based)
     * whose maxGrowRate the amount has not reached, rateOfProgress that level plus the share of it covered.
     */
    private static JsonElement growRate(Call call, Store store) {
        Store.Account account = subject(call, store);
        if (account == null) {
            return fail(call.account() == null ? NOT_SIGNED_IN : NO_ACCOUNT, "no such translator");
        }
        JsonElement levels = store.document(GROW_LEVELS);
        if (levels == null || levels.getAsJsonArray().size() == 0) {
            return fail(ConfigHandler.NOT_CONFIGURED, GROW_LEVELS + " is not configured");
        }
        JsonArray list = levels.getAsJsonArray();
        int amount = account.profile.has("growRate") ? account.profile.get("growRate").getAsInt() : 0;
        int level = list.size();
        float rate = list.size();
        float floor = 0;
        for (int i = 0; i < list.size(); i++) {
            float max = list.get(i).getAsJsonObject().get("maxGrowRate").getAsFloat();
            if (amount < max) {
                level = i + 1;
                rate = level + (amount - floor) / (max - floor);
                break;
            }
            floor = max;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("amount", amount);
        bean.addProperty("level", level);
        bean.addProperty("rateOfProgress", rate);
        bean.add("levelList", list);
        return ok(bean);
    }

    private static JsonElement honors(Call call, Store store) {
        Store.Account account = subject(call, store);
        if (account == null) {
            return fail(call.account() == null ? NOT_SIGNED_IN : NO_ACCOUNT, "no such translator");
        }
        return ok(page(owned(store.list(HONORS), account), 1, 0));
    }

    /** followTranslatorId is one translator, or several joined by commas (following all suggested ones). */
    private static JsonElement follow(Call call, Store store, Store.Account me, boolean follow) {
        String[] others = String.valueOf(call.param("followTranslatorId")).split(",");
        for (String other : others) {
            if (store.accountById(other) == null) {
                return fail(NO_ACCOUNT, "no such translator");
            }
            if (other.equals(me.field("translatorId"))) {
                return fail(NOT_ALLOWED, "you cannot follow yourself");
            }
        }
        List<JsonObject> follows = store.list(FOLLOWS);
        synchronized (follows) {
            for (String other : others) {
                follows.removeIf(f -> other.equals(f.get("followTranslatorId").getAsString())
                        && me.field("translatorId").equals(f.get("translatorId").getAsString()));
                if (follow) {
                    JsonObject item = new JsonObject();
                    item.addProperty("translatorId", me.field("translatorId"));
                    item.addProperty("followTranslatorId", other);
                    follows.add(item);
                }
            }
        }
        return ok(null);
    }

    /** Whether the signed-in account follows this translator (the profile's isFollow). */
    static boolean follows(Store store, Store.Account me, String translatorId) {
        if (me == null) {
            return false;
        }
        List<JsonObject> follows = store.list(FOLLOWS);
        synchronized (follows) {
            for (JsonObject f : follows) {
                if (translatorId.equals(f.get("followTranslatorId").getAsString())
                        && me.field("translatorId").equals(f.get("translatorId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- evaluations and appeals ----

    private static JsonElement evaluations(Call call, Store store, Store.Account me) {
        int pageNum = number(call.param("pageNum"), 1);
        int size = number(call.param("size"), 10);
        return ok(page(owned(store.list(EVALUATIONS), me), pageNum, size));
    }

    /** Appeals an evaluation of mine that is not yet appealed; it is then waiting (UNTREATED). */
    private static JsonElement submitAppeal(Call call, Store store, Store.Account me) {
        JsonObject evaluation = find(owned(store.list(EVALUATIONS), me), "id", call.param("evaluateId"));
        if (evaluation == null) {
            return fail(NOT_FOUND, "no such evaluation");
        }
        String reason = call.param("reason");
        if (reason == null || reason.isEmpty()) {
            return fail(MISSING_PARAMETER, "reason is required");
        }
        if (evaluation.has("complainStatus") && !evaluation.get("complainStatus").isJsonNull()
                && !evaluation.get("complainStatus").getAsString().isEmpty()) {
            return fail(NOT_ALLOWED, "this evaluation is already appealed");
        }
        JsonObject appeal = new JsonObject();
        String id = UUID.randomUUID().toString();
        appeal.addProperty("id", id);
        appeal.addProperty("evaluateId", evaluation.get("id").getAsString());
        appeal.addProperty("reason", reason);
        JsonArray images = new JsonArray();
        String urls = call.param("images");
        if (urls != null) {
            for (String url : urls.split(",")) {
                if (!url.trim().isEmpty()) {
                    images.add(url.trim());
                }
            }
        }
        appeal.add("imageList", images);
        appeal.addProperty("complainStatus", "UNTREATED");
        store.list(APPEALS).add(appeal);
        evaluation.addProperty("complainStatus", "UNTREATED");
        evaluation.addProperty("complainId", id);
        return ok(null);
    }

    private static JsonElement appeal(Call call, Store store, Store.Account me) {
        JsonObject appeal = find(store.list(APPEALS), "id", call.param("complainId"));
        if (appeal == null || find(owned(store.list(EVALUATIONS), me), "id", appeal.get("evaluateId").getAsString()) == null) {
            return fail(NOT_FOUND, "no such appeal");
        }
        return ok(appeal);
    }

    // ---- helpers ----

    /** The translator a lookup is about: translatorId when given, else the signed-in one. */
    private static Store.Account subject(Call call, Store store) {
        String translatorId = call.param("translatorId");
        return translatorId == null || translatorId.isEmpty() ? call.account() : store.accountById(translatorId);
    }

    private static List<JsonObject> owned(List<JsonObject> items, Store.Account account) {
        List<JsonObject> mine = new ArrayList<>();
        String id = account.field("translatorId");
        synchronized (items) {
            for (JsonObject item : items) {
                if (item.has("translatorId") && id.equals(item.get("translatorId").getAsString())) {
                    mine.add(item);
                }
            }
        }
        return mine;
    }

    private static JsonObject find(List<JsonObject> items, String field, String value) {
        synchronized (items) {
            for (JsonObject item : items) {
                if (value != null && item.has(field) && value.equals(item.get(field).getAsString())) {
                    return item;
                }
            }
        }
        return null;
    }
}
