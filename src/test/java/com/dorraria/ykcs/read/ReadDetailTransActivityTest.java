/*
 * Checks ReadDetailTransActivity on another user's translation of paragraph p2. Its text is shown,
 * a like raises its like count, and a report stores the chosen reason. A paragraph whose
 * translations are deleted after the page loads answers each tap with the empty-list toast. The
 * setup signs in and seeds a second account, the article, the translation and one report reason.
 * It then opens the page and taps the paragraph so the translation panel is showing.
 */
package com.dorraria.ykcs.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReadDetailTransActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The store's list holds this same object, so the server's changes to likeNum or
     * inappropriateNum show here.
     */
    private JsonObject othersTranslation;
    private ReadDetailTransActivity page;
    private View paragraph;

    /** Someone else's Chinese translation of the article's second paragraph, and its page opened by me. */
    @Before
    public void othersTranslationOpened() {
        V2Support.signIn(server.store());
        // A second account gives the translation an author who is not the signed-in user.
        Store.Account other = server.store().addAccount("86", "13600000000", "x");
        V2Support.article(server.store(), "a1", V2Support.today());
        othersTranslation = JsonParser.parseString("{\"translateId\": \"t1\", \"articleId\": \"a1\", \"paragraphId\": \"p2\","
                + " \"userId\": \"" + other.field("translatorId") + "\", \"nickName\": \"Lu\", \"translation\": \"晚安。\","
                + " \"targetLanguage\": 1, \"likeNum\": 0}").getAsJsonObject();
        server.store().list(V2Handler.TRANSLATIONS).add(othersTranslation);
        server.store().list(V2Handler.REPORT_REASONS).add(JsonParser.parseString("{\"code\": 7, \"msg\": \"机器翻译\"}").getAsJsonObject());

        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ReadDetailTransActivity.class)
                .putExtra("articleId", "a1").putExtra("lanId", 1);
        page = Robolectric.buildActivity(ReadDetailTransActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        paragraph = row(page, list, 1);
        tap(paragraph.findViewById(R.id.rv_source));
        waitFor(() -> paragraph.findViewById(R.id.rl_other_trans).isShown());
    }

    /** Others' translation of a paragraph is shown, and my like counts. */
    @Test
    public void likesAnothersTranslation() {
        assertEquals(true, ((TextView) paragraph.findViewById(R.id.tv_trans)).getText().toString().startsWith("晚安。"));
        tap(paragraph.findViewById(R.id.tv_praise));

        // likeNum goes from 0 to 1, and one vote is stored.
        waitFor(() -> othersTranslation.get("likeNum").getAsInt() == 1);
        assertEquals(1, server.store().list(V2Handler.VOTES).size());
    }

    /** A paragraph whose translations are gone when it is opened can be tapped again. */
    @Test
    public void tapsAParagraphAgainAfterItsTranslationsAreGone() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), ReadDetailTransActivity.class)
                .putExtra("articleId", "a1").putExtra("lanId", 1);
        // A second page is opened so the translation can be removed after its list has loaded but
        // before the paragraph is tapped.
        ReadDetailTransActivity again = Robolectric.buildActivity(ReadDetailTransActivity.class, intent).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        server.store().list(V2Handler.TRANSLATIONS).remove(othersTranslation);
        View source = row(again, list, 1).findViewById(R.id.rv_source);
        String empty = again.getString(R.string.sentence_trans_list_empty);

        tap(source);
        waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast makes the second wait see a toast from the second tap, not the first
        // one's text.
        ShadowToast.reset();
        tap(source);
        waitFor(() -> empty.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportsItWithTheChosenReason() {
        tap(paragraph.findViewById(R.id.tv_report));
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The reason row is built straight from the adapter, and its only entry is code 7.
        V2Support.tapLater(reasons.getAdapter().getView(0, null, reasons).findViewById(R.id.rv_item));

        waitFor(() -> othersTranslation.has("inappropriateNum"));
        assertEquals(1, othersTranslation.get("inappropriateNum").getAsInt());
        // The vote keeps the reason code as a string.
        assertEquals("7", server.store().list(V2Handler.VOTES).get(0).get("code").getAsString());
    }
}
