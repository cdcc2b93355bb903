package com.dorraria.ykcs.ui.user;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.activity.LoginActivity;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.V4Support.dictionary;
import static com.dorraria.ykcs.ui.V4Support.pickedFromGallery;
import static com.dorraria.ykcs.ui.V4Support.signIn;
import static org.junit.Assert.assertEquals;

/** My profile edited and saved with a new photo; a malformed mail is refused. */
@RunWith(RobolectricTestRunner.class)
public class V4ProfileTest {

    /**
     * The rule supplies the server store that every seeding helper fills and every assertion here
     * reads back.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Test
    public void theEditedProfileIsSaved() {
        // Each dictionary gets one entry whose code matches a profile property set below (language
        // 2, industry 5, docType 8), so every stored code has a matching entry.
        dictionary(server.store(), "v4DictLanguages", "2", "English");
        dictionary(server.store(), "v4Industries", "5", "Law");
        dictionary(server.store(), "v4DocTypes", "8", "Contract");
        Store.Account me = signIn(server.store());
        // Name and value pairs go onto the account profile before the screen is built, so the
        // form's first load already carries them.
        String[][] fields = {{"type", "1"}, {"language", "2"}, {"industry", "5"}, {"docType", "8"}, {"userSex", "1"}};
        for (String[] field : fields) {
            me.profile.addProperty(field[0], field[1]);
        }
        // setup() takes the activity through create, start and resume, so the profile load begins
        // here.
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        EditText nickName = (EditText) screen.findViewById(R.id.user_edit_nickName);
        // Polls until the nickname field shows the value the test expects from the signed-in
        // account, meaning the load has reached the form before any field is edited.
        waitFor(() -> "Lin".equals(nickName.getText().toString()));
        // Save is tapped once with the loaded values unchanged, before any edit is made.
        tap(screen, R.id.user_edit_save);
        nickName.setText("Lin Yi");
        ((EditText) screen.findViewById(R.id.user_edit_email)).setText("lin.at.example");
        // The email typed just above has no at sign, so this save must stop at the format check
        // and show email_format_error as the latest toast.
        tap(screen, R.id.user_edit_save);
        assertEquals(screen.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.user_edit_email)).setText("lin@ykcs.example");
        // A picture is supplied before the final save, so that save also carries a photo.
        pickPhoto(screen);
        tap(screen, R.id.user_edit_save);
        // The account record changes only when the server handles the save, so the test polls
        // instead of asserting at once.
        waitFor(() -> "Lin Yi".equals(me.field("nickName")));
        assertEquals("lin@ykcs.example", me.field("email"));
        // The photo key held by the server and by the application's user bean must agree, which
        // shows the app took the saved result into its global state.
        waitFor(() -> me.field("photo").equals(MyApplication.getInstance().userInfoBean.photo));
        // UploadHandler.file looks the photo key up in the store, so this checks the stored bytes
        // and not only the key.
        assertEquals((byte) 0x89, UploadHandler.file(server.store(), me.field("photo"))[0]); // the PNG written
    }

    @Test
    public void aNewPhoneLeavesTheSignInName() {
        Store.Account me = signIn(server.store());
        me.profile.addProperty("email", "lin@ykcs.example"); // else the form shows the user name, no mail
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        waitFor(() -> "Lin".equals(((EditText) screen.findViewById(R.id.user_edit_nickName)).getText().toString()));
        tap(screen, R.id.user_edit_save);
        ((EditText) screen.findViewById(R.id.user_edit_phone)).setText("13912345678");
        tap(screen, R.id.user_edit_save);
        waitFor(() -> "13912345678".equals(me.field("phone")));
        // A new LoginActivity signs in with the account's user name after the phone change; the
        // screen finishing is taken as the sign-in succeeding.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText("linyk");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("s3cret");
        tap(login, R.id.bt_login_login);
        waitFor(login::isFinishing);
    }

    /** The logo tapped, the gallery chosen in its pop-up, and a picture handed back as the gallery does. */
    private static void pickPhoto(UserActivity screen) {
        tap(screen, R.id.user_edit_logo);
        // The buttons of the latest dialog are searched by label, not position, so their order in
        // the pop-up does not matter.
        LinearLayout buttons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (screen.getString(R.string.pick_photo).equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                // Only a child whose text equals the pick_photo string is tapped; other buttons
                // are left alone.
                tap(buttons.getChildAt(i));
            }
        }
        // pickedFromGallery hands the activity the result a gallery would return.
        pickedFromGallery(screen);
    }
}
