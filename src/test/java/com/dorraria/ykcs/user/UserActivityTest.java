package com.dorraria.ykcs.user;

import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** V2-USER-2: my page shows my profile; its editor saves a new nickname. */
    @Test
    public void showsMyPageAndSavesANewNickname() {
        Store.Account me = V2Support.signIn(server.store());
        UserActivity page = V2Support.open(UserActivity.class);
        assertEquals("Mei", ((TextView) page.findViewById(R.id.tv_nickName)).getText().toString());
        tap(page, R.id.tv_edit);

        UserEditActivity edit = V2Support.next(page, UserEditActivity.class);
        type(edit, R.id.et_nickName, "Mei2");
        // the editor asks for an instant-messaging number (QQ unless another is chosen)
        type(edit, R.id.et_qq, "123456");
        tap(edit, R.id.rv_save);
        waitFor(edit::isFinishing);
        assertEquals("Mei2", me.field("nick_name"));
        assertEquals("Mei2", MApplication.mApplication.mUserBean.nick_name);
        assertEquals("123456", me.field("im_num"));
    }

    @Test
    public void anEmptyNicknameOrIMNumberIsNotSaved() {
        Store.Account me = V2Support.signIn(server.store());
        UserEditActivity edit = V2Support.open(UserEditActivity.class);
        type(edit, R.id.et_nickName, "");
        tap(edit, R.id.rv_save);

        assertEquals(edit.getString(R.string.nickName_empty_notice), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nickName, "Mei2");
        tap(edit, R.id.rv_save);
        assertEquals(edit.getString(R.string.im_num_empty_notice), ShadowToast.getTextOfLatestToast());
        server.awaitIdle();
        assertEquals("Mei", me.field("nick_name"));
    }
}
