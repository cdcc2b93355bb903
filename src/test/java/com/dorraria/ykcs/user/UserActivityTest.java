package com.dorraria.ykcs.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.TextView;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.bean.UserBean;
import com.dorraria.ykcs.me.V2Support;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.uitls.CommonUtil;
import com.dorraria.ykcs.utils.SelectThePictureUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.me.V2Support.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {
    /** A 1x1 picture. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * The rule supplies the server store that sign-in fills and the assertions read.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** My page shows my profile; its editor saves a new nickname. */
    @Test
    public void showsMyPageAndSavesANewNickname() {
        Store.Account me = V2Support.signIn(server.store());
        UserActivity page = V2Support.open(UserActivity.class);
        // The page shows the nickname of the signed-in account.
        assertEquals("Mei", ((TextView) page.findViewById(R.id.tv_nickName)).getText().toString());
        tap(page, R.id.tv_edit);

        // V2Support.next returns the editor that the page started when tv_edit was tapped.
        UserEditActivity edit = V2Support.next(page, UserEditActivity.class);
        type(edit, R.id.et_nickName, "Mei2");
        // the editor asks for an instant-messaging number (QQ unless another is chosen)
        type(edit, R.id.et_qq, "123456");
        tap(edit, R.id.rv_save);
        // The editor finishing marks the save as answered; the new nickname must then be in both
        // the server record and the app's user bean, and the IM number under im_num.
        waitFor(edit::isFinishing);
        assertEquals("Mei2", me.field("nick_name"));
        assertEquals("Mei2", MApplication.mApplication.mUserBean.nick_name);
        assertEquals("123456", me.field("im_num"));
    }

    /** My page shows the top proficiency level of a language I am good at. */
    @Test
    public void showsTheTopProficiencyLevel() {
        V2Support.signIn(server.store());
        UserBean mine = MApplication.mApplication.mUserBean;
        // The user bean is changed in memory after sign-in and before the page is built, so the
        // page sees these values.
        mine.first_language = "2";
        mine.firstLanguage = 2;
        mine.firstLanProficiency = 4;
        UserActivity page = V2Support.open(UserActivity.class);
        // Proficiency 4 is shown as element 3 of language_proficiency: levels are counted from 1
        // against a 0-based array.
        String top = page.getResources().getStringArray(R.array.language_proficiency)[3];
        // The expected text is the name of language 2, a space, then that level.
        assertEquals(CommonUtil.getLanguageNameById(page, 2) + " " + top,
                ((TextView) page.findViewById(R.id.tv_first_lan)).getText().toString());
    }

    /** A picked and cropped picture goes up to the storage and becomes my head when saved. */
    @Test
    public void uploadsANewHead() throws IOException {
        Store.Account me = V2Support.signIn(server.store());
        // Done before the editor opens, so any FileProvider use in this test builds its roots for
        // this test's app.
        forgetFileProviderRoots();
        UserEditActivity edit = V2Support.open(UserEditActivity.class);
        tap(edit, R.id.sdv_head);
        // Tapping the head starts a picker; its intent is taken so that a result can be sent back
        // for it.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        File picked = new File(edit.getCacheDir(), "picked.png");
        // The same decoded bytes are used for the picked file, the cropped file and the final
        // comparison.
        byte[] picture = Base64.decode(PNG, Base64.DEFAULT);
        Files.write(picked.toPath(), picture);
        // The picked path goes back as a one-element select_result string list.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picked.getPath()))));

        // the crop screen writes its picture where it was asked to
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // SelectThePictureUtil.PictureFilePath is where the crop output is read from; its folder
        // may not exist yet, hence mkdirs.
        File cropped = new File(SelectThePictureUtil.PictureFilePath);
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), picture);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the upload's answer has reached the screen

        // The IM number is filled in because save refuses an empty one, as
        // anEmptyNicknameOrIMNumberIsNotSaved checks.
        type(edit, R.id.et_qq, "123456");
        tap(edit, R.id.rv_save);
        waitFor(edit::isFinishing);
        // The first stored upload's key is read; head_photo must end with the files path plus that
        // key, and the stored bytes must equal the picture.
        String key = server.store().list(UploadHandler.FILES).get(0).get("key").getAsString();
        assertTrue(me.field("head_photo").endsWith(UploadHandler.FILES_PATH + key));
        assertArrayEquals(picture, UploadHandler.file(server.store(), key));
    }

    /** FileProvider keeps the folders of the first app it served; each test's app has its own. */
    private static void forgetFileProviderRoots() {
        try {
            // sCache is static, so it is read with a null instance; a missing field fails the test
            // through an AssertionError.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anEmptyNicknameOrIMNumberIsNotSaved() {
        Store.Account me = V2Support.signIn(server.store());
        UserEditActivity edit = V2Support.open(UserEditActivity.class);
        // The nickname is emptied first and must be refused; with a nickname typed, the IM number,
        // still empty, is refused next.
        type(edit, R.id.et_nickName, "");
        tap(edit, R.id.rv_save);

        assertEquals(edit.getString(R.string.nickName_empty_notice), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_nickName, "Mei2");
        tap(edit, R.id.rv_save);
        assertEquals(edit.getString(R.string.im_num_empty_notice), ShadowToast.getTextOfLatestToast());
        server.awaitIdle();
        // After both refusals the server record keeps its original nickname.
        assertEquals("Mei", me.field("nick_name"));
    }
}
