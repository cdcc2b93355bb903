package com.dorraria.ykcs.activity.user;

import android.widget.EditText;

import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.application.MyApplication;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.activity.V5Support.dictionaries;
import static com.dorraria.ykcs.activity.V5Support.profile;
import static com.dorraria.ykcs.activity.V5Support.signIn;
import static com.dorraria.ykcs.ui.V4Support.pickedFromGallery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My profile, shown and changed, with a new photo. */
@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The server's account, read to see what the profile screen saved.
     */
    private Store.Account account;

    @Before
    public void aTranslator() {
        dictionaries(server.store());
        account = signIn(server.store());
    }

    @Test
    public void myNicknameAndPhotoAreChanged() {
        UserActivity profile = profile();
        // "Lin" is the nickname the signed-in account starts with.
        assertEquals("Lin", text(profile, R.id.user_edit_nickName));
        // In both tests a save tap comes before any field is edited; a toast is expected only
        // after the second save tap.
        tap(profile, R.id.user_edit_save);
        ((EditText) profile.findViewById(R.id.user_edit_nickName)).setText("Lin Y");
        tap(profile, R.id.user_edit_logo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the gallery
        pickedFromGallery(profile);
        // The photo is uploaded on its own; the wait holds until the server account and the app's
        // user info carry the same non-empty key.
        waitFor(() -> !account.field("photo").isEmpty()
                && account.field("photo").equals(MyApplication.getInstance().userInfoBean.photo));
        // UploadHandler.file returns the uploaded bytes stored under that key.
        assertEquals((byte) 0x89, UploadHandler.file(server.store(), account.field("photo"))[0]); // the PNG written
        tap(profile, R.id.user_edit_save);
        waitFor(() -> profile.getString(R.string.edit_user_success).equals(ShadowToast.getTextOfLatestToast()));
        // The second save stores the new nickname on the server account.
        assertEquals("Lin Y", account.field("nickName"));
    }

    @Test
    public void anEmailIsChecked() {
        UserActivity profile = profile();
        tap(profile, R.id.user_edit_save);
        ((EditText) profile.findViewById(R.id.user_edit_email)).setText("lin.example.com");
        tap(profile, R.id.user_edit_save);
        // "lin.example.com" has no @, so saving shows the email_format_error toast.
        assertEquals(profile.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        // The stored e-mail keeps the account's starting value.
        assertEquals("lin@example.com", account.field("email"));
    }
}
