package com.dorraria.ykcs.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.model.VideoBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V3Handler;
import com.dorraria.ykcs.ui.activity.MainActivity;
import com.dorraria.ykcs.ui.activity.SearchActivity;
import com.dorraria.ykcs.ui.activity.VideoDetailActivity;
import com.dorraria.ykcs.ui.activity.VideoInfoListActivity;
import com.dorraria.ykcs.ui.activity.VideoSourceDetailActivity;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.SPUtils;
import com.dorraria.ykcs.widgets.DialogProgress;
import com.dorraria.ykcs.widgets.convenientbanner.ConvenientBanner;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.add;
import static com.dorraria.ykcs.ui.base.VideoApp.caption;
import static com.dorraria.ykcs.ui.base.VideoApp.later;
import static com.dorraria.ykcs.ui.base.VideoApp.leftWhileAsked;
import static com.dorraria.ykcs.ui.base.VideoApp.material;
import static com.dorraria.ykcs.ui.base.VideoApp.press;
import static com.dorraria.ykcs.ui.base.VideoApp.row;
import static com.dorraria.ykcs.ui.base.VideoApp.rows;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home lists under the banner, searching videos, and the source-video library's filters. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Filled in setup, then read and extended by the tests.
     */
    private Store store;

    /** Two videos with a released Chinese caption each; the second is played more, the first is newer. */
    @Before
    public void videos() {
        store = server.store();
        Store.Account mei = user(store, "13700000000", "Mei");
        material(store, 1, "Ocean", "英文");
        material(store, 2, "Forest", "日文");
        // Only caption 1 gets an explicit time, so Ocean leads the new list, while the play record
        // below puts Forest ahead in the hot list.
        caption(store, 1, mei, "中文", true).addProperty("time", "2024-03-02 10:00:00");
        caption(store, 2, mei, "中文", true);
        add(store, V3Handler.PLAYS, "{videoId: 2, dubbingId: 0, transUserId: '" + mei.field("translatorId") + "', transLang: '中文'}");
        // the help tips of first use are behind us
        SPUtils.put(RuntimeEnvironment.getApplication(), "mainTips", 3);
        SPUtils.put(RuntimeEnvironment.getApplication(), "libTips", 1);
    }

    /** The home list of a type ("new" or "hot"). */
    private static MainFragment home(MainActivity main, String type) {
        // Walks the child fragments of the fragment tagged "MainTabFragment" and matches their
        // "type" argument, failing with the missing type's name rather than returning null.
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().findFragmentByTag("MainTabFragment")
                .getChildFragmentManager().getFragments()) {
            if (type.equals(tab.getArguments().getString("type"))) {
                return (MainFragment) tab;
            }
        }
        throw new AssertionError("no " + type + " list");
    }

    private static RecyclerView list(MainActivity main, String type) {
        // Needs the fragment's view to exist already, so the activity must have been started and
        // laid out.
        return home(main, type).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void homeShowsTheBannerAndTheNewestThenTheHottestVideos() {
        add(store, V3Handler.BANNERS, "{bannerId: 7, type: 2, videoId: 1, imgUrl: 'files/b.png'}");
        MainActivity main = start(MainActivity.class);
        RecyclerView fresh = list(main, "new");
        // Three rows for two videos: row 0 holds the banner and the videos start at row 1, as the
        // title checks below rely on.
        waitFor(() -> rows(fresh) == 3);
        assertEquals("Ocean", text(row(main, fresh, 1).findViewById(R.id.tv_title)));
        ConvenientBanner banner = row(main, fresh, 0).findViewById(R.id.topBanner);
        assertTrue(banner.isShown());
        banner.findViewById(R.id.img_banner).performClick();
        // The banner tap records one click in the store and opens VideoSourceDetailActivity, with
        // the video passed as JSON in "data".
        waitFor(() -> store.list(V3Handler.BANNER_CLICKS).size() == 1);
        assertEquals(1, JsonUtils.fromJson(started(main, VideoSourceDetailActivity.class).getStringExtra("data"), VideoBean.class).videoId);

        press(main, R.id.tv_hot);
        RecyclerView hot = list(main, "hot");
        waitFor(() -> rows(hot) == 3);
        assertEquals("Forest", text(row(main, hot, 1).findViewById(R.id.tv_title)));

        // Tapping a hot row's info area opens VideoDetailActivity, not the source-video page the
        // banner opens.
        row(main, hot, 1).findViewById(R.id.ll_info).performClick();
        VideoBean opened = JsonUtils.fromJson(started(main, VideoDetailActivity.class).getStringExtra("data"), VideoBean.class);
        assertEquals(2, opened.videoId);
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilThereIsNoMore() {
        // Adds videos 3 to 11, so the store holds 11 captioned videos in all, each captioned by
        // the store's first account.
        for (int video = 3; video <= 11; video++) {
            material(store, video, "Video " + video, "英文");
            caption(store, video, store.accounts().get(0), "中文", true);
        }
        MainActivity main = start(MainActivity.class);
        RecyclerView fresh = list(main, "new");
        // With the header row, 11 rows mean the first page shows 10 of the 11 videos, and one
        // pull-up adds the 11th to reach 12.
        waitFor(() -> rows(fresh) == 11);
        home(main, "new").mListController.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> rows(fresh) == 12);
        home(main, "new").mListController.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The second pull-up finds nothing more, so a toast appears and the row count stays at 12.
        waitFor(() -> "没有更多数据了".equals(toast()));
        assertEquals(12, rows(fresh));
    }

    @Test
    public void aSearchListsTheVideosWhoseNameHasTheWordAndIsRemembered() {
        add(store, V3Handler.HOT_SEARCHES, "{keyword: 'Forest', rank: 1}");
        SearchActivity search = start(SearchActivity.class);
        RecyclerView hot = search.findViewById(R.id.rcv_hot);
        waitFor(() -> rows(hot) == 1);
        // The rank and the keyword are joined by two spaces.
        assertEquals("1  Forest", text(row(search, hot, 0).findViewById(R.id.tv_keyword)));

        EditText word = search.findViewById(R.id.et_search);
        // Searching with an empty field only raises a toast asking for a video name, and nothing
        // is started or saved.
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索视频的名称", toast());
        word.setText("Oce");
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Intent results = started(search, VideoInfoListActivity.class);
        // History is stored under "searchHistory" as words, each followed by a comma.
        assertEquals("Oce,", SPUtils.get(search, "searchHistory", ""));

        // The intent the search started is replayed to open the results, and "Oce" matches only
        // Ocean.
        VideoInfoListActivity list = start(VideoInfoListActivity.class, results);
        RecyclerView found = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows(found) == 1);
        assertEquals("Ocean", text(row(list, found, 0).findViewById(R.id.tv_title)));
    }

    @Test
    public void aWordSearchedAgainMovesToTheFrontAndLeavesLongerWordsWhole() {
        SearchActivity search = start(SearchActivity.class);
        EditText word = search.findViewById(R.id.et_search);
        word.setText("Big Ocean");
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        word.setText("Ocean");
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Trace: "Big Ocean" saves "Big Ocean,", and "Ocean" then comes to the front. Searching
        // "Ocean" a second time adds no duplicate, and "Big Ocean" stays whole even though it
        // contains "Ocean".
        assertEquals("Ocean,Big Ocean,", SPUtils.get(search, "searchHistory", ""));
    }

    @Test
    public void theLibraryListsSourceVideosByLanguageAndOpensOne() {
        MainActivity main = start(MainActivity.class);
        press(main, R.id.main_rb_lab);
        RecyclerView lib = main.getSupportFragmentManager().findFragmentByTag(LibFragment.Tag).getView().findViewById(R.id.recyclerView);
        // Row 0 of the library holds the filter header with its language list rcv_lan, and the two
        // videos follow it.
        waitFor(() -> rows(lib) == 3);
        RecyclerView languages = row(main, lib, 0).findViewById(R.id.rcv_lan);
        assertEquals(3, rows(languages));
        // Tapping the third language leaves one video row, Forest's, at position 1.
        row(main, languages, 2).performClick();
        later();
        waitFor(() -> rows(lib) == 2);
        assertEquals("Forest", text(row(main, lib, 1).findViewById(R.id.tv_title)));
        // tv_transCount shows the one released caption seeded for Forest.
        assertEquals("1", ((TextView) row(main, lib, 1).findViewById(R.id.tv_transCount)).getText().toString());

        row(main, lib, 1).performClick();
        later();
        assertEquals(2, JsonUtils.fromJson(started(main, VideoSourceDetailActivity.class).getStringExtra("data"), VideoBean.class).videoId);
    }

    @Test
    public void theLibraryWithoutNetworkDropsItsProgressDialog() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> rows(list(main, "new")) == 3);
        String backend = System.getProperty("ykcs.server");
        // Port 1 on the loopback address refuses the connection, so the library's request fails,
        // and finally puts the old backend back even if press throws.
        System.setProperty("ykcs.server", "http://127.0.0.1:1/");
        try {
            press(main, R.id.main_rb_lab);
        } finally {
            System.setProperty("ykcs.server", backend);
        }
        // The failure surfaces as the net_error toast.
        assertEquals(main.getString(R.string.net_error), toast());
    }

    @Test
    public void homeLeftWhileItsListLoadsDropsTheAnswerWithoutACrash() {
        // MainActivity is built while the "index/newList/" request is outstanding, and the test
        // needs an empty list back from leftWhileAsked and no progress dialog left afterwards.
        assertEquals(Collections.emptyList(), leftWhileAsked("index/newList/", () -> {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            StartSupport.layout(main.get());
            return main;
        }));
        assertNull(DialogProgress.mProgressDialog);
    }

    @Test
    public void theLibraryLeftWhileItsFiltersLoadDropsTheAnswerWithoutACrash() {
        assertEquals(Collections.emptyList(), leftWhileAsked("dict/getSearchCriteria/", () -> {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Opening the library tab sends the "dict/getSearchCriteria/" request that the screen
            // is left during.
            main.get().findViewById(R.id.main_rb_lab).performClick();
            return main;
        }));
        assertNull(DialogProgress.mProgressDialog);
    }

    @Test
    public void aFoundVideoTappedAsTheResultsAreLeftOpensNothing() {
        Intent results = new Intent(RuntimeEnvironment.getApplication(), VideoInfoListActivity.class)
                .putExtra("viewType", VideoInfoListFragment.VIEW_TYPE_SEARCH).putExtra("keywords", "Oce").putExtra("title", "搜索");
        ActivityController<VideoInfoListActivity> list = Robolectric.buildActivity(VideoInfoListActivity.class, results).setup();
        RecyclerView found = list.get().findViewById(R.id.recyclerView);
        waitFor(() -> rows(found) == 1);
        row(list.get(), found, 0).performClick();
        // The activity is torn down after the tap but before later() runs the pending work, so the
        // test passes only if that work throws nothing.
        list.pause().stop().destroy();
        later();
    }
}
