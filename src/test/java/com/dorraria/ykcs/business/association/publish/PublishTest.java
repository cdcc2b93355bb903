/*
 * Takes a new article through EditPublishArticleActivity to publication. Opening the editor makes
 * the app create a draft on the server in state 0; the test waits until the presenter holds that
 * draft's id, types the body through the editor's JavaScript bridge, then publishes once without a
 * title and once with one. The draft JsonObject is the stored record itself, so its fields are
 * read again after the app updates it.
 */
package com.dorraria.ykcs.business.association.publish;

import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Writing an article and handing it in to be published. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** What the editor's page does as the user types: it hands the body's HTML to the app's bridge. */
    private static void typeBody(EditPublishArticleActivity editor, String html) throws Exception {
        // The page's JavaScript does not run under Robolectric, so the object registered on the
        // WebView as "RE" is fetched and its onText is called by reflection, as the page would
        // call it; setAccessible lets the call through if the bridge class is not public.
        Object bridge = shadowOf((android.webkit.WebView) editor.findViewById(R.id.rich_editor)).getJavascriptInterface("RE");
        Method onText = bridge.getClass().getMethod("onText", String.class);
        onText.setAccessible(true);
        onText.invoke(bridge, html);
    }

    @Test
    public void aNewArticleGetsADraftOnTheServerNeedsATitleAndIsHandedInWithItsText() throws Exception {
        signIn(server.store());
        EditPublishArticleActivity editor = Robolectric.buildActivity(EditPublishArticleActivity.class).setup().get();
        waitFor(() -> server.store().list(MineHandler.ARTICLES).size() == 1);
        JsonObject draft = server.store().list(MineHandler.ARTICLES).get(0);
        assertEquals(0, draft.get("state").getAsInt());
        // A publish before the presenter has the draft's id would not update this record, so the
        // test waits for it.
        waitFor(() -> editor.presenter.articlePublishBean.getArticleId().equals(draft.get("articleId").getAsString()));

        typeBody(editor, "<p>口译心得</p>");
        click(editor.findViewById(R.id.tv_publish));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The refused publish leaves the draft in state 0.
        assertEquals(0, draft.get("state").getAsInt());

        ((EditText) editor.findViewById(R.id.et_article_title)).setText("我的第一篇");
        click(editor.findViewById(R.id.tv_publish));
        waitFor(() -> draft.get("state").getAsInt() == 1);
        assertEquals("我的第一篇", draft.get("title").getAsString());
        assertEquals("<p>口译心得</p>", draft.get("text").getAsString());
        // The word count is 4 for <p>口译心得</p>: the four characters are counted and the tags are
        // not.
        assertEquals(4, draft.get("wordNumber").getAsInt());
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
