package com.dorraria.ykcs.business.task;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.TaskHandler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.business.takingtask.Orders.signIn;
import static com.dorraria.ykcs.business.takingtask.Orders.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Daily missions (sign in, claim) and novice missions (go to where they are done). */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @After
    public void signOut() {
        // Ends the session that `signIn` opened, so the next test starts signed out.
        MeApplication.instance.clearUserInfo();
    }

    /**
     * Swaps every single quote for a double quote, so `\'` inside a nested string becomes `\"`, an
     * escaped quote within JSON text.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    /**
     * The title is the id itself. `action` is inserted unquoted, so it must already be a JSON
     * object. For example, `mission("sign", "DailyMission", 1, x)` yields a mission with
     * `totalNum` 1 and `schama` x.
     */
    private static String mission(String id, String type, int total, String action) {
        return "{'missionId':'" + id + "','missionType':'" + type + "','title':'" + id + "','totalNum':" + total
                + ",'buttonText':'去完成','finishedButtonText':'已完成','schama':" + action + "}";
    }

    /**
     * Rows exist only after a layout pass, so the list's activity is laid out before the position
     * is looked up; null means the row is not laid out yet.
     */
    private static View row(RecyclerView list, int position) {
        layout((android.app.Activity) list.getContext());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Builds a `doPost` action whose `data` is itself a JSON string. After `json` runs, the inner
     * quotes become `\"`. The posted URL is the finish path with the mission id as its query, such
     * as `?missionId=sign`.
     */
    private static String claim(String missionId) {
        return "{'type':'doPost','data':'{\\'url\\':\\'" + TaskHandler.FINISH_PATH + "?missionId=" + missionId + "\\'}'}";
    }

    @Test
    public void signingInFinishesTheDailyMissionAndCountsTheDay() {
        // Keeps the translator id so the seeded record below belongs to this account.
        String myId = signIn(server.store()).field("translatorId");
        server.store().list(TaskHandler.DAILY_MISSIONS).add(json("{'title':'每日','missionList':["
                + mission("sign", "DailyMission", 1, claim("sign")) + "]}"));
        // Inserts `countsDaysOf: 'sign'` just before `totalNum`, so the streak needs 2 days of
        // `sign` records.
        server.store().list(TaskHandler.DAILY_MISSIONS).add(json("{'title':'累计','missionList':["
                + mission("streak", "GroupDailyMission", 2, claim("streak")).replace("'totalNum'", "'countsDaysOf':'sign','totalNum'") + "]}"));
        // signed in yesterday
        server.store().list(TaskHandler.MISSION_RECORDS).add(json("{'translatorId':'" + myId + "','missionId':'sign','day':'"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - 86_400_000L)) + "'}"));
        DayTaskActivity screen = start(DayTaskActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits for the adapter and then row 1, because the rows come from the server's answer.
        waitFor(() -> list.getAdapter() != null && row(list, 1) != null);
        // rows: group 0, sign, group 1, streak
        Button signButton = row(list, 1).findViewById(R.id.btn_go);
        // Today's sign mission is still open, since the only record is yesterday's.
        assertEquals("去完成", signButton.getText().toString());
        // one day of two: the streak's reward is not earned yet
        row(list, 3).findViewById(R.id.btn_go).performClick();
        // One counted day of two: claiming the streak must only show the "not earned yet" toast.
        waitFor(() -> "not earned yet".equals(ShadowToast.getTextOfLatestToast()));

        signButton.performClick();
        // Signing adds today's record, giving two records in total, and shows a dialog.
        waitFor(() -> server.store().list(TaskHandler.MISSION_RECORDS).size() == 2 && ShadowDialog.getLatestDialog() != null);
        waitFor(() -> "已签到".equals(((Button) row(list, 1).findViewById(R.id.btn_go)).getText().toString()));
        assertFalse(row(list, 1).findViewById(R.id.btn_go).isEnabled());
        // Yesterday plus today now fill the streak's two days.
        assertEquals("(2/2)", ((TextView) row(list, 3).findViewById(R.id.tv_task_progress)).getText().toString());
        row(list, 3).findViewById(R.id.btn_go).performClick();
        // Claiming the streak now succeeds and adds a third record.
        waitFor(() -> "已领取".equals(((Button) row(list, 3).findViewById(R.id.btn_go)).getText().toString()));

        // the next load shows what the server kept; the reward is not given twice
        screen.refresh();
        // After reloading, both rows show the finished label, taken from the server's records and
        // not from local state.
        waitFor(() -> "已完成".equals(((Button) row(list, 1).findViewById(R.id.btn_go)).getText().toString())
                && "已完成".equals(((Button) row(list, 3).findViewById(R.id.btn_go)).getText().toString()));
        row(list, 3).findViewById(R.id.btn_go).performClick();
        // A second claim is refused with a toast.
        waitFor(() -> "done already".equals(ShadowToast.getTextOfLatestToast()));
        // Three records: yesterday's sign, today's sign and the one streak claim; the refused
        // claim adds none.
        assertEquals(3, server.store().list(TaskHandler.MISSION_RECORDS).size());
    }

    @Test
    public void aNoviceMissionLeadsWhereItIsDone() {
        // No daily missions are seeded here; only the novice list is used.
        signIn(server.store());
        server.store().list(TaskHandler.NOVICE_MISSIONS).add(json("{'title':'新手任务','missionList':["
                + mission("discover", "PrimaryAssault", 1, "{'type':'communityDiscovery','data':'{}'}") + ","
                + mission("index", "PrimaryAssault", 1, "{'type':'indexPage','data':'{\\'index\\':\\'3\\'}'}") + "]}"));
        // The list shows a group header at row 0 and the two missions at rows 1 and 2.
        NoviceTaskActivity screen = start(NoviceTaskActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && row(list, 2) != null);
        assertEquals("新手任务", ((TextView) row(list, 0).findViewById(R.id.tv_base_info)).getText().toString());

        row(list, 1).findViewById(R.id.btn_go).performClick();
        Intent discover = shadowOf(screen).getNextStartedActivity();
        assertNotNull(discover);
        // A `communityDiscovery` action opens the index page with the fixed query
        // `index=1&subIndex=0`.
        assertEquals("dorraria://yyk.pe:8080/indexPage?index=1&subIndex=0", discover.getDataString());
        // Resolving the intent through the package manager checks that the app's manifest routes
        // this URI to `MainActivity`.
        assertEquals(MainActivity.class.getName(), screen.getPackageManager().resolveActivity(discover, 0).activityInfo.name);

        // the schema's data become the query
        row(list, 2).findViewById(R.id.btn_go).performClick();
        // The `index` key of the schema's data becomes the query, so `index=3` appears verbatim.
        assertEquals("dorraria://yyk.pe:8080/indexPage?index=3", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMissionNothingCanOpenStartsNothing() {
        // Signing in is needed for the mission list to load at all.
        signIn(server.store());
        server.store().list(TaskHandler.NOVICE_MISSIONS).add(json("{'title':'新手任务','missionList':["
                + mission("unknown", "PrimaryAssault", 1, "{'type':'noSuchPage','data':'{}'}") + "]}"));
        NoviceTaskActivity screen = start(NoviceTaskActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && row(list, 1) != null);
        row(list, 1).findViewById(R.id.btn_go).performClick();
        // An unrecognised action type `noSuchPage` must start no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
