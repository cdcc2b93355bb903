// Local stand-in for the backend of V3, the video dubbing and caption app that shares this source tree
// (http.api.ApiInterface and LoginApiInterface under ApiService.getBaseUrl()): JSON request bodies in, V3's
// envelope out ({code, msg, result: 1|0, data}), answered from the Store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static com.dorraria.ykcs.stub.server.StandInServer.copies;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;
import static com.dorraria.ykcs.stub.server.StandInServer.text;

/**
 * V3's endpoints. Users are the Store's accounts (userId = the account's translatorId; nickName, headPhoto, sex,
 * email, skilledLang, userGrade, bonusPoints in its profile); authToken is a Store session. A video is a source
 * video of list MATERIALS; what users make of it are captions (CAPTIONS, one per translator and language) and
 * dubbings (DUBBINGS); a released caption or dubbing is a "version" the home lists, search and detail show,
 * with its praises, favourites, comments and plays.
 */
public final class V3Handler implements StandInServer.Area {

    /** {videoId, name, picPath, videoPath, videoPathWithoutVoice, language, videoType, labelType, introduction,
     * duration, source, time, subtitle: [{subtitleId, beginTime, endTime, oneSrtBody}]} */
    public static final String MATERIALS = "v3Materials";
    /** {videoId, transUserId, transLang, isRelease, time, lines: [{subtitleId, otherSrtBody}]} */
    public static final String CAPTIONS = "v3Captions";
    /** {dubbingId, videoId, dubbUserId, transUserId, language, dubbingPath, isRelease, time} */
    public static final String DUBBINGS = "v3Dubbings";
    /** {upvoteId, userId, videoId, dubbingId, transUserId, transLang} */
    public static final String PRAISES = "v3Praises";
    /** {favoriteId, userId, videoId, dubbingId, transUserId, transLang, isMaterial, time} */
    public static final String FAVORITES = "v3Favorites";
    /** {commentId, videoId, dubbingId, transUserId, transLang, userId, content, createTime, orgCommentId, praisedBy} */
    public static final String COMMENTS = "v3Comments";
    /** {userId, videoId, dubbingId, transUserId, transLang}; SHARES the same */
    public static final String PLAYS = "v3Plays";
    public static final String SHARES = "v3Shares";
    /** {userId (the follower), beUserId, createTime} */
    public static final String FOLLOWS = "v3Follows";
    /** BannerBean {bannerId, title, imgUrl, type, h5PageUrl, videoId, dubbingId, transLang, transUserId} */
    public static final String BANNERS = "v3Banners";
    /** LabelBean {name, iconUrl, type, h5Url, labelType} */
    public static final String LABELS = "v3Labels";
    public static final String BANNER_CLICKS = "v3BannerClicks";
    /** {keyword, rank} */
    public static final String HOT_SEARCHES = "v3HotSearches";
    /** TaskSourceBean {taskName, instruction, picPath, taskUrl, isH5Page ..} */
    public static final String TASKS = "v3Tasks";
    /** MessageBean fields and the receiver's userId, read */
    public static final String MESSAGES = "v3Messages";
    /** {userId, contentFeedback, feedbackTime, responseFeedback, responseTime} */
    public static final String FEEDBACK = "v3Feedback";
    /** {path, html}: the web pages under app/ (rules, about) */
    public static final String PAGES = "v3Pages";
    /** Login names whose verification code was checked (register's first step). */
    public static final String VERIFIED = "v3Verified";
    /** Documents: LiveSettingBean and VersionBean (the latest release; none = no update). */
    public static final String LIVE_SETTING = "v3LiveSetting";
    public static final String VERSION = "v3Version";

    public static final String NOT_SIGNED_IN = "100001";
    public static final String BAD_REQUEST = "100002";
    public static final String NOT_FOUND = "100003";
    public static final String NOT_ALLOWED = "100004";

    private interface Answer {
        JsonElement answer(JsonObject body, Store store, Call call);
    }

    private interface MyAnswer {
        JsonElement answer(JsonObject body, Store store, Store.Account me);
    }

