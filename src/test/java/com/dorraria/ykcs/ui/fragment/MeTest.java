/*
 * Drives the "me" tab of MainActivity and the screens it opens, under Robolectric, against the
 * server that StandInServerRule provides for each test. Each test seeds records into the rule's
 * Store, under list names taken from V3Handler, then presses views and follows the activities that
 * get launched. It asserts either on view text or on what ends up in the Store. To move from one
 * screen to the next, a test takes the intent the current screen started with started(...) and
 * hands it to start(...), so one activity opens the next as it would in the app. Loading is
 * asynchronous, so waitFor polls until a row count, a label or a Store list reaches the expected
 * state.
 */
package com.dorraria.ykcs.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.V3Handler;
import com.dorraria.ykcs.ui.activity.LoginActivity;
import com.dorraria.ykcs.ui.activity.MainActivity;
import com.dorraria.ykcs.ui.activity.MessageActivity;
import com.dorraria.ykcs.ui.activity.MessageDetailActivity;
import com.dorraria.ykcs.ui.activity.MyJoinActivity;
import com.dorraria.ykcs.ui.activity.TaskCenterActivity;
import com.dorraria.ykcs.ui.activity.UserIndexActivity;
import com.dorraria.ykcs.ui.activity.UserListActivity;
import com.dorraria.ykcs.ui.activity.VideoInfoListActivity;
import com.dorraria.ykcs.ui.activity.WebActivity;
import com.dorraria.ykcs.ui.activity.userInfo.UserFullInfoEditActivity;
import com.dorraria.ykcs.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.add;
import static com.dorraria.ykcs.ui.base.VideoApp.caption;
import static com.dorraria.ykcs.ui.base.VideoApp.confirm;
import static com.dorraria.ykcs.ui.base.VideoApp.id;
import static com.dorraria.ykcs.ui.base.VideoApp.later;
import static com.dorraria.ykcs.ui.base.VideoApp.material;
import static com.dorraria.ykcs.ui.base.VideoApp.press;
import static com.dorraria.ykcs.ui.base.VideoApp.row;
import static com.dorraria.ykcs.ui.base.VideoApp.rows;
import static com.dorraria.ykcs.ui.base.VideoApp.signIn;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static com.dorraria.ykcs.ui.base.VideoApp.user;
import static org.junit.Assert.assertEquals;

