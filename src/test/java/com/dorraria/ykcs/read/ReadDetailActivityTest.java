package com.dorraria.ykcs.read;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V2Handler;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.row;
import static com.dorraria.ykcs.me.V2Support.says;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReadDetailActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A paragraph tapped takes my translation; the first one earns gold; the article goes to my favourites. */
    @Test
    public void translatesAParagraphAndKeepsTheArticle() {
        Store.Account me = V2Support.signIn(server.store());
        V2Support.article(server.store(), "a1", V2Support.today());
        ReadDetailActivity detail = V2Support.open(ReadDetailActivity.class, "articleId", "a1");
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Article a1 shows two rows here, and row 1 holds the paragraph stored as p2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View paragraph = row(detail, list, 1);
        assertTrue(((TextView) paragraph.findViewById(R.id.tv_source)).getText().toString().startsWith("Good night."));
        tap(paragraph.findViewById(R.id.rv_source));
        // The input appears only after the tap is handled, so its visibility is polled.
        waitFor(() -> paragraph.findViewById(R.id.rl_trans_input).isShown());
        ((TextView) paragraph.findViewById(R.id.et_trans)).setText("晚安。");
        tap(paragraph.findViewById(R.id.btn_submit));

        // The rank-0 result text is the sign the submission came back, and only then is the store
        // read.
        waitFor(() -> says(detail, detail.getString(R.string.read_trans_result_rank0)));
        List<JsonObject> translations = server.store().list(V2Handler.TRANSLATIONS);
        assertEquals("晚安。", translations.get(0).get("translation").getAsString());
        assertEquals("p2", translations.get(0).get("paragraphId").getAsString());
        // Gold is kept as a string on the account, so the comparison is with "15".
        assertEquals("15", me.field("gold"));

        tap(detail, R.id.rv_favorite);
        waitFor(() -> server.store().list(V2Handler.FAVORITES).size() == 1);
    }

    @Test
    public void anEmptyTranslationIsNotSent() {
        V2Support.signIn(server.store());
        V2Support.article(server.store(), "a1", V2Support.today());
        ReadDetailActivity detail = V2Support.open(ReadDetailActivity.class, "articleId", "a1");
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        View paragraph = row(detail, list, 1);
        tap(paragraph.findViewById(R.id.rv_source));
        waitFor(() -> paragraph.findViewById(R.id.rl_trans_input).isShown());
        ((TextView) paragraph.findViewById(R.id.et_trans)).setText("   ");
        // Whitespace alone is refused like empty text, with the toast checked next.
        tap(paragraph.findViewById(R.id.btn_submit));

        assertEquals("译文不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Waiting until the server has handled every request makes the zero count mean nothing was
        // sent, not that it had not arrived yet.
        server.awaitIdle();
        assertEquals(0, server.store().list(V2Handler.TRANSLATIONS).size());
    }
}
