package com.dorraria.ykcs.business.main.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.main.HomeData.article;
import static com.dorraria.ykcs.business.main.HomeData.author;
import static com.dorraria.ykcs.business.main.HomeData.job;
import static com.dorraria.ykcs.business.main.HomeData.text;

/**
 * The older index page, attached nowhere in the app: its job offers and its pinned and recommended articles.
 * A tall screen keeps the recommended list below the pinned article on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IndexFragmentTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A plain screen of the app's kind to attach the page to, as nothing in the app does. */
    public static class Host extends RootActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_frame);
        }

        @Override
        protected void createPresenter() {
        }
    }

    @Test
    public void theIndexShowsTheJobOffersAndThenThePinnedAndRecommendedArticles() {
        Store store = server.store();
        Store.Account lin = author(store, "13900000001", "林译");
        article(store, lin, 1, "置顶：译员守则", 1, "\"top\": true, \"className\": \"公告\"");
        article(store, lin, 2, "口译入门", 9, "\"className\": \"技巧\"");
        job(store, 9, "展会翻译");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, new IndexFragment()).commitNow();
        View root = host.findViewById(android.R.id.content);

        waitFor(() -> text(root, "展会翻译") != null);

        ((ViewPager) root.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> text(root, "置顶：译员守则") != null && text(root, "口译入门") != null);
    }
}
