/*
 * Checks that DialogActivity_First refuses to save while the mother tongue and first language
 * match and shows the hint toast instead. Once they differ, the screen finishes and has written
 * the nickname and both language ids to the signed-in account. Two languages are seeded into the
 * store's v4Languages list, so list row 0 is id 1 and row 1 is id 2. choose taps a field, then
 * clicks a row of the popup list that the tap opens.
 */
package com.dorraria.ykcs.custom.widget;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;

/** The first profile step: a nickname, a mother tongue and a different first language. */
@RunWith(RobolectricTestRunner.class)
public class V4ProfileStepsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Reads the latest popup window from the application shadow, so the tap must open a new popup
     * before the row is clicked.
     */
    private static void choose(DialogActivity_First screen, int field, int row) {
        tap(screen, field);
        ListView list = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_dialogpop);
        list.performItemClick(list, row, 0);
    }

    @Test
    public void theLanguagesMustDifferBeforeTheProfileIsSaved() {
        // Seeded in this order, so list position 0 is id 1 and position 1 is id 2.
        String[][] languages = {{"1", "中文"}, {"2", "英文"}};
        for (String[] language : languages) {
            JsonObject item = new JsonObject();
            item.addProperty("langId", language[0]);
            item.addProperty("langName", language[1]);
            server.store().list("v4Languages").add(item);
        }
        Store.Account me = signIn(server.store());
        DialogActivity_First screen = Robolectric.buildActivity(DialogActivity_First.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_dialogactivityfirst_nickname)).setText("Lin Y.");
        choose(screen, R.id.tv_dialogactivityfirst_sourcelan, 0);
        // Both fields on row 0 give the same language, which the save must reject.
        choose(screen, R.id.tv_dialogactivityfirst_firstlan, 0);
        tap(screen, R.id.bt_dialogactivityfirst_ok);
        assertEquals(screen.getString(R.string.dialogactivity_sourcefirsthint), ShadowToast.getTextOfLatestToast());
        // Switching the first language to row 1 makes it id 2, which differs from the mother
        // tongue's id 1.
        choose(screen, R.id.tv_dialogactivityfirst_firstlan, 1);
        tap(screen, R.id.bt_dialogactivityfirst_ok);
        waitFor(screen::isFinishing);
        assertEquals("1", me.field("mother_tongue"));
        assertEquals("2", me.field("first_language"));
        assertEquals("Lin Y.", me.field("nickName"));
    }
}
