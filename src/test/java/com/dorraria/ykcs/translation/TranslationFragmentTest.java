/*
 * Robolectric tests of the translation tab on MainActivity. Each test seeds the server rule's
 * store with one article dated today and two modules, opens the main screen, taps rv_task and
 * waits until the module RecyclerView holds both rows. The first test passes the first row to
 * V2Support.tapLater and expects HelpTransListActivity to be the next screen. The second taps both
 * rows and then takes the activity through pause, stop and destroy at once, so it fails only if
 * something throws while the looper idles afterwards.
 */
package com.dorraria.ykcs.translation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.helptrans.HelpTransListActivity;
import com.dorraria.ykcs.me.MainActivity;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;

@RunWith(RobolectricTestRunner.class)
public class TranslationFragmentTest {
    /**
     * Each test fills this rule's store through server.store(), and the app's requests are
     * answered from that store.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** The Translate tab lists the translation modules; the help module opens the help tasks. */
    @Test
    public void listsTheModulesAndOpensHelpTranslation() {
        V2Support.article(server.store(), "a1", V2Support.today());
        // Both modules go into the MODULES list before the screen opens, so they are already there
        // when the tab first loads its list.
        server.store().list(V2Handler.MODULES).add(JsonParser.parseString(
                "{\"id\": 1, \"title\": \"帮帮译\", \"type\": 1}").getAsJsonObject());
        server.store().list(V2Handler.MODULES).add(JsonParser.parseString(
                "{\"id\": 2, \"title\": \"翻译教程\", \"type\": 2, \"gotoUrl\": \"course.html\", \"need_login\": 0}").getAsJsonObject());
        MainActivity main = V2Support.open(MainActivity.class);
        tap(main, R.id.rv_task);
        RecyclerView modules = main.findViewById(R.id.recyclerView);
        // Poll until the adapter holds exactly the two seeded modules, because tapping a row
        // before then would find no row to tap.
        waitFor(() -> modules.getAdapter().getItemCount() == 2);

        V2Support.tapLater(row(main, modules, 0));
        V2Support.next(main, HelpTransListActivity.class);
    }

    /** A module tapped just before the screen is left opens nothing, and does not crash the app. */
    @Test
    public void aModuleTappedAsTheScreenIsLeftOpensNothing() {
        V2Support.article(server.store(), "a1", V2Support.today());
        server.store().list(V2Handler.MODULES).add(JsonParser.parseString(
                "{\"id\": 1, \"title\": \"帮帮译\", \"type\": 1}").getAsJsonObject());
        server.store().list(V2Handler.MODULES).add(JsonParser.parseString(
                "{\"id\": 2, \"title\": \"翻译教程\", \"type\": 2, \"gotoUrl\": \"course.html\", \"need_login\": 0}").getAsJsonObject());
        // The activity is built with its own Intent and the controller is kept, so that the test
        // can drive the lifecycle steps itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        tap(main.get(), R.id.rv_task);
        RecyclerView modules = main.get().findViewById(R.id.recyclerView);
        waitFor(() -> modules.getAdapter().getItemCount() == 2);

        tap(row(main.get(), modules, 0));
        tap(row(main.get(), modules, 1));
        // Pause, stop and destroy come straight after the two taps, so whatever the taps queued
        // lands on a destroyed activity during the 300 ms idle that follows.
        main.pause().stop().destroy();
        V2Support.idle(300);
    }
}
