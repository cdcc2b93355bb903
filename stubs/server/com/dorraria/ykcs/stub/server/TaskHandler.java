// Local stand-in for the app's backend: the Task tab's missions (daily and novice mission lists, with each
// translator's progress) and finishing a mission through the URL its "doPost" action carries, answered from
// the Store the test or run fills.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dorraria.ykcs.stub.server.AccountHandler.MISSING_PARAMETER;
import static com.dorraria.ykcs.stub.server.OrdersHandler.day;
import static com.dorraria.ykcs.stub.server.StandInServer.integer;
import static com.dorraria.ykcs.stub.server.StandInServer.text;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_ALLOWED;
import static com.dorraria.ykcs.stub.server.ProfileHandler.NOT_FOUND;
import static com.dorraria.ykcs.stub.server.ProfileHandler.signedIn;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.page;

public final class TaskHandler implements StandInServer.Area {

    /**
     * Lists in the Store: DAILY_MISSIONS and NOVICE_MISSIONS, groups (TaskItemGroupBean) {title, missionList:
     * [{missionId, missionType, icon, title, content, totalNum, buttonText, finishedButtonText, schama: {type,
     * data}, countsDaysOf (optional: the mission whose days it counts)}]}; MISSION_RECORDS {translatorId,
     * missionId, day} one per finishing or claim. A daily mission counts today's records, a novice mission all of
     * them; a mission is finished once its count reaches totalNum. A mission with countsDaysOf counts the days of
     * the other mission's records; its reward is claimed once, when that count has reached totalNum.
     */
    public static final String DAILY_MISSIONS = "dailyMissions";
    public static final String NOVICE_MISSIONS = "noviceMissions";
    public static final String MISSION_RECORDS = "missionRecords";
    /** The path a "doPost" mission's data names, with the mission as a query parameter. */
    public static final String FINISH_PATH = "me7/mission/finish";

    public static final String ALREADY_DONE = "210032";

    @Override
    public void register(StandInServer server) {
        server.route("me7/mission/getDailyMissionList", signedIn((call, store, me) -> missions(store, me, DAILY_MISSIONS)));
        server.route("me7/mission/getPrimaryAssaultList", signedIn((call, store, me) -> missions(store, me, NOVICE_MISSIONS)));
        server.route(FINISH_PATH, signedIn(TaskHandler::finish));
    }

    private static JsonElement missions(Store store, Store.Account me, String list) {
        List<JsonObject> groups = new ArrayList<>();
        List<JsonObject> stored = store.list(list);
        synchronized (stored) {
            for (JsonObject group : stored) {
                JsonObject copy = group.deepCopy();
                for (JsonElement element : copy.getAsJsonArray("missionList")) {
                    JsonObject mission = element.getAsJsonObject();
                    int num = count(store, me, mission, DAILY_MISSIONS.equals(list));
                    mission.addProperty("num", num);
                    mission.addProperty("isFinished", done(store, me, mission, DAILY_MISSIONS.equals(list)));
                }
                groups.add(copy);
            }
        }
        return ok(page(groups, 1, 0));
    }

    /**
     * Records one finishing of missionId for me: once a day for a daily mission, once for a novice one; a mission
     * counting another's days is claimed once, after its count has reached totalNum.
     */
    private static JsonElement finish(Call call, Store store, Store.Account me) {
        String missionId = call.param("missionId");
        if (missionId == null) {
            return fail(MISSING_PARAMETER, "missionId is required");
        }
        boolean daily = mission(store, DAILY_MISSIONS, missionId) != null;
        JsonObject mission = daily ? mission(store, DAILY_MISSIONS, missionId) : mission(store, NOVICE_MISSIONS, missionId);
        if (mission == null) {
            return fail(NOT_FOUND, "no such mission");
        }
        List<JsonObject> records = store.list(MISSION_RECORDS);
        synchronized (records) {
            if (done(store, me, mission, daily)) {
                return fail(ALREADY_DONE, daily && !mission.has("countsDaysOf") ? "done for today" : "done already");
            }
            if (mission.has("countsDaysOf") && count(store, me, mission, daily) < integer(mission, "totalNum")) {
                return fail(NOT_ALLOWED, "not earned yet");
            }
            JsonObject record = new JsonObject();
            record.addProperty("translatorId", me.field("translatorId"));
            record.addProperty("missionId", missionId);
            record.addProperty("day", day(System.currentTimeMillis()));
            records.add(record);
        }
        return ok(new JsonObject());
    }

    private static JsonObject mission(Store store, String list, String missionId) {
        List<JsonObject> groups = store.list(list);
        synchronized (groups) {
            for (JsonObject group : groups) {
                for (JsonElement mission : group.getAsJsonArray("missionList")) {
                    if (missionId.equals(text(mission.getAsJsonObject(), "missionId"))) {
                        return mission.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Finished: a plain mission's count has reached totalNum; a mission counting another's days was claimed. */
    private static boolean done(Store store, Store.Account me, JsonObject mission, boolean daily) {
        return mission.has("countsDaysOf") ? records(store, me, text(mission, "missionId"), false, false) > 0
                : count(store, me, mission, daily) >= integer(mission, "totalNum");
    }

    /** The mission's count: my records of it (today's only for a daily one), or the days of the one it counts. */
    private static int count(Store store, Store.Account me, JsonObject mission, boolean daily) {
        return mission.has("countsDaysOf") ? records(store, me, text(mission, "countsDaysOf"), false, true)
                : records(store, me, text(mission, "missionId"), daily, false);
    }

    /** My records of a mission (today's only, or all), or the days they fall on. */
    private static int records(Store store, Store.Account me, String counted, boolean today, boolean days) {
        String now = day(System.currentTimeMillis());
        Set<String> seen = new HashSet<>();
        int num = 0;
        List<JsonObject> records = store.list(MISSION_RECORDS);
        synchronized (records) {
            for (JsonObject record : records) {
                if (me.field("translatorId").equals(text(record, "translatorId")) && counted.equals(text(record, "missionId"))) {
                    seen.add(text(record, "day"));
                    if (!today || now.equals(text(record, "day"))) {
                        num++;
                    }
                }
            }
        }
        return days ? seen.size() : num;
    }
}
