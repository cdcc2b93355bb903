/*
 * Checks that CheckActivity, opened with a profile already held in MyApplication's userInfoBean,
 * fills its form from that profile. It must refuse the address "lin.example" and then send the
 * completed form, after which the Store account's auth field becomes "3" and carries the name. The
 * three dictionary calls register the codes "2", "5" and "8" that the profile's language, industry
 * and document type refer to.
 */
package com.dorraria.ykcs.ui.task;

import android.widget.EditText;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.http.apibean.UserInfoBean;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.dictionary;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;

/** The authentication form, filled from the profile, is sent and the account goes into review. */
@RunWith(RobolectricTestRunner.class)
public class V4AuthenticationTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theFormIsSentForReview() {
        dictionary(server.store(), "v4DictLanguages", "2", "English");
        dictionary(server.store(), "v4Industries", "5", "Law");
        dictionary(server.store(), "v4DocTypes", "8", "Contract");
        Store.Account me = signIn(server.store());
        // The profile is written into the application object before the activity is built, so the
        // form has these values to show; type is left empty.
        UserInfoBean info = MyApplication.getInstance().userInfoBean;
        info.userName = "Lin Yi";
        info.userSex = "1";
        info.userBirthday = "1990-01-01";
        info.phone = "13800000000";
        info.profession = "Law";
        info.language = "2";
        info.industry = "5";
        info.docType = "8";
        info.type = "";
        info.address = "Beijing";
        CheckActivity screen = Robolectric.buildActivity(CheckActivity.class).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.check_name);
        // The name appearing in its field shows the form has been filled from the profile before
        // any field is edited.
        waitFor(() -> "Lin Yi".equals(name.getText().toString()));
        StartSupport.layout(screen);
        ((EditText) screen.findViewById(R.id.check_email)).setText("lin.example");
        // The e-mail field holds "lin.example" at this point, so sending must be refused.
        tap(screen, R.id.titlebar_right_btn);
        // The refusal comes straight from the screen, so the toast is read at once without
        // waiting.
        assertEquals(screen.getString(R.string.ck_input_email), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.check_email)).setText("lin@ykcs.example");
        ((EditText) screen.findViewById(R.id.check_city)).setText("Beijing");
        // Now with a valid address and a city, the form is sent again.
        tap(screen, R.id.titlebar_right_btn);
        // The form has reached the server once the account's auth field reads "3"; the name sent
        // must match the profile's.
        waitFor(() -> "3".equals(me.field("auth")));
        assertEquals("Lin Yi", me.field("userName"));
    }
}
