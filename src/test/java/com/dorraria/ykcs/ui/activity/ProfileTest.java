/*
 * Robolectric tests of the profile screens with Lin signed in through VideoApp.signIn. A nickname
 * is sent to the server and must show up both in Lin's stored account and on the screen. The
 * avatar goes through two results delivered by hand: the image selector's list of paths, and then
 * a crop intent whose output file the test writes itself before answering it. The full-profile
 * test checks the fields shown from MApplication's user bean and that the sex and phone rows open
 * their editors filled with the current values.
 */
package com.dorraria.ykcs.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.ui.activity.userInfo.ChangeSexActivity;
import com.dorraria.ykcs.ui.activity.userInfo.SingleInfoEditActivity;
import com.dorraria.ykcs.ui.activity.userInfo.UserFullInfoEditActivity;
import com.dorraria.ykcs.utils.SelectThePictureUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.press;
import static com.dorraria.ykcs.ui.base.VideoApp.signIn;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My avatar and nickname (sent to the server), the other profile fields (on the device). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * This is the stored account returned by signIn; its fields show what the screens sent to the
     * server.
     */
    private Store.Account lin;

    @Before
    public void linSignedIn() {
        lin = signIn(server.store());
        // The camera and storage permissions are granted so the avatar picker and the crop flow
        // get past their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The nickname row opens a dialog, and the text goes into its edit field before OK is clicked.
     */
    private static void editNickname(UserInfoEditActivity screen, String nickname) {
        press(screen, R.id.rv_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(nickname);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void theNicknameAndTheAvatarAreChanged() throws IOException {
        UserInfoEditActivity screen = start(UserInfoEditActivity.class);
        // An empty nickname is refused with a toast on the device, before any request is sent.
        editNickname(screen, "");
        assertEquals("昵称不能为空", toast());
        editNickname(screen, "Lin Lin");
        // Two waits are needed, first for the stored account and then for the screen, which
        // updates after the server answers.
        waitFor(() -> "Lin Lin".equals(lin.field("nickName")));
        waitFor(() -> "Lin Lin".equals(text(screen, R.id.tv_nickname)));

        press(screen, R.id.rv_header);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File picked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "me.jpg");
        write(picked, "picked");
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picked.getPath());
        // The selector answers with a list of picked paths under EXTRA_RESULT, and the screen goes
        // on to start a crop of that file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(MultiImageSelectorActivity.EXTRA_RESULT, chosen));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries no data, so the screen reads the picture from PictureFilePath,
        // which must be written before the result is delivered.
        write(new File(SelectThePictureUtil.PictureFilePath), "cropped");
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> lin.field("headPhoto") != null);
        String key = lin.field("headPhoto").replaceAll(".*/", "");
        // The uploaded bytes, found by the last path segment of headPhoto, must be the cropped
        // file and not the picked one.
        assertEquals("cropped", new String(UploadHandler.file(server.store(), key)));
        // The app's user bean must hold the same head photo URL as the server.
        assertEquals(lin.field("headPhoto"), MApplication.mApplication.mVideoUserBean.headPhoto);
    }

    private static void write(File file, String text) throws IOException {
        // The parent folders are created first, since the external cache or crop folder may not
        // exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    @Test
    public void theFullProfileShowsMyFieldsAndOpensTheirEditors() {
        // With sex set to 0, the profile must show the label checked next, and the sex editor must
        // open with rb_woman checked.
        MApplication.mApplication.mVideoUserBean.sex = 0;
        UserFullInfoEditActivity profile = start(UserFullInfoEditActivity.class);
        assertEquals("Lin", text(profile, R.id.tv_nickname));
        assertEquals("女", text(profile, R.id.tv_sex));
        press(profile, R.id.rv_sex);
        ChangeSexActivity sex = start(ChangeSexActivity.class, started(profile, ChangeSexActivity.class));
        assertTrue(((RadioButton) sex.findViewById(R.id.rb_woman)).isChecked());

        press(profile, R.id.rv_phone);
        SingleInfoEditActivity phone = start(SingleInfoEditActivity.class, started(profile, SingleInfoEditActivity.class));
        // The phone editor opens already filled with the signed-in account's number.
        assertEquals("13800000000", text(phone, R.id.et_content));
        // img_clear must empty the field.
        phone.findViewById(R.id.img_clear).performClick();
        assertEquals("", text(phone, R.id.et_content));
    }
}