    @Override
    public void register(StandInServer server) {
        // account
        route(server, "userCenter/login/", V3Handler::login);
        route(server, "userCenter/getCheckCode/", V3Handler::sendCode);
        route(server, "userCenter/validateCheckCode/", V3Handler::checkCode);
        route(server, "userCenter/register/", V3Handler::register);
        route(server, "userCenter/resetPassword/", V3Handler::resetPassword);
        // home, search, library
        route(server, "index/banner/", (body, store, call) -> {
            JsonObject top = new JsonObject();
            top.add("banner", array(copies(store.list(BANNERS))));
            top.add("label", array(copies(store.list(LABELS))));
            return ok(top);
        });
        route(server, "index/clickBanner/", (body, store, call) -> record(store, BANNER_CLICKS, body, "bannerId"));
        route(server, "index/getLiveSetting/", V3Handler::liveSetting);
        route(server, "index/newList/", (body, store, call) -> ok(page(sorted(versions(store, v -> true), false, store), body)
                .map(v -> video(store, v, viewer(body, store)))));
        route(server, "index/hotList/", (body, store, call) -> ok(page(sorted(versions(store, v -> true), true, store), body)
                .map(v -> video(store, v, viewer(body, store)))));
        route(server, "index/search/", V3Handler::search);
        route(server, "index/getHotSearch/", (body, store, call) -> ok(array(copies(store.list(HOT_SEARCHES)))));
        route(server, "dict/getSearchCriteria/", V3Handler::searchCriteria);
        route(server, "material/videoList/", V3Handler::library);
        // videos
        route(server, "index/videoDetail/", V3Handler::videoDetail);
        route(server, "material/materialDetail/", V3Handler::materialDetail);
        route(server, "index/subtitleDetail/", V3Handler::subtitleDetail);
        route(server, "index/otherSutitle/", V3Handler::otherCaptions);
        route(server, "index/otherDubbing/", V3Handler::otherDubbings);
        route(server, "index/getCommentList/", V3Handler::comments);
        route(server, "index/addComment/", signedIn(V3Handler::addComment));
        route(server, "index/replyComment/", signedIn(V3Handler::replyComment));
        route(server, "index/commentUpvote/", signedIn(V3Handler::praiseComment));
        route(server, "index/upvote/", signedIn(V3Handler::praiseVideo));
        route(server, "index/collect/", signedIn(V3Handler::collect));
        route(server, "index/cancelCollect/", signedIn(V3Handler::cancelCollect));
        route(server, "index/share/", (body, store, call) -> record(store, SHARES, body, "videoId", "dubbingId", "transUserId", "language"));
        route(server, "index/playVideo/", (body, store, call) -> record(store, PLAYS, body, "videoId", "dubbingId", "transUserId", "transLang"));
        route(server, "userCenter/getToken/", V3Handler::uploadToken);
        route(server, "material/addDubbing/", signedIn(V3Handler::addDubbing));
        route(server, "userCenter/updateDubbing/", signedIn(V3Handler::updateDubbing));
        route(server, "material/addSubtitle/", signedIn(V3Handler::addCaption));
        route(server, "userCenter/deleteLocalDubbing/", signedIn(V3Handler::deleteDubbing));
        route(server, "userCenter/deleteLocalSubtitle/", signedIn(V3Handler::deleteCaption));
        // me
        route(server, "userCenter/refreshUserInfo/", signedIn(V3Handler::refreshUser));
        route(server, "userCenter/modifyUserInfo/", signedIn(V3Handler::modifyUser));
        route(server, "userCenter/releaseDubbing/", signedIn((b, s, me) -> myVersions(b, s, me, DUBBINGS, 1)));
        route(server, "userCenter/unReleaseDubbing/", signedIn((b, s, me) -> myVersions(b, s, me, DUBBINGS, 0)));
        route(server, "userCenter/releaseSubtitle/", signedIn((b, s, me) -> myVersions(b, s, me, CAPTIONS, 1)));
        route(server, "userCenter/unReleaseSubtitle/", signedIn((b, s, me) -> myVersions(b, s, me, CAPTIONS, 0)));
        route(server, "userCenter/myFavorites/", signedIn(V3Handler::favorites));
        route(server, "userCenter/myFans/", signedIn((b, s, me) -> follows(b, s, me, true)));
        route(server, "userCenter/myFollows/", signedIn((b, s, me) -> follows(b, s, me, false)));
        route(server, "userCenter/follow/", signedIn(V3Handler::follow));
        route(server, "userCenter/unFollow/", signedIn(V3Handler::unfollow));
        route(server, "userCenter/userHomePage/", (body, store, call) -> userPage(body, store, CAPTIONS));
        route(server, "userCenter/userHomePageDubb/", (body, store, call) -> userPage(body, store, DUBBINGS));
        route(server, "userCenter/taskHall/", (body, store, call) -> ok(array(copies(store.list(TASKS)))));
        route(server, "userCenter/myMsg/", signedIn(V3Handler::messages));
        route(server, "userCenter/queryFeedBacks/", signedIn(V3Handler::feedbackList));
        route(server, "userCenter/setFeedBack/", signedIn(V3Handler::addFeedback));
        route(server, "userCenter/checkVersion/", (body, store, call) -> {
            JsonElement version = store.document(VERSION);
            return ok(version == null ? new JsonObject() : version);
        });
        server.route("app/", V3Handler::page);
    }

    // ---- the envelope and the call ----

    static JsonObject ok(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", "000000");
        response.addProperty("msg", "success");
        response.addProperty("result", 1);
        response.add("data", data);
        return response;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("msg", msg);
        response.addProperty("result", 0);
        return response;
    }

    private static void route(StandInServer server, String path, Answer answer) {
        server.route(path, (call, store) -> {
            String json = new String(call.body, StandardCharsets.UTF_8).trim();
            JsonObject body = json.startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject();
            return answer.answer(body, store, call);
        });
    }

    /** Answers NOT_SIGNED_IN unless the body's authToken is a session. */
    private static Answer signedIn(MyAnswer answer) {
        return (body, store, call) -> {
            Store.Account me = viewer(body, store);
            return me == null ? fail(NOT_SIGNED_IN, "请先登录") : answer.answer(body, store, me);
        };
    }

    private static Store.Account viewer(JsonObject body, Store store) {
        return store.session(str(body, "authToken"));
    }

