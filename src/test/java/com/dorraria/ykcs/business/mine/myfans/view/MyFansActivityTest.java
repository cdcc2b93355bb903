/*
 * Robolectric test of MyFansActivity, which the "type" extra turns into either my fans or my
 * follows. A row's follow button both follows back and unfollows, and each change is checked
 * against the store's follow list.
 */
package com.dorraria.ykcs.business.mine.myfans.view;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.ProfileHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorraria.ykcs.StartSupport.layout;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.mine.Mine.add;
import static com.dorraria.ykcs.business.mine.Mine.other;
import static com.dorraria.ykcs.business.mine.Mine.row;
import static com.dorraria.ykcs.business.mine.Mine.rows;
import static com.dorraria.ykcs.business.mine.Mine.signIn;
import static org.junit.Assert.assertEquals;

/** My fans (followed back or not) and the users I follow. */
@RunWith(RobolectricTestRunner.class)
public class MyFansActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The "type" string picks both the list and the title; "myFans" and "myFollow" are the two
     * used here.
     */
    private static MyFansActivity open(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return start(MyFansActivity.class, bundle);
    }

    @Test
    public void aFanIsFollowedBackAndThenListedAmongMyFollows() {
        Store store = server.store();
        String myId = signIn(store).field("translatorId");
        String annId = other(store, "13700000000", "Ann").field("translatorId");
        add(store, ProfileHandler.FOLLOWS, "{translatorId: '" + annId + "', followTranslatorId: '" + myId + "'}");

        MyFansActivity fans = open("myFans");
        RecyclerView list = fans.findViewById(R.id.my_fans_vrv);
        waitFor(() -> rows(list) == 1);
        layout(fans);
        assertEquals("我的粉丝", text(fans.findViewById(R.id.center_container_title_text)));
        assertEquals("Ann", text(row(list, 0).findViewById(R.id.tv_user_nick)));
        assertEquals("+关注", text(row(list, 0).findViewById(R.id.btn_focus)));

        // Following back adds a second follow entry, and the button switches to the followed
        // label.
        tap(row(list, 0).findViewById(R.id.btn_focus));
        waitFor(() -> "已关注".equals(text(row(list, 0).findViewById(R.id.btn_focus))));
        assertEquals(2, store.list(ProfileHandler.FOLLOWS).size());

        MyFansActivity follows = open("myFollow");
        RecyclerView followed = follows.findViewById(R.id.my_fans_vrv);
        waitFor(() -> rows(followed) == 1);
        assertEquals("我的关注", text(follows.findViewById(R.id.center_container_title_text)));
        layout(follows);
        // Unfollowing Ann from my follows takes the store back to one entry, Ann's follow of me,
        // and the button back to the follow label.
        tap(row(followed, 0).findViewById(R.id.btn_focus));
        waitFor(() -> "+关注".equals(text(row(followed, 0).findViewById(R.id.btn_focus))));
        assertEquals(1, store.list(ProfileHandler.FOLLOWS).size());
    }
}