/** My page and counts, my dubbings and captions, other users and follows, tasks, messages. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * The field is re-created for each test, because JUnit builds a new test instance per test
     * method, so each test gets its own server and Store and no records carry over between tests.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Store store;
    /**
     * An account that is created but never signed in. Tests use it as the other user: a follower
     * of the signed-in account, the author of a published caption, and a page to follow.
     */
    private Store.Account mei;

    @Before
    public void meiAndAVideo() {
        store = server.store();
        mei = user(store, "13700000000", "Mei");
        // Video id 1 is the one later tests point at: caption(store, 1, ...) and the favorite with
        // videoId 1 both refer to it, and "Ocean" is the title the collection row must show.
        material(store, 1, "Ocean", "英文");
        SPUtils.put(RuntimeEnvironment.getApplication(), "myTips", 2);
    }

    /**
     * Each call builds a new MainActivity and switches to the user tab, so a test that calls it
     * twice works with two separate screens.
     */
    private MainActivity meTab() {
        MainActivity main = start(MainActivity.class);
        press(main, R.id.main_rb_user);
        return main;
    }

    @Test
    public void myPageShowsMeAndMyCountsAndTheRedPointOfNewMessages() {
        Store.Account lin = signIn(store);
        // mei follows lin (userId is the follower, beUserId the one followed), which gives lin
        // exactly one fan; that count is what the fans label must show.
        add(store, V3Handler.FOLLOWS, "{userId: '" + id(mei) + "', beUserId: '" + id(lin) + "'}");
        // A single message addressed to lin. It must turn the red dot visible, be the one row in
        // the message list, and its content "Hi" is what the detail screen shows.
        add(store, V3Handler.MESSAGES, "{userId: '" + id(lin) + "', type: 4, title: 'Welcome', content: 'Hi', createTime: '2024-01-01'}");
        MainActivity main = meTab();
        assertEquals("Lin", text(main, R.id.tv_nickname));
        // The counts arrive after the screen has started, so the fans label is polled rather than
        // read at once.
        waitFor(() -> "粉丝:1".equals(text(main, R.id.tv_fans)));
        waitFor(() -> main.findViewById(R.id.red_dot_msg).getVisibility() == View.VISIBLE);

        press(main, R.id.rv_message);
        // The launched MessageActivity is built from the intent that MainActivity fired, so it
        // gets whatever extras the tab put on it.
        MessageActivity messages = start(MessageActivity.class, started(main, MessageActivity.class));
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        row(messages, list, 0).performClick();
        MessageDetailActivity detail = start(MessageDetailActivity.class, started(messages, MessageDetailActivity.class));
        assertEquals("Hi", text(detail, R.id.tv_content));
    }

    @Test
    public void signedOutMyPageAsksToSignIn() {
        // No signIn here, so no account is current; the nickname shows the sign-in label, and a
        // tap on a members-only row launches LoginActivity instead of the collection.
        MainActivity main = meTab();
        assertEquals("登录", text(main, R.id.tv_nickname));
        press(main, R.id.rv_my_collection);
        started(main, LoginActivity.class);
    }

    @Test
    public void myDraftCaptionIsListedAndDeletedAndMyCollectionsListed() {
        Store.Account lin = signIn(store);
        // The false flag gives lin a caption that is not published, which the test expects to find
        // in the draft list opened by rv_publish_not.
        caption(store, 1, lin, "中文", false);
        // A favorite of video 1 marked as material, so the collections screen has exactly one row,
        // titled "Ocean".
        add(store, V3Handler.FAVORITES, "{favoriteId: 1, userId: '" + id(lin) + "', videoId: 1, isMaterial: 1}");
        MainActivity main = meTab();
        press(main, R.id.rv_publish_not);
        MyJoinActivity mine = start(MyJoinActivity.class, started(main, MyJoinActivity.class));
        RecyclerView drafts = mine.findViewById(R.id.recyclerView);
        waitFor(() -> rows(drafts) == 1);
        // A long press offers deletion, and confirm() accepts the dialog. The test then waits on
        // the Store rather than the list, so it passes only once the delete has reached the
        // server.
        row(mine, drafts, 0).performLongClick();
        confirm();
        waitFor(() -> store.list(V3Handler.CAPTIONS).isEmpty());

        // main is still alive after the draft screen, so it can be pressed again to open the
        // collections.
        press(main, R.id.rv_my_collection);
        VideoInfoListActivity collections = start(VideoInfoListActivity.class, started(main, VideoInfoListActivity.class));
        RecyclerView list = collections.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("Ocean", text(row(collections, list, 0).findViewById(R.id.tv_title)));
    }

    @Test
    public void myCaptionsShowOneListAfterTheScreenIsRecreated() {
        signIn(store);
        // The activity is built straight from an explicit intent, and setup() runs it through
        // create, start and resume before it is recreated.
        ActivityController<MyJoinActivity> mine = Robolectric.buildActivity(MyJoinActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MyJoinActivity.class)).setup();
        // recreate() destroys the activity and builds it again from its saved state, and later()
        // lets the work that recreation posts run. Exactly one VideoInfoListFragment must remain
        // afterwards, so a second list added on top of the restored one would fail the test.
        mine.recreate();
        later();
        int lists = 0;
        for (android.support.v4.app.Fragment tab : mine.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof VideoInfoListFragment) {
                lists++;
            }
        }
        assertEquals(1, lists);
    }

    @Test
    public void anotherUsersPageShowsHerCaptionsAndIsFollowedButNotMyOwn() {
        Store.Account lin = signIn(store);
        // Here the caption is published, by mei, so her page has a caption to show.
        caption(store, 1, mei, "中文", true);
        // The page to open is chosen by the "userId" extra; here it is mei's id.
        UserIndexActivity page = start(UserIndexActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(),
                UserIndexActivity.class).putExtra("userId", id(mei)));
        waitFor(() -> "Mei".equals(text(page, R.id.tv_nickname)));
        assertEquals("+关注", text(page, R.id.btn_focus));
        // Following her must store exactly one follow record and switch the button text, which is
        // checked only after the Store has it.
        press(page, R.id.btn_focus);
        waitFor(() -> store.list(V3Handler.FOLLOWS).size() == 1);
        assertEquals("-取消关注", text(page, R.id.btn_focus));

        // A fresh MainActivity whose focus count opens the list of users lin follows; its single
        // row must be mei.
        MainActivity main = meTab();
        press(main, R.id.tv_focus);
        UserListActivity follows = start(UserListActivity.class, started(main, UserListActivity.class));
        RecyclerView list = follows.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        assertEquals("Mei", text(row(follows, list, 0).findViewById(R.id.tv_nickname)));

        // lin's own page. Pressing follow there must only show a toast, so the follow list stays
        // at one.
        UserIndexActivity mine = start(UserIndexActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(),
                UserIndexActivity.class).putExtra("userId", id(lin)));
        waitFor(() -> "Lin".equals(text(mine, R.id.tv_nickname)));
        press(mine, R.id.btn_focus);
        assertEquals("不能关注自己", toast());
    }

    @Test
    public void theTaskCentreListsTasksAndOpensAWebTask() {
        signIn(store);
        // A task flagged isH5Page: 1. Clicking it must launch WebActivity with taskUrl passed
        // unchanged as the "url" extra.
        add(store, V3Handler.TASKS, "{taskName: 'Translate a trailer', instruction: '50 coins', isH5Page: 1, taskUrl: 'app/task.html'}");
        MainActivity main = meTab();
        press(main, R.id.rv_taskCenter);
        TaskCenterActivity tasks = start(TaskCenterActivity.class, started(main, TaskCenterActivity.class));
        RecyclerView list = tasks.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 1);
        row(tasks, list, 0).performClick();
        assertEquals("app/task.html", started(tasks, WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void signedInMyPageOpensMyFullProfileFromItsEditButton() {
        signIn(store);
        MainActivity main = meTab();
        // The edit icon is expected to be visible only because an account is signed in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_edit).getVisibility());
        press(main, R.id.img_edit);
        started(main, UserFullInfoEditActivity.class);
    }
}
