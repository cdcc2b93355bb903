// Local stand-in for the app's backend: the main screen's calls (the translator's red points and the reminder
// of a booked online test), answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static com.dorraria.ykcs.stub.server.AccountHandler.NOT_SIGNED_IN;
import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;
import static com.dorraria.ykcs.stub.server.StandInServer.snapshot;

public final class StartHandler implements StandInServer.Area {

    /**
     * Lists in the Store (item fields in brackets). TRANSLATOR_STATUS {translatorId, isOnlineTest}: 1 = an online
     * test waits for the translator (the red point of the Mine tab). APPOINTED_TESTS {translatorId, serverId,
     * startTime}: booked online tests, startTime in epoch milliseconds.
     */
    public static final String TRANSLATOR_STATUS = "translatorStatus";
    public static final String APPOINTED_TESTS = "appointedTests";

    @Override
    public void register(StandInServer server) {
        server.route("me/config/getTranslatorStatus", StartHandler::translatorStatus);
        server.route("me/onlineTest/onlineTest/getOnTestTime", StartHandler::nextTest);
    }

    private static JsonElement translatorStatus(Call call, Store store) {
        Store.Account account = call.account();
        if (account == null) {
            return fail(NOT_SIGNED_IN, "please sign in");
        }
        JsonObject status = new JsonObject();
        status.addProperty("isOnlineTest", 0);
        for (JsonObject item : snapshot(store, TRANSLATOR_STATUS)) {
            if (account.field("translatorId").equals(item.get("translatorId").getAsString())) {
                status.add("isOnlineTest", item.get("isOnlineTest"));
            }
        }
        return ok(status);
    }

    /** The signed-in translator's next booked test: time = milliseconds until it starts, 0 = none ahead. */
    private static JsonElement nextTest(Call call, Store store) {
        Store.Account account = call.account();
        if (account == null) {
            return fail(NOT_SIGNED_IN, "please sign in");
        }
        long now = System.currentTimeMillis();
        JsonObject next = null;
        for (JsonObject item : snapshot(store, APPOINTED_TESTS)) {
            long start = item.get("startTime").getAsLong();
            if (account.field("translatorId").equals(item.get("translatorId").getAsString()) && start > now
                    && (next == null || start < next.get("startTime").getAsLong())) {
                next = item;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("time", next == null ? 0 : next.get("startTime").getAsLong() - now);
        if (next != null) {
            answer.add("serverId", next.get("serverId"));
        }
        return ok(answer);
    }
}