    /** A field of the body as text, "" where it is missing or null. */
    private static String str(JsonObject body, String name) {
        String value = text(body, name);
        return value == null ? "" : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int nextId(Store store, String list, String idName) {
        int max = 0;
        for (JsonObject item : snapshot(store, list)) {
            max = Math.max(max, integer(item, idName));
        }
        return max + 1;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonElement record(Store store, String list, JsonObject body, String... fields) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", userId(viewer(body, store)));
        for (String field : fields) {
            item.add(field, body.get(field));
        }
        store.list(list).add(item);
        return ok(null);
    }

    /** One page (pageNum from 1, pageSize) of items. */
    private static Page page(List<JsonObject> items, JsonObject body) {
        int size = integer(body, "pageSize") > 0 ? integer(body, "pageSize") : 10;
        int from = Math.max(0, integer(body, "pageNum") - 1) * size;
        return new Page(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static final class Page {
        final List<JsonObject> items;

        Page(List<JsonObject> items) {
            this.items = items;
        }

        JsonArray map(java.util.function.Function<JsonObject, JsonObject> bean) {
            JsonArray array = new JsonArray();
            items.forEach(item -> array.add(bean.apply(item)));
            return array;
        }
    }

    // ---- users ----

    private static String userId(Store.Account account) {
        return account == null ? "" : account.field("translatorId");
    }

    private static String profile(Store.Account account, String name) {
        String value = account == null ? null : account.field(name);
        return value == null ? "" : value;
    }

    private static int count(Store store, String list, Predicate<JsonObject> which) {
        int n = 0;
        for (JsonObject item : snapshot(store, list)) {
            if (which.test(item)) n++;
        }
        return n;
    }

    /** UserBean: the account and, when signing in, its new authToken. */
    private static JsonObject user(Store store, Store.Account account, String token) {
        String id = userId(account);
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("iolid", id);
        user.addProperty("loginName", profile(account, "phone").isEmpty() ? profile(account, "email") : profile(account, "phone"));
        for (String field : new String[]{"nickName", "headPhoto", "birthday", "phone", "email", "gold", "skilledLang"}) {
            user.addProperty(field, profile(account, field));
        }
        user.addProperty("sex", integer(account.profile, "sex"));
        user.addProperty("userGrade", integer(account.profile, "userGrade"));
        user.addProperty("bonusPoints", integer(account.profile, "bonusPoints"));
        user.addProperty("fansCount", count(store, FOLLOWS, f -> id.equals(text(f, "beUserId"))));
        user.addProperty("followCount", count(store, FOLLOWS, f -> id.equals(text(f, "userId"))));
        if (token != null) {
            user.addProperty("authToken", token);
        }
        return user;
    }

    private static JsonElement login(JsonObject body, Store store, Call call) {
        if (!"phone".equalsIgnoreCase(str(body, "loginType"))) {
            return fail(NOT_FOUND, "该第三方账号未绑定");
        }
        Store.Account account = store.account(str(body, "loginName"));
        if (account == null) {
            return fail(NOT_FOUND, "账号不存在");
        }
        if (!str(body, "password").equals(account.password)) {
            return fail(NOT_ALLOWED, "密码错误");
        }
        return ok(user(store, account, store.openSession(account)));
    }

    /** codeType 1 (register) needs a free login name, 2 (find the password) a known one. */
    private static JsonElement sendCode(JsonObject body, Store store, Call call) {
        String loginName = str(body, "loginName");
        if (loginName.isEmpty()) {
            return fail(BAD_REQUEST, "请输入手机号或邮箱");
        }
        boolean known = store.account(loginName) != null;
        if ("1".equals(str(body, "codeType")) && known) {
            return fail(NOT_ALLOWED, "该账号已注册");
        }
        if ("2".equals(str(body, "codeType")) && !known) {
            return fail(NOT_FOUND, "账号不存在");
        }
        store.issueCode(loginName);
        return ok(new JsonObject());
    }

    private static JsonElement checkCode(JsonObject body, Store store, Call call) {
        String loginName = str(body, "loginName");
        if (!store.checkCode(loginName, str(body, "checkCode"))) {
            return fail(BAD_REQUEST, "验证码错误");
        }
        store.useCode(loginName);
        JsonObject verified = new JsonObject();
        verified.addProperty("loginName", loginName);
        store.list(VERIFIED).add(verified);
        return ok(null);
    }

    /** Only a login name whose code was checked first; the new account is signed in. */
    private static JsonElement register(JsonObject body, Store store, Call call) {
        String loginName = str(body, "loginName");
        List<JsonObject> verified = store.list(VERIFIED);
        if (!verified.removeIf(v -> loginName.equals(text(v, "loginName")))) {
            return fail(BAD_REQUEST, "请先验证手机号");
        }
        if (store.account(loginName) != null) {
            return fail(NOT_ALLOWED, "该账号已注册");
        }
        if (str(body, "password").isEmpty() || str(body, "nickName").isEmpty()) {
            return fail(BAD_REQUEST, "请输入密码和昵称");
        }
        Store.Account account = store.addAccount("86", loginName, str(body, "password"));
        account.profile.addProperty("nickName", str(body, "nickName"));
        return ok(user(store, account, store.openSession(account)));
    }

    private static JsonElement resetPassword(JsonObject body, Store store, Call call) {
        String loginName = str(body, "loginName");
        Store.Account account = store.account(loginName);
        if (account == null) {
            return fail(NOT_FOUND, "账号不存在");
        }
        if (!store.checkCode(loginName, str(body, "checkCode"))) {
            return fail(BAD_REQUEST, "验证码错误");
        }
        if (str(body, "password").isEmpty()) {
            return fail(BAD_REQUEST, "请输入新密码");
        }
        store.useCode(loginName);
        account.password = str(body, "password");
        return ok(user(store, account, store.openSession(account)));
    }

    private static JsonElement refreshUser(JsonObject body, Store store, Store.Account me) {
        JsonObject counts = user(store, me, null);
        String id = userId(me);
        counts.addProperty("hasNewFans", 0);
        counts.addProperty("hasNewMsg", count(store, MESSAGES, m -> id.equals(text(m, "userId"))
                && (m.get("read") == null || !m.get("read").getAsBoolean())) > 0 ? 1 : 0);
        return ok(counts);
    }

    /** One field (nick_name, phone, email, head_photo, sex, skilledLang) of my profile. */
    private static JsonElement modifyUser(JsonObject body, Store store, Store.Account me) {
        String[][] fields = {{"nick_name", "nickName"}, {"phone", "phone"}, {"email", "email"},
                {"head_photo", "headPhoto"}, {"sex", "sex"}, {"skilledLang", "skilledLang"}};
        for (String[] field : fields) {
            if (body.has(field[0])) {
                String value = str(body, field[0]);
                if ("nickName".equals(field[1]) && value.isEmpty()) {
                    return fail(BAD_REQUEST, "昵称不能为空");
                }
                Store.Account owner = value.isEmpty() ? null : store.account(value);
                if (("phone".equals(field[1]) || "email".equals(field[1])) && owner != null && owner != me) {
                    return fail(NOT_ALLOWED, "已被其他账号使用");
                }
                if ("sex".equals(field[1])) {
                    me.profile.addProperty("sex", StandInServer.number(value, 0));
                } else {
                    me.profile.addProperty(field[1], value);
                }
                return ok(null);
            }
        }
        return fail(BAD_REQUEST, "没有要修改的资料");
    }

    /** QiniuTokenBean: a token for the storage's uploads (this server) and where the files are fetched from. */
    private static JsonElement uploadToken(JsonObject body, Store store, Call call) {
        if (viewer(body, store) == null) {
            return fail(NOT_SIGNED_IN, "请先登录");
        }
        JsonObject token = new JsonObject();
        token.addProperty("token", UploadHandler.newToken(store));
        token.addProperty("downloadurl", "http://" + call.header("Host") + "/" + UploadHandler.FILES_PATH);
        return ok(token);
    }

    // ---- follows ----

    private static boolean follows(Store store, String follower, String followed) {
        return count(store, FOLLOWS, f -> follower.equals(text(f, "userId")) && followed.equals(text(f, "beUserId"))) > 0;
    }

    private static JsonElement follow(JsonObject body, Store store, Store.Account me) {
        String them = str(body, "beUserId");
        if (them.equals(userId(me)) || store.accountById(them) == null) {
            return fail(NOT_ALLOWED, "不能关注该用户");
        }
        if (!follows(store, userId(me), them)) {
            JsonObject follow = new JsonObject();
            follow.addProperty("userId", userId(me));
            follow.addProperty("beUserId", them);
            follow.addProperty("createTime", now());
            store.list(FOLLOWS).add(follow);
        }
        return ok(null);
    }

    private static JsonElement unfollow(JsonObject body, Store store, Store.Account me) {
        String them = str(body, "beUserId");
        store.list(FOLLOWS).removeIf(f -> userId(me).equals(text(f, "userId")) && them.equals(text(f, "beUserId")));
        return ok(null);
    }

    /** FansUserBean: my fans (fans*) or whom I follow (follow*), newest first. */
    private static JsonElement follows(JsonObject body, Store store, Store.Account me, boolean fans) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : snapshot(store, FOLLOWS)) {
            if (userId(me).equals(text(f, fans ? "beUserId" : "userId"))) {
                Store.Account other = store.accountById(text(f, fans ? "userId" : "beUserId"));
                String prefix = fans ? "fans" : "follow";
                JsonObject row = new JsonObject();
                row.addProperty(prefix + "UserId", userId(other));
                row.addProperty(prefix + "Name", profile(other, "nickName"));
                row.addProperty(prefix + "HeadPhoto", profile(other, "headPhoto"));
                row.addProperty("userGrade", other == null ? 0 : integer(other.profile, "userGrade"));
                row.addProperty("createTime", text(f, "createTime"));
                rows.add(0, row);
            }
        }
        return ok(page(rows, body).map(r -> r));
    }

    /** OtherUserInfoBean: the user, whether I follow them, and a page of their released captions or dubbings. */
    private static JsonElement userPage(JsonObject body, Store store, String made) {
        Store.Account them = store.accountById(str(body, "taUserId"));
        if (them == null) {
            return fail(NOT_FOUND, "用户不存在");
        }
        Store.Account me = viewer(body, store);
        JsonObject info = user(store, them, null);
        info.addProperty("isFollow", me != null && follows(store, userId(me), userId(them)) ? 1 : 0);
        String owner = CAPTIONS.equals(made) ? "transUserId" : "dubbUserId";
        JsonArray videos = page(sorted(versions(store, v -> v.list.equals(made)
                && userId(them).equals(text(v.item, owner))), false, store), body).map(v -> video(store, v, me));
        info.add(CAPTIONS.equals(made) ? "subtitle" : "dubbing", videos);
        return ok(info);
    }

    // ---- videos: materials, captions, dubbings and the versions they make ----

    private static JsonObject material(Store store, int videoId) {
        for (JsonObject material : snapshot(store, MATERIALS)) {
            if (integer(material, "videoId") == videoId) return material;
        }
        return null;
    }

    private static JsonObject caption(Store store, int videoId, String transUserId, String transLang) {
        for (JsonObject caption : snapshot(store, CAPTIONS)) {
            if (integer(caption, "videoId") == videoId && transUserId.equals(text(caption, "transUserId"))
                    && transLang.equals(text(caption, "transLang"))) return caption;
        }
        return null;
    }

    private static JsonObject dubbing(Store store, int dubbingId) {
        for (JsonObject dubbing : snapshot(store, DUBBINGS)) {
            if (integer(dubbing, "dubbingId") == dubbingId) return dubbing;
        }
        return null;
    }

    /** A released caption or dubbing (an item of list CAPTIONS or DUBBINGS). */
    private static final class Version {
        final String list;
        final JsonObject item;

        Version(String list, JsonObject item) {
            this.list = list;
            this.item = item;
        }

        int videoId() {
            return integer(item, "videoId");
        }

        int dubbingId() {
            return integer(item, "dubbingId");
        }

        String transUserId() {
            String id = text(item, "transUserId");
            return id == null ? "" : id;
        }

        /** The caption's language; a dubbing of the source captions has none. */
        String transLang() {
            String lang = text(item, CAPTIONS.equals(list) ? "transLang" : "language");
            return lang == null || transUserId().isEmpty() ? "" : lang;
        }

        /** Whether a praise, favourite, comment or play (videoId, dubbingId, transUserId, transLang) is of it. */
        boolean is(JsonObject about) {
            return integer(about, "videoId") == videoId() && integer(about, "dubbingId") == dubbingId()
                    && transUserId().equals(str(about, "transUserId")) && transLang().equals(str(about, "transLang"));
        }
    }

    private static List<Version> versions(Store store, Predicate<Version> which) {
        List<Version> versions = new ArrayList<>();
        for (String list : new String[]{CAPTIONS, DUBBINGS}) {
            for (JsonObject item : snapshot(store, list)) {
                Version version = new Version(list, item);
                if (integer(item, "isRelease") == 1 && which.test(version)) versions.add(version);
            }
        }
        return versions;
    }

    private static List<JsonObject> sorted(List<Version> versions, boolean hot, Store store) {
        List<Version> sorted = new ArrayList<>(versions);
        Comparator<Version> newest = Comparator.comparing(v -> str(v.item, "time"));
        sorted.sort(hot ? Comparator.<Version>comparingInt(v -> count(store, PLAYS, v::is)).thenComparing(newest).reversed()
                : newest.reversed());
        List<JsonObject> keys = new ArrayList<>();
        for (Version version : sorted) {
            JsonObject key = new JsonObject();
            key.addProperty("list", version.list);
            key.add("item", version.item);
            keys.add(key);
        }
        return keys;
    }

    private static JsonObject video(Store store, JsonObject key, Store.Account viewer) {
        return video(store, new Version(text(key, "list"), key.getAsJsonObject("item")), viewer);
    }

    /** VideoBean of a version: the source video, its captions with the translation, the dubbing, the counts. */
    private static JsonObject video(Store store, Version version, Store.Account viewer) {
        JsonObject material = material(store, version.videoId());
        JsonObject caption = version.transUserId().isEmpty() ? null
                : caption(store, version.videoId(), version.transUserId(), version.transLang());
        JsonObject dubbing = DUBBINGS.equals(version.list) ? version.item : null;
        JsonObject bean = materialBean(store, material, caption, viewer);
        bean.addProperty("isMaterial", 0);
        if (caption != null) {
            Store.Account translator = store.accountById(version.transUserId());
            bean.addProperty("userId", version.transUserId());
            bean.addProperty("transLang", version.transLang());
            bean.addProperty("transName", profile(translator, "nickName"));
            bean.addProperty("transUserGrade", translator == null ? 0 : integer(translator.profile, "userGrade"));
        }
        if (dubbing != null) {
            Store.Account dubber = store.accountById(text(dubbing, "dubbUserId"));
            bean.addProperty("dubbingId", version.dubbingId());
            bean.addProperty("dubbingPath", text(dubbing, "dubbingPath"));
            bean.addProperty("dubbUserId", text(dubbing, "dubbUserId"));
            bean.addProperty("dubbName", profile(dubber, "nickName"));
            bean.addProperty("dubbUserGrade", dubber == null ? 0 : integer(dubber.profile, "userGrade"));
        }
        JsonObject praise = null;
        for (JsonObject p : snapshot(store, PRAISES)) {
            if (version.is(p) && userId(viewer).equals(text(p, "userId"))) praise = p;
        }
        bean.addProperty("upvoteCount", count(store, PRAISES, version::is));
        bean.addProperty("isUpvote", praise == null ? 0 : 1);
        bean.addProperty("upvoteId", praise == null ? 0 : integer(praise, "upvoteId"));
        bean.addProperty("favoriteId", favoriteId(store, viewer, f -> integer(f, "isMaterial") == 0 && version.is(f)));
        bean.addProperty("playNum", count(store, PLAYS, version::is));
        List<JsonObject> comments = comments(store, version::is, Integer.MAX_VALUE);
        bean.addProperty("commentCount", comments.size());
        bean.add("comment", array(comments.subList(0, Math.min(10, comments.size()))));
        bean.addProperty("time", text(version.item, "time"));
        return bean;
    }

    /** VideoBean of a source video (with one caption's translation when given). */
    private static JsonObject materialBean(Store store, JsonObject material, JsonObject caption, Store.Account viewer) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"videoId", "name", "picPath", "videoPath", "videoPathWithoutVoice", "language",
                "introduction", "duration", "source", "time"}) {
            bean.add(field, material.get(field));
        }
        JsonArray lines = new JsonArray();
        JsonArray source = material.getAsJsonArray("subtitle");
        for (JsonElement element : source == null ? new JsonArray() : source) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            line.addProperty("otherSrtBody", caption == null ? "" : translation(caption, integer(line, "subtitleId")));
            lines.add(line);
        }
        bean.add("subtitle", lines);
        int videoId = integer(material, "videoId");
        int captions = count(store, CAPTIONS, c -> integer(c, "videoId") == videoId && integer(c, "isRelease") == 1);
        int dubbings = count(store, DUBBINGS, d -> integer(d, "videoId") == videoId && integer(d, "isRelease") == 1);
        bean.addProperty("transCount", captions);
        bean.addProperty("dubbCount", dubbings);
        bean.addProperty("tpiCount", captions + dubbings);
        bean.addProperty("isMaterial", 1);
        bean.addProperty("favoriteId", favoriteId(store, viewer, f -> integer(f, "isMaterial") == 1
                && integer(f, "videoId") == videoId));
        Set<String> mine = new LinkedHashSet<>();
        for (JsonObject c : snapshot(store, CAPTIONS)) {
            if (integer(c, "videoId") == videoId && viewer != null && userId(viewer).equals(text(c, "transUserId"))) {
                mine.add(text(c, "transLang"));
            }
        }
        bean.addProperty("userTransLang", String.join(",", mine));
        return bean;
    }

    private static String translation(JsonObject caption, int subtitleId) {
        for (JsonElement line : caption.getAsJsonArray("lines")) {
            if (integer(line.getAsJsonObject(), "subtitleId") == subtitleId) {
                return text(line.getAsJsonObject(), "otherSrtBody");
            }
        }
        return "";
    }

    private static int favoriteId(Store store, Store.Account viewer, Predicate<JsonObject> which) {
        for (JsonObject f : snapshot(store, FAVORITES)) {
            if (viewer != null && userId(viewer).equals(text(f, "userId")) && which.test(f)) {
                return integer(f, "favoriteId");
            }
        }
        return 0;
    }

    /** The version a request names (videoId, dubbingId, transUserId and transLang or language). */
    private static Version named(Store store, JsonObject body) {
        int videoId = integer(body, "videoId");
        int dubbingId = integer(body, "dubbingId");
        if (dubbingId > 0) {
            JsonObject dubbing = dubbing(store, dubbingId);
            return dubbing == null || integer(dubbing, "videoId") != videoId ? null : new Version(DUBBINGS, dubbing);
        }
        String lang = body.has("transLang") ? str(body, "transLang") : str(body, "language");
        JsonObject caption = caption(store, videoId, str(body, "transUserId"), lang);
        if (caption != null) {
            return new Version(CAPTIONS, caption);
        }
        if (material(store, videoId) == null) {
            return null;
        }
        JsonObject original = new JsonObject();
        original.addProperty("videoId", videoId);
        return new Version(CAPTIONS, original);
    }

    private static JsonElement videoDetail(JsonObject body, Store store, Call call) {
        Version version = named(store, body);
        return version == null ? fail(NOT_FOUND, "视频不存在") : ok(video(store, version, viewer(body, store)));
    }

    private static JsonElement materialDetail(JsonObject body, Store store, Call call) {
        JsonObject material = material(store, integer(body, "videoId"));
        if (material == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        JsonObject caption = caption(store, integer(body, "videoId"), str(body, "transUserId"), str(body, "language"));
        return ok(materialBean(store, material, caption, viewer(body, store)));
    }

    /** A caption to dub or go on translating, released or not. */
    private static JsonElement subtitleDetail(JsonObject body, Store store, Call call) {
        JsonObject material = material(store, integer(body, "videoId"));
        if (material == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        JsonObject caption = caption(store, integer(body, "videoId"), str(body, "transUserId"), str(body, "transLang"));
        JsonObject bean = materialBean(store, material, caption, viewer(body, store));
        bean.addProperty("userId", str(body, "transUserId"));
        bean.addProperty("transLang", str(body, "transLang"));
        return ok(bean);
    }

    private static JsonElement search(JsonObject body, Store store, Call call) {
        String keyword = str(body, "keyword");
        int label = integer(body, "labelType");
        List<Version> found = versions(store, v -> {
            JsonObject material = material(store, v.videoId());
            return material != null && str(material, "name").contains(keyword)
                    && (label == 0 || integer(material, "labelType") == label);
        });
        return ok(page(sorted(found, false, store), body).map(v -> video(store, v, viewer(body, store))));
    }

    private static JsonElement searchCriteria(JsonObject body, Store store, Call call) {
        Set<String> types = new LinkedHashSet<>();
        Set<String> languages = new LinkedHashSet<>();
        for (JsonObject material : snapshot(store, MATERIALS)) {
            if (text(material, "videoType") != null) types.add(text(material, "videoType"));
            if (text(material, "language") != null) languages.add(text(material, "language"));
        }
        JsonObject criteria = new JsonObject();
        criteria.add("type", names(types));
        criteria.add("language", names(languages));
        return ok(criteria);
    }

    private static JsonArray names(Set<String> names) {
        JsonArray items = new JsonArray();
        for (String name : names) {
            JsonObject item = new JsonObject();
            item.addProperty("name", name);
            items.add(item);
        }
        return items;
    }

    /** Source videos by name, type and language; hotNew 1 = most captions and dubbings first, else newest. */
    private static JsonElement library(JsonObject body, Store store, Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject material : snapshot(store, MATERIALS)) {
            if (str(material, "name").contains(str(body, "name"))
                    && (str(body, "type").isEmpty() || str(body, "type").equals(str(material, "videoType")))
                    && (str(body, "language").isEmpty() || str(body, "language").equals(str(material, "language")))) {
                found.add(materialBean(store, material, null, viewer(body, store)));
            }
        }
        Comparator<JsonObject> newest = Comparator.comparing(m -> str(m, "time"));
        found.sort(integer(body, "hotNew") == 1 ? Comparator.<JsonObject>comparingInt(m -> integer(m, "tpiCount"))
                .thenComparing(newest).reversed() : newest.reversed());
        return ok(page(found, body).map(m -> m));
    }

    /** JoinUserBean of each released caption of the video. */
    private static JsonElement otherCaptions(JsonObject body, Store store, Call call) {
        JsonArray joiners = new JsonArray();
        for (Version v : versions(store, v -> CAPTIONS.equals(v.list) && v.videoId() == integer(body, "videoId"))) {
            joiners.add(joiner(store, v, store.accountById(v.transUserId()), "transUserGrade", viewer(body, store)));
        }
        return ok(joiners);
    }

    /** JoinUserBean of each released dubbing of the video. */
    private static JsonElement otherDubbings(JsonObject body, Store store, Call call) {
        JsonArray joiners = new JsonArray();
        for (Version v : versions(store, v -> DUBBINGS.equals(v.list) && v.videoId() == integer(body, "videoId"))) {
            joiners.add(joiner(store, v, store.accountById(text(v.item, "dubbUserId")), "dubbUserGrade", viewer(body, store)));
        }
        return ok(joiners);
    }

    private static JsonObject joiner(Store store, Version v, Store.Account who, String gradeName, Store.Account viewer) {
        JsonObject joiner = new JsonObject();
        joiner.addProperty("userPhoto", profile(who, "headPhoto"));
        joiner.addProperty("userName", profile(who, "nickName"));
        joiner.addProperty("userId", userId(who));
        joiner.addProperty("videoId", v.videoId());
        joiner.addProperty("dubbingId", v.dubbingId());
        joiner.addProperty("transUserId", v.transUserId());
        joiner.addProperty("transLang", v.transLang());
        joiner.addProperty(gradeName, who == null ? 0 : integer(who.profile, "userGrade"));
        joiner.addProperty("upvoteCount", count(store, PRAISES, v::is));
        joiner.addProperty("isUpvote", count(store, PRAISES, p -> v.is(p) && userId(viewer).equals(text(p, "userId"))) > 0 ? 1 : 0);
        return joiner;
    }

    // ---- comments, praises, favourites ----

    /** VideoCommentBean of the version's comments, newest first. */
    private static List<JsonObject> comments(Store store, Predicate<JsonObject> which, int beforeId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : snapshot(store, COMMENTS)) {
            if (which.test(c) && integer(c, "commentId") < beforeId) {
                Store.Account writer = store.accountById(text(c, "userId"));
                JsonObject bean = c.deepCopy();
                bean.remove("praisedBy");
                bean.addProperty("userName", profile(writer, "nickName"));
                bean.addProperty("headPhoto", profile(writer, "headPhoto"));
                bean.addProperty("userGrade", writer == null ? 0 : integer(writer.profile, "userGrade"));
                bean.addProperty("upvoteCount", c.has("praisedBy") ? c.getAsJsonArray("praisedBy").size() : 0);
                found.add(0, bean);
            }
        }
        return found;
    }

    private static JsonElement comments(JsonObject body, Store store, Call call) {
        Version version = named(store, body);
        if (version == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        int before = integer(body, "commentId") > 0 ? integer(body, "commentId") : Integer.MAX_VALUE;
        List<JsonObject> page = comments(store, version::is, before);
        int size = integer(body, "pageSize") > 0 ? integer(body, "pageSize") : 10;
        return ok(array(page.subList(0, Math.min(size, page.size()))));
    }

    private static JsonObject comment(Store store, Store.Account me, Version version, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("commentId", nextId(store, COMMENTS, "commentId"));
        comment.addProperty("videoId", version.videoId());
        comment.addProperty("dubbingId", version.dubbingId());
        comment.addProperty("transUserId", version.transUserId());
        comment.addProperty("transLang", version.transLang());
        comment.addProperty("userId", userId(me));
        comment.addProperty("content", content);
        comment.addProperty("createTime", now());
        return comment;
    }

    private static JsonElement addComment(JsonObject body, Store store, Store.Account me) {
        Version version = named(store, body);
        if (version == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        if (str(body, "content").trim().isEmpty()) {
            return fail(BAD_REQUEST, "评论不能为空");
        }
        JsonObject comment = comment(store, me, version, str(body, "content"));
        store.list(COMMENTS).add(comment);
        return ok(comment);
    }

    /** A reply: a comment on the same version carrying the answered one's writer and text. */
    private static JsonElement replyComment(JsonObject body, Store store, Store.Account me) {
        JsonObject answered = null;
        for (JsonObject c : snapshot(store, COMMENTS)) {
            if (integer(c, "commentId") == integer(body, "commentId")) answered = c;
        }
        if (answered == null) {
            return fail(NOT_FOUND, "评论不存在");
        }
        if (str(body, "content").trim().isEmpty()) {
            return fail(BAD_REQUEST, "回复不能为空");
        }
        Version version = named(store, answered);
        JsonObject reply = comment(store, me, version, str(body, "content"));
        reply.addProperty("orgUserName", profile(store.accountById(text(answered, "userId")), "nickName"));
        reply.addProperty("orgContent", text(answered, "content"));
        store.list(COMMENTS).add(reply);
        return ok(reply);
    }

    private static JsonElement praiseComment(JsonObject body, Store store, Store.Account me) {
        for (JsonObject c : snapshot(store, COMMENTS)) {
            if (integer(c, "commentId") == integer(body, "commentId")) {
                synchronized (store.list(COMMENTS)) {
                    if (!c.has("praisedBy")) c.add("praisedBy", new JsonArray());
                    for (JsonElement by : c.getAsJsonArray("praisedBy")) {
                        if (by.getAsString().equals(userId(me))) return fail(NOT_ALLOWED, "已点过赞");
                    }
                    c.getAsJsonArray("praisedBy").add(userId(me));
                }
                return ok(null);
            }
        }
        return fail(NOT_FOUND, "评论不存在");
    }

    private static JsonElement praiseVideo(JsonObject body, Store store, Store.Account me) {
        Version version = named(store, body);
        if (version == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        if (count(store, PRAISES, p -> version.is(p) && userId(me).equals(text(p, "userId"))) > 0) {
            return fail(NOT_ALLOWED, "已点过赞");
        }
        JsonObject praise = about(version);
        praise.addProperty("upvoteId", nextId(store, PRAISES, "upvoteId"));
        praise.addProperty("userId", userId(me));
        store.list(PRAISES).add(praise);
        return ok(null);
    }

    private static JsonObject about(Version version) {
        JsonObject about = new JsonObject();
        about.addProperty("videoId", version.videoId());
        about.addProperty("dubbingId", version.dubbingId());
        about.addProperty("transUserId", version.transUserId());
        about.addProperty("transLang", version.transLang());
        return about;
    }

    /** A version (a request with dubbingId) or a source video (videoId alone); collecting twice keeps one. */
    private static JsonElement collect(JsonObject body, Store store, Store.Account me) {
        boolean isMaterial = !body.has("dubbingId");
        Version version = isMaterial ? null : named(store, body);
        if (material(store, integer(body, "videoId")) == null || (!isMaterial && version == null)) {
            return fail(NOT_FOUND, "视频不存在");
        }
        int id = favoriteId(store, me, f -> isMaterial ? integer(f, "isMaterial") == 1 && integer(f, "videoId") == integer(body, "videoId")
                : integer(f, "isMaterial") == 0 && version.is(f));
        if (id == 0) {
            JsonObject favorite = isMaterial ? new JsonObject() : about(version);
            id = nextId(store, FAVORITES, "favoriteId");
            favorite.addProperty("favoriteId", id);
            favorite.addProperty("videoId", integer(body, "videoId"));
            favorite.addProperty("userId", userId(me));
            favorite.addProperty("isMaterial", isMaterial ? 1 : 0);
            favorite.addProperty("time", now());
            store.list(FAVORITES).add(favorite);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("favoriteId", id);
        return ok(answer);
    }

    private static JsonElement cancelCollect(JsonObject body, Store store, Store.Account me) {
        boolean removed = store.list(FAVORITES).removeIf(f -> integer(f, "favoriteId") == integer(body, "favoriteId")
                && userId(me).equals(text(f, "userId")));
        return removed ? ok(null) : fail(NOT_FOUND, "收藏不存在");
    }

    /** My favourites, newest first: source videos (isMaterial 1) and versions. */
    private static JsonElement favorites(JsonObject body, Store store, Store.Account me) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : snapshot(store, FAVORITES)) {
            if (!userId(me).equals(text(f, "userId"))) continue;
            JsonObject material = material(store, integer(f, "videoId"));
            if (integer(f, "isMaterial") == 1 && material != null) {
                rows.add(0, materialBean(store, material, null, me));
            } else if (integer(f, "isMaterial") == 0) {
                Version version = named(store, f);
                if (version != null) rows.add(0, video(store, version, me));
            }
        }
        return ok(page(rows, body).map(r -> r));
    }

    // ---- what I make: dubbings and captions ----

    private static JsonElement addDubbing(JsonObject body, Store store, Store.Account me) {
        if (material(store, integer(body, "videoId")) == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        if (str(body, "dubbingPath").isEmpty()) {
            return fail(BAD_REQUEST, "请先上传配音");
        }
        JsonObject dubbing = new JsonObject();
        int id = nextId(store, DUBBINGS, "dubbingId");
        dubbing.addProperty("dubbingId", id);
        dubbing.addProperty("videoId", integer(body, "videoId"));
        dubbing.addProperty("dubbUserId", userId(me));
        dubbing.addProperty("transUserId", str(body, "transUserId"));
        dubbing.addProperty("language", str(body, "language"));
        dubbing.addProperty("dubbingPath", str(body, "dubbingPath"));
        dubbing.addProperty("isRelease", integer(body, "isRelease"));
        dubbing.addProperty("time", now());
        store.list(DUBBINGS).add(dubbing);
        JsonObject answer = new JsonObject();
        answer.addProperty("dubbingId", id);
        return ok(answer);
    }

    private static JsonElement updateDubbing(JsonObject body, Store store, Store.Account me) {
        JsonObject dubbing = dubbing(store, integer(body, "dubbingId"));
        if (dubbing == null || !userId(me).equals(text(dubbing, "dubbUserId"))) {
            return fail(NOT_FOUND, "配音不存在");
        }
        synchronized (store.list(DUBBINGS)) {
            if (!str(body, "dubbingPath").isEmpty()) dubbing.addProperty("dubbingPath", str(body, "dubbingPath"));
            dubbing.addProperty("isRelease", integer(body, "isRelease"));
            dubbing.addProperty("time", now());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("dubbingId", integer(dubbing, "dubbingId"));
        return ok(answer);
    }

    /** My caption of the video in the language, replacing an earlier one; every line must be translated. */
    private static JsonElement addCaption(JsonObject body, Store store, Store.Account me) {
        JsonObject material = material(store, integer(body, "videoId"));
        if (material == null) {
            return fail(NOT_FOUND, "视频不存在");
        }
        if (str(body, "language").isEmpty() || str(body, "language").equals(str(material, "language"))) {
            return fail(BAD_REQUEST, "请选择翻译语种");
        }
        JsonArray lines = new JsonArray();
        JsonArray given = body.has("subtitle") ? body.getAsJsonArray("subtitle") : new JsonArray();
        for (JsonElement element : material.getAsJsonArray("subtitle")) {
            int subtitleId = integer(element.getAsJsonObject(), "subtitleId");
            String content = "";
            for (JsonElement g : given) {
                if (integer(g.getAsJsonObject(), "subtitleId") == subtitleId) content = str(g.getAsJsonObject(), "content");
            }
            if (content.trim().isEmpty()) {
                return fail(BAD_REQUEST, "还有未翻译的字幕");
            }
            JsonObject line = new JsonObject();
            line.addProperty("subtitleId", subtitleId);
            line.addProperty("otherSrtBody", content);
            lines.add(line);
        }
        JsonObject caption = new JsonObject();
        caption.addProperty("videoId", integer(body, "videoId"));
        caption.addProperty("transUserId", userId(me));
        caption.addProperty("transLang", str(body, "language"));
        caption.addProperty("isRelease", integer(body, "isRelease"));
        caption.addProperty("time", now());
        caption.add("lines", lines);
        List<JsonObject> captions = store.list(CAPTIONS);
        captions.removeIf(c -> integer(c, "videoId") == integer(body, "videoId") && userId(me).equals(text(c, "transUserId"))
                && str(body, "language").equals(text(c, "transLang")));
        captions.add(caption);
        return ok(null);
    }

    private static JsonElement deleteDubbing(JsonObject body, Store store, Store.Account me) {
        boolean removed = store.list(DUBBINGS).removeIf(d -> integer(d, "dubbingId") == integer(body, "dubbingId")
                && userId(me).equals(text(d, "dubbUserId")));
        return removed ? ok(null) : fail(NOT_FOUND, "配音不存在");
    }

    private static JsonElement deleteCaption(JsonObject body, Store store, Store.Account me) {
        boolean removed = store.list(CAPTIONS).removeIf(c -> integer(c, "videoId") == integer(body, "videoId")
                && userId(me).equals(text(c, "transUserId")) && str(body, "transLang").equals(text(c, "transLang")));
        return removed ? ok(null) : fail(NOT_FOUND, "字幕不存在");
    }

    /** My captions or dubbings, released (1) or not (0), newest first. */
    private static JsonElement myVersions(JsonObject body, Store store, Store.Account me, String list, int released) {
        String owner = CAPTIONS.equals(list) ? "transUserId" : "dubbUserId";
        List<Version> mine = new ArrayList<>();
        for (JsonObject item : snapshot(store, list)) {
            if (userId(me).equals(text(item, owner)) && integer(item, "isRelease") == released) {
                mine.add(new Version(list, item));
            }
        }
        return ok(page(sorted(mine, false, store), body).map(v -> video(store, v, me)));
    }

    // ---- messages, feedback, settings ----

    /** My messages, newest first; reading them clears the red point. */
    private static JsonElement messages(JsonObject body, Store store, Store.Account me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : snapshot(store, MESSAGES)) {
            if (userId(me).equals(text(m, "userId"))) {
                synchronized (store.list(MESSAGES)) {
                    m.addProperty("read", true);
                }
                mine.add(0, m.deepCopy());
            }
        }
        return ok(page(mine, body).map(m -> m));
    }

    private static JsonElement feedbackList(JsonObject body, Store store, Store.Account me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject f : copies(store.list(FEEDBACK))) {
            if (userId(me).equals(text(f, "userId"))) mine.add(0, f);
        }
        return ok(page(mine, body).map(f -> f));
    }

    private static JsonElement addFeedback(JsonObject body, Store store, Store.Account me) {
        if (str(body, "contentFeedback").trim().isEmpty()) {
            return fail(BAD_REQUEST, "请输入反馈内容");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", userId(me));
        feedback.addProperty("contentFeedback", str(body, "contentFeedback"));
        feedback.addProperty("feedbackTime", now());
        store.list(FEEDBACK).add(feedback);
        return ok(null);
    }

    private static JsonElement liveSetting(JsonObject body, Store store, Call call) {
        JsonElement setting = store.document(LIVE_SETTING);
        JsonObject answer = new JsonObject();
        if (setting == null) {
            JsonObject hidden = new JsonObject();
            hidden.addProperty("isShow", 0);
            setting = hidden;
        }
        answer.add("liveSetting", setting);
        return ok(answer);
    }

    /** A stored web page (rules, about) as HTML; 404 for any other path. */
    private static JsonElement page(Call call, Store store) {
        for (JsonObject page : snapshot(store, PAGES)) {
            if (call.path.equals(text(page, "path"))) {
                call.bytes = str(page, "html").getBytes(StandardCharsets.UTF_8);
                call.bytesType = "text/html; charset=utf-8";
                return null;
            }
        }
        call.status = 404;
        return fail(NOT_FOUND, "no such page");
    }
}
