/*
 * Checks the article screens against the rule's server: each test seeds an author and articles
 * into server.store(), starts the community tab or ArticleDetailActivity, and then reads back both
 * the views and the records the app wrote to the store (reads, upvotes, collections, comments,
 * shares). Anything loaded from the server is checked through waitFor, which keeps polling its
 * condition until it holds. The detail tests wait for the author name first, which shows the
 * article has loaded before any button is tapped.
 */
package com.dorraria.ykcs.business.association.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.business.main.view.MainActivity;
import com.dorraria.ykcs.common.widget.CommonShareDialog;
import com.dorraria.ykcs.stub.server.CommunityHandler;
import com.dorraria.ykcs.stub.server.MineHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.signIn;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.article;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.click;
import static com.dorraria.ykcs.business.main.HomeData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The column list, reading an article with its upvote, collection and comments, sharing it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * A new rule per test instance, so each test starts from its own store; the app's requests are
     * answered from server.store(), and the assertions read that store directly.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Seeds one author with two articles, ids 5 and 6; article 5 carries an extra JSON fragment
     * with an empty imgUrl. The community test expects 6 at the top of the list, and the detail
     * tests open one of them by id.
     */
    private void twoArticles() {
        Store.Account lin = author(server.store(), "13900000001", "林译");
        article(server.store(), lin, 5, "口译入门", 0, "\"imgUrl\": \"\"");
        article(server.store(), lin, 6, "同传十年", 0, "");
    }

    /**
     * The id goes in under "articleId", the same key the community list puts in the "bundle" extra
     * of the intent it starts.
     */
    private static ArticleDetailActivity open(String articleId) {
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        return start(ArticleDetailActivity.class, bundle);
    }

    @Test
    public void theCommunityTabListsTheArticlesNewestFirstAndOneOpensItsDetail() {
        twoArticles();
        // The deep link's index and subIndex pick the tab and sub-page MainActivity opens on, so
        // the list is reached without tapping through the tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("dorraria://yyk.pe:8080/indexPage?index=1&subIndex=0"))).setup().get();
        View community = main.findViewById(R.id.main_fragment_container);
        waitFor(() -> text(community, "同传十年") != null && text(community, "口译入门") != null);
        // The title's TextView sits two levels below the RecyclerView, so its grandparent is the
        // list; a change to the row layout breaks this lookup.
        RecyclerView list = (RecyclerView) text(community, "同传十年").getParent().getParent();

        // Row 0 is the top of the list, and the assertions below expect it to be article 6; that
        // is how newest-first is checked.
        list.getChildAt(0).performClick();
        // getNextStartedActivity only returns the intent the click started; the detail screen
        // itself is not built here.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getBundleExtra("bundle").getString("articleId"));
    }

    @Test
    public void aReaderUpvotesCollectsAndCommentsButAnEmptyCommentIsRefused() {
        twoArticles();
        Store.Account me = signIn(server.store());
        ArticleDetailActivity detail = open("5");
        TextView upvote = detail.findViewById(R.id.tv_vote_up);
        waitFor(() -> "林译".equals(((TextView) detail.findViewById(R.id.tv_author_name)).getText().toString()));
        // Opening the detail is enough to count a read: after this one open the stored readCount
        // is 1.
        assertEquals(1, server.store().list(MineHandler.ARTICLES).get(0).get("readCount").getAsInt());
        // the body and comments page comes from the server the app is pointed at
        WebView page = detail.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "static/#/articleDetail?articleId=5"));

        click(upvote);
        // Waiting on the label keeps the collection tap from starting before the upvote has come
        // back and updated the screen.
        waitFor(() -> "点赞1".equals(upvote.getText().toString()));
        click(detail.findViewById(R.id.tv_collection));
        waitFor(() -> server.store().list(MineHandler.COLLECTIONS).size() == 1);
        // The upvote record is tied to the signed-in account by its translatorId.
        assertEquals(me.field("translatorId"), server.store().list(CommunityHandler.UPVOTES).get(0).get("translatorId").getAsString());

        click(detail.findViewById(R.id.ll_comment_click));
        assertTrue(detail.findViewById(R.id.rl_comment_input_box).isShown());
        // With the box empty, publishing is turned down by a toast; the later count of exactly one
        // comment shows nothing was stored for this tap.
        click(detail.findViewById(R.id.btn_publish_comment));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_article_comment)).setText("讲得好");
        click(detail.findViewById(R.id.btn_publish_comment));
        // After a comment is posted the app tells the page to reload its comments by loading a
        // javascript: URL; waiting on that URL makes sure the post has finished before the store
        // is read.
        waitFor(() -> "javascript:getComments()".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals(1, server.store().list(CommunityHandler.COMMENTS).size());
        assertEquals("讲得好", server.store().list(CommunityHandler.COMMENTS).get(0).get("content").getAsString());
        // The article's commentCount is 1 after this single comment.
        assertEquals(1, server.store().list(MineHandler.ARTICLES).get(0).get("commentCount").getAsInt());
    }

    @Test
    public void aSignedOutReaderIsSentToSignInToUpvote() {
        // Signing out comes before any data is seeded, so the detail screen opens with no account
        // signed in.
        StartSupport.signedOut();
        twoArticles();
        ArticleDetailActivity detail = open("5");
        waitFor(() -> "林译".equals(((TextView) detail.findViewById(R.id.tv_author_name)).getText().toString()));

        click(detail.findViewById(R.id.tv_vote_up));

        // Tapping upvote while signed out starts LoginActivity, and the empty UPVOTES list shows
        // no upvote was stored.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.store().list(CommunityHandler.UPVOTES).isEmpty());
    }

    @Test
    public void sharingOffersThePlatformsAndReportsTheChosenOne() {
        twoArticles();
        signIn(server.store());
        ArticleDetailActivity detail = open("6");
        waitFor(() -> "林译".equals(((TextView) detail.findViewById(R.id.tv_author_name)).getText().toString()));

        click(detail.findViewById(R.id.tv_share));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonShareDialog);
        GridView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.common_share_gv);
        // Robolectric does not lay out the GridView's children by itself; populateItems creates
        // them from the adapter so getChildAt(0) is not null.
        shadowOf(platforms).populateItems();
        // The first platform is enough: the test only checks that one share of article 6 is
        // reported, not which platform it went to.
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);

        waitFor(() -> server.store().list(CommunityHandler.SHARES).size() == 1);
        assertEquals("6", server.store().list(CommunityHandler.SHARES).get(0).get("shareId").getAsString());
    }
}
