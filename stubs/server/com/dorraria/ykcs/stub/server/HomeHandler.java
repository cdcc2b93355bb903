// Local stand-in for the app's backend: the Home tab (the home feed's modules, the hot ranking, the job list),
// search, the recommended translators to follow and the older index page (top, recommended, head, job offers),
// answered from the Store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class HomeHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets). Articles are MineHandler.ARTICLES; only published ones
     * (state 2) are shown, with {articleId, translatorId, articleType (1 picture, 2 text, 3 audio, 4 video),
     * title, text, className, imgUrl, imgUrlMin, videoImgUrl, videoUrl, fileSize, duration, readCount,
     * upvoteCount, commentCount, releaseTime, top (the pinned one)}; author and authorImg come from the
     * owner's profile where the article has none. BANNERS {imgUrl, pageUrl, articleId, articleType, videoUrl}.
     * ACTIVITIES {activityType, data, activityImg, imgUrl, title, pageUrl}. JOBS {jobId, jobName, jobImg,
     * jobCity, salary, salaryUnit, jobQualifications, diplomaRequire, isAbroad, tags [..], className,
     * releaseTime}: the job list pages them in stored order (pageIndex = place in the list). Lives are
     * LiveHandler.LIVES.
     */
    public static final String BANNERS = "banners";
    public static final String ACTIVITIES = "activities";
    public static final String JOBS = "jobs";
    /**
     * Document: the H5 app's page (a JSON string of HTML) served under static/, where every H5 screen the app
     * opens lives (static/#/workDetail, static/#/wikiLive ...: the part after # stays in the browser).
     */
    public static final String H5_PAGE = "h5Page";

    /** How many articles the hot ranking and the home page's hot module hold. */
    static final int HOT_SIZE = 10;
    /** How many entries each home page module holds. */
    static final int MODULE_SIZE = 4;
    static final int PAGE_SIZE = 10;

    @Override
    public void register(StandInServer server) {
        server.route("static/", (call, store) -> {
            JsonElement page = store.document(H5_PAGE);
            if (page == null) {
                call.status = 404;
                return StandInServer.fail("404", "no H5 page stored");
            }
            call.bytes = page.getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
            call.bytesType = "text/html; charset=utf-8";
            return null;
        });
        server.route("me7/community/index", HomeHandler::homePage);
        server.route("me7/community/index/hotList", (call, store) -> ok(page(hot(store, HOT_SIZE), 1, 0)));
        server.route("me7/work/getWorkList", HomeHandler::jobs);
        server.route("me7/community/search/search", HomeHandler::search);
        server.route("me7/community/follow/indexList", signedIn(HomeHandler::recommendedTranslators));
        server.route("me7/community/index/top", (call, store) -> {
            List<JsonObject> articles = published(store);
            JsonObject top = null;
            for (JsonObject article : articles) {
                if (article.has("top") && article.get("top").getAsBoolean()) {
                    top = article;
                }
            }
            return ok(top != null ? top : articles.isEmpty() ? null : hot(store, 1).get(0));
        });
        server.route("me7/community/index/recommendList", (call, store) ->
                ok(page(published(store), number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE))));
        server.route("me7/community/index/info", (call, store) -> {
            JsonObject head = new JsonObject();
            head.add("banner", array(store.list(BANNERS)));
            head.add("activity", array(store.list(ACTIVITIES)));
            return ok(head);
        });
        server.route("me7/community/index/workList", (call, store) -> {
            List<JsonObject> offers = new ArrayList<>();
            for (JsonObject job : copy(store.list(JOBS))) {
                JsonObject offer = new JsonObject();
                offer.addProperty("taskId", text(job, "jobId"));
                offer.addProperty("className", text(job, "className"));
                offer.addProperty("title", text(job, "jobName"));
                offer.addProperty("imgUrl", text(job, "jobImg"));
                offer.addProperty("releaseTime", job.has("releaseTime") ? job.get("releaseTime").getAsLong() : 0L);
                offers.add(offer);
            }
            return ok(page(offers, number(call.param("pageNum"), 1), number(call.param("size"), PAGE_SIZE)));
        });
    }

    // ---- articles ----

    /** Published articles, newest first, each with its author's name and picture. */
    static List<JsonObject> published(Store store) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject article : copy(store.list(MineHandler.ARTICLES))) {
            if (integer(article, "state") == 2) {
                shown.add(withAuthor(store, article));
            }
        }
        shown.sort(Comparator.comparingLong((JsonObject a) -> time(a, "releaseTime")).reversed());
        return shown;
    }

    static JsonObject withAuthor(Store store, JsonObject article) {
        JsonObject item = article.deepCopy();
        Store.Account author = store.accountById(text(article, "translatorId"));
        if (author != null) {
            if (!item.has("author")) {
                item.addProperty("author", author.field("nickname"));
            }
            if (!item.has("authorImg")) {
                item.addProperty("authorImg", author.field("headPortrait"));
            }
        }
        return item;
    }

    /** The most read published articles, most read first. */
    static List<JsonObject> hot(Store store, int size) {
        List<JsonObject> articles = published(store);
        articles.sort(Comparator.comparingInt((JsonObject a) -> integer(a, "readCount")).reversed());
        return new ArrayList<>(articles.subList(0, Math.min(size, articles.size())));
    }

    // ---- the home feed ----

    /**
     * HomePageBean: the modules of the home feed, each {moduleType, moduleName, list}. The banner module is
     * always there (the app falls back to its placeholder when it is empty); the others only when they have
     * entries. Article and replay entries alternate between the large (0) and small (1) picture layout.
     */
    private static JsonElement homePage(Call call, Store store) {
        JsonArray modules = new JsonArray();
        modules.add(module("banner", "", copy(store.list(BANNERS))));
        addModule(modules, "hot", "热门文章", hot(store, MODULE_SIZE));
        List<JsonObject> onAir = new ArrayList<>();
        List<JsonObject> replays = new ArrayList<>();
        for (JsonObject live : LiveHandler.lives(store)) {
            JsonObject entry = live.deepCopy();
            entry.addProperty("liveType", integer(live, "type"));
            if (LiveHandler.isOver(live)) {
                replays.add(entry);
            } else {
                onAir.add(entry);
            }
        }
        addModule(modules, "liveNotice", "直播预告", first(onAir));
        List<JsonObject> articles = first(published(store));
        alternate(articles);
        addModule(modules, "article", "推荐阅读", articles);
        List<JsonObject> works = new ArrayList<>();
        for (JsonObject job : first(copy(store.list(JOBS)))) {
            JsonObject work = new JsonObject();
            work.addProperty("taskId", text(job, "jobId"));
            work.addProperty("workName", text(job, "jobName"));
            work.addProperty("workRequire", text(job, "jobQualifications"));
            work.addProperty("workImg", text(job, "jobImg"));
            work.addProperty("releaseTime", time(job, "releaseTime"));
            works.add(work);
        }
        addModule(modules, "work", "任务悬赏", works);
        List<JsonObject> pastLives = first(replays);
        alternate(pastLives);
        addModule(modules, "livePlayBack", "往期回顾", pastLives);
        addModule(modules, "activity", "活动推荐", first(copy(store.list(ACTIVITIES))));
        JsonObject home = new JsonObject();
        home.add("list", modules);
        return ok(home);
    }

    private static void addModule(JsonArray modules, String type, String name, List<JsonObject> list) {
        if (!list.isEmpty()) {
            modules.add(module(type, name, list));
        }
    }

    private static JsonObject module(String type, String name, List<JsonObject> list) {
        JsonObject module = new JsonObject();
        module.addProperty("moduleType", type);
        module.addProperty("moduleName", name);
        module.add("list", array(list));
        return module;
    }

    private static List<JsonObject> first(List<JsonObject> items) {
        return new ArrayList<>(items.subList(0, Math.min(MODULE_SIZE, items.size())));
    }

    private static void alternate(List<JsonObject> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("itemType", i % 2);
        }
    }

    // ---- jobs ----

    /** NewWorkListBean pages; pageIndex is the last entry's place the app got, 0 for the first page. */
    private static JsonElement jobs(Call call, Store store) {
        List<JsonObject> jobs = copy(store.list(JOBS));
        int from = Math.max(0, number(call.param("pageIndex"), 0));
        List<JsonObject> shown = new ArrayList<>();
        for (int i = from; i < jobs.size() && shown.size() < PAGE_SIZE; i++) {
            JsonObject job = jobs.get(i).deepCopy();
            job.addProperty("pageIndex", i + 1);
            shown.add(job);
        }
        return ok(page(shown, 1, 0));
    }

    // ---- search ----

    /**
     * SearchResultBean pages: articles whose title or text holds the words (type article), translators whose
     * nickname holds them (type user), or both (type all); the private-letter search (source chat) finds
     * translators only. Found entries have dataSource "search"; when the first page finds nothing, the most
     * read articles come instead as "recommend".
     */
    private static JsonElement search(Call call, Store store) {
        String words = call.param("wd") == null ? "" : call.param("wd").trim();
        String type = "chat".equals(call.param("source")) ? "user" : String.valueOf(call.param("type"));
        int pageNum = number(call.param("pageNum"), 1);
        int size = number(call.param("size"), PAGE_SIZE);
        Store.Account me = call.account();
        List<JsonObject> found = new ArrayList<>();
        if (!words.isEmpty()) {
            if (!"user".equals(type)) {
                for (JsonObject article : published(store)) {
                    if (contains(text(article, "title"), words) || contains(text(article, "text"), words)) {
                        found.add(result(article, "article", "search"));
                    }
                }
            }
            if (!"article".equals(type)) {
                for (Store.Account account : store.accounts()) {
                    if (contains(account.field("nickname"), words)) {
                        found.add(user(store, me, account, "search"));
                    }
                }
            }
        }
        if (found.isEmpty() && pageNum == 1) {
            for (JsonObject article : hot(store, size)) {
                found.add(result(article, "article", "recommend"));
            }
        }
        return ok(page(found, pageNum, size));
    }

    private static boolean contains(String text, String words) {
        return text != null && text.toLowerCase().contains(words.toLowerCase());
    }

    private static JsonObject result(JsonObject article, String type, String source) {
        JsonObject item = article.deepCopy();
        item.addProperty("type", type);
        item.addProperty("dataSource", source);
        return item;
    }

    /** A translator as the search and the follow suggestions show him. */
    static JsonObject user(Store store, Store.Account me, Store.Account account, String source) {
        String id = account.field("translatorId");
        JsonObject item = new JsonObject();
        item.addProperty("type", "user");
        item.addProperty("dataSource", source);
        item.addProperty("translatorId", id);
        item.addProperty("author", account.field("nickname"));
        item.addProperty("authorImg", account.field("headPortrait"));
        item.addProperty("selfIntroduction", account.field("selfIntroduction"));
        item.addProperty("isUser", me != null && id.equals(me.field("translatorId")));
        item.addProperty("isFollow", ProfileHandler.follows(store, me, id));
        int followers = 0;
        for (JsonObject follow : copy(store.list(ProfileHandler.FOLLOWS))) {
            if (id.equals(text(follow, "followTranslatorId"))) {
                followers++;
            }
        }
        item.addProperty("followCount", followers);
        int articles = 0;
        for (JsonObject article : published(store)) {
            if (id.equals(text(article, "translatorId"))) {
                articles++;
            }
        }
        item.addProperty("articleCount", articles);
        return item;
    }

    // ---- translators to follow ----

    /**
     * FocusUserBean: up to seven other translators, picked at random by the app's randomId (the same id gives
     * the same pick, a new one another); isFocus tells whom I follow already.
     */
    private static JsonElement recommendedTranslators(Call call, Store store, Store.Account me) {
        List<Store.Account> others = new ArrayList<>();
        for (Store.Account account : store.accounts()) {
            if (!account.field("translatorId").equals(me.field("translatorId"))) {
                others.add(account);
            }
        }
        Collections.shuffle(others, new Random(String.valueOf(call.param("randomId")).hashCode()));
        List<JsonObject> shown = new ArrayList<>();
        for (Store.Account account : others.subList(0, Math.min(7, others.size()))) {
            JsonObject item = user(store, me, account, "recommend");
            item.addProperty("isFocus", item.get("isFollow").getAsBoolean());
            shown.add(item);
        }
        return ok(page(shown, 1, 0));
    }

    // ---- helpers ----

    static List<JsonObject> copy(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : copy(items)) {
            array.add(item);
        }
        return array;
    }

    static long time(JsonObject item, String name) {
        return item.has(name) && !item.get(name).isJsonNull() ? item.get(name).getAsLong() : 0L;
    }
}
