// Local stand-in for the app's backend: the micro-class lives of the Community tab (banners, the next classes,
// the recent and all past classes), a class's details, the watch count and its courseware with the pictures of
// each file's pages, answered from the Store the test or run fills. The live video itself is the live SDK's
// (stubs/pelvador), not this backend's.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.dorraria.ykcs.stub.server.HomeHandler.PAGE_SIZE;
import static com.dorraria.ykcs.stub.server.HomeHandler.array;
import static com.dorraria.ykcs.stub.server.HomeHandler.copy;
import static com.dorraria.ykcs.stub.server.HomeHandler.time;
import static com.dorraria.ykcs.stub.server.OrdersHandler.find;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.number;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class LiveHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets): LIVES {liveId, serviceId (the live SDK's room), subject,
     * liveAbstract, liveText (HTML), author, authorImg, translatorId, anchorDesc, listImgUrl, liveImg,
     * liveImgMin, startTime, type (1 on air, 2 coming; 3 ended, 4 and 5 replays), number (watchers),
     * commentCount, wares [{wordName, wordUrl, fileType, images [page picture URLs]}]}; LIVE_BANNERS {imgUrl,
     * pageUrl}.
     */
    public static final String LIVES = "lives";
    public static final String LIVE_BANNERS = "liveBanners";

    /** How many past classes the micro-class page shows before "all". */
    static final int RECENT_SIZE = 5;

    @Override
    public void register(StandInServer server) {
        server.route("me7/community/live/banner", (call, store) -> {
            JsonObject banners = new JsonObject();
            banners.add("banner", array(store.list(LIVE_BANNERS)));
            return ok(banners);
        });
        server.route("me7/community/live/nextLive", (call, store) -> {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject live : lives(store)) {
                if (!isOver(live)) {
                    next.add(live);
                }
            }
            next.sort(Comparator.comparingLong(l -> time(l, "startTime")));
            return ok(page(next, 1, 0));
        });
        server.route("me7/community/live/recentList", (call, store) -> {
            List<JsonObject> past = past(store);
            JsonObject history = new JsonObject();
            history.addProperty("count", past.size());
            history.add("list", array(past.subList(0, Math.min(RECENT_SIZE, past.size()))));
            return ok(history);
        });
        server.route("me7/community/live/findList", LiveHandler::allPast);
        server.route("/me7/community/live/details", LiveHandler::details);
        server.route("/me7/community/live/addLiveStatus", LiveHandler::watched);
        server.route("me7/community/live/findWordList", (call, store) -> {
            JsonObject live = find(store.list(LIVES), "liveId", call.param("liveId"));
            if (live == null) {
                return fail(NOT_FOUND, "no such class");
            }
            List<JsonObject> wares = new ArrayList<>();
            if (live.has("wares")) {
                for (JsonElement ware : live.getAsJsonArray("wares")) {
                    JsonObject item = ware.getAsJsonObject().deepCopy();
                    item.remove("images");
                    wares.add(item);
                }
            }
            return ok(page(wares, 1, 0));
        });
        server.route("me7/file/getFileImg", LiveHandler::filePages);
    }

    /** The stored classes, each with its author's name and picture where it has none. */
    static List<JsonObject> lives(Store store) {
        List<JsonObject> lives = new ArrayList<>();
        for (JsonObject live : copy(store.list(LIVES))) {
            lives.add(HomeHandler.withAuthor(store, live));
        }
        return lives;
    }

    static boolean isOver(JsonObject live) {
        return integer(live, "type") >= 3;
    }

    /** Past classes, the latest first. */
    private static List<JsonObject> past(Store store) {
        List<JsonObject> past = new ArrayList<>();
        for (JsonObject live : lives(store)) {
            if (isOver(live)) {
                past.add(live);
            }
        }
        past.sort(Comparator.comparingLong((JsonObject l) -> time(l, "startTime")).reversed());
        return past;
    }

    /** LiveBean pages of all past classes; pageIndex is the last entry's place the app got, 0 at first. */
    private static JsonElement allPast(Call call, Store store) {
        List<JsonObject> past = past(store);
        int from = Math.max(0, number(call.param("pageIndex"), 0));
        List<JsonObject> shown = new ArrayList<>();
        for (int i = from; i < past.size() && shown.size() < PAGE_SIZE; i++) {
            JsonObject live = past.get(i);
            live.addProperty("pageIndex", i + 1);
            shown.add(live);
        }
        return ok(page(shown, 1, 0));
    }

    /** LiveDetailsBean. */
    private static JsonElement details(Call call, Store store) {
        JsonObject live = find(store.list(LIVES), "liveId", call.param("liveId"));
        return live == null ? fail(NOT_FOUND, "no such class") : ok(HomeHandler.withAuthor(store, live));
    }

    /** AddLiveStatusBean: the app reports a viewer joining (type 1 live, 2 replay); the class counts him. */
    private static JsonElement watched(Call call, Store store) {
        JsonObject live = find(store.list(LIVES), "liveId", call.param("liveId"));
        if (live == null) {
            return fail(NOT_FOUND, "no such class");
        }
        int count;
        synchronized (store.list(LIVES)) {
            count = integer(live, "number") + 1;
            live.addProperty("number", count);
        }
        JsonObject status = new JsonObject();
        status.addProperty("liveCount", count);
        return ok(status);
    }

    /** The pictures of a courseware file's pages (url and ext of one of the stored wares). */
    private static JsonElement filePages(Call call, Store store) {
        for (JsonObject live : copy(store.list(LIVES))) {
            if (!live.has("wares")) {
                continue;
            }
            for (JsonElement element : live.getAsJsonArray("wares")) {
                JsonObject ware = element.getAsJsonObject();
                if (String.valueOf(call.param("url")).equals(text(ware, "wordUrl")) && ware.has("images")) {
                    List<JsonObject> pages = new ArrayList<>();
                    JsonArray images = ware.getAsJsonArray("images");
                    JsonArray list = new JsonArray();
                    for (JsonElement image : images) {
                        list.add(image);
                    }
                    JsonObject page = page(pages, 1, 0);
                    page.add("list", list);
                    page.addProperty("total", list.size());
                    return ok(page);
                }
            }
        }
        return fail(NOT_FOUND, "no such file");
    }
}
