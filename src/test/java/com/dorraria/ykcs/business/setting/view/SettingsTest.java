/*
 * Drives the settings screens against the test server's store and checks what each one saves or
 * opens. The settings screen links to the about page and to the agreement web page, and logs out
 * after a dialog confirmation. Push and message switches are checked through the per-user config
 * records the server stores. These records are found by translatorId in config(). Greetings are
 * checked both in the signed-in account and in the app's local preferences. Feedback is checked
 * through the stored feedback record and the uploaded picture's bytes.
 */
package com.dorraria.ykcs.business.setting.view;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brarilin.framework.core.RootActivity;
import com.brarilin.framework.utils.PreferenceHelper;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.common.ui.CommonWebActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.SettingHandler;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.dorraria.ykcs.StartSupport.next;
import static com.dorraria.ykcs.StartSupport.start;
import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.business.account.Screens.PHONE;
import static com.dorraria.ykcs.business.account.Screens.picture;
import static com.dorraria.ykcs.business.account.Screens.signIn;
import static com.dorraria.ykcs.business.account.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about and agreement, push and message settings, greetings, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void signedOut() {
        StartSupport.signedOut();
    }

    @Test
    public void settingsOpenTheAboutPageAndTheAgreement() {
        SettingActivity settings = start(SettingActivity.class, null);
        // Signed out, the last row offers to log in rather than to log out.
        assertEquals(settings.getString(R.string.setting_login), text(settings, R.id.setting_tv_login_out));
        tap(settings, R.id.setting_rl_about);
        AboutPEActivity about = next(settings, AboutPEActivity.class);
        // The about page shows the app's version after the label.
        assertEquals("版本号：7.2.0", text(about, R.id.about_pe_tv_version));

        tap(settings, R.id.setting_rl_user_aggreement);
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getBundleExtra(RootActivity.BUNDLE).getString("web_url");
        // The agreement page is addressed under the server's base URL, with textType=4 selecting
        // the agreement text.
        assertTrue(url, url.startsWith(server.url() + "static/#/agreement") && url.contains("textType=4"));
    }

    @Test
    public void loggingOutEndsTheSession() {
        signIn(server.store());
        SettingActivity settings = start(SettingActivity.class, null);
        // Once signed in, the same row reads "log out".
        assertEquals(settings.getString(R.string.setting_exit_login), text(settings, R.id.setting_tv_login_out));
        tap(settings, R.id.setting_tv_login_out);
        // The logout only happens after the dialog's right-hand button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_pe_dialog_right).performClick();
        assertFalse(AppHelper.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void pushCategoriesAndDoNotDisturbAreSaved() {
        Store.Account me = signIn(server.store());
        PushSettingActivity screen = start(PushSettingActivity.class, null);
        CheckBox recommend = screen.findViewById(R.id.push_setting_sw_pe_recommend);
        // The switches are filled from the server, where every category is on at first; tapping
        // before this would toggle a switch that is still loading.
        waitFor(recommend::isChecked);
        tap(screen, R.id.push_setting_sw_pe_recommend);
        // Turning one category off adds its name to the user's closeList on the server.
        waitFor(() -> config(SettingHandler.PUSH_CONFIGS, me).getAsJsonArray("closeList").size() == 1);
        assertEquals("Recommend", config(SettingHandler.PUSH_CONFIGS, me).getAsJsonArray("closeList").get(0).getAsString());

        tap(screen, R.id.push_setting_sw_not_disturb);
        waitFor(() -> config(SettingHandler.PUSH_CONFIGS, me).get("isDoNotDisturb").getAsBoolean());
        // While do-not-disturb is on, the new-translation-task switch is disabled.
        assertFalse(screen.findViewById(R.id.push_setting_sw_new_translation_task).isEnabled());
    }

    @Test
    public void aMessageKindIsLimitedToPeopleIFollowAndThenTurnedOff() {
        Store.Account me = signIn(server.store());
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("set_message_type", "CommentArticle");
        // The screen edits only the message kind named in set_message_type.
        SetMessageActivity screen = start(SetMessageActivity.class, bundle);
        // The options group is visible only while the kind is on, and it appears once the server's
        // config has loaded.
        waitFor(() -> screen.findViewById(R.id.set_message_ll).getVisibility() == View.VISIBLE);
        tap(screen, R.id.set_message_rl_accept_my_attend_message);
        waitFor(() -> "Follow".equals(config(SettingHandler.MESSAGE_CONFIGS, me).get("openMethod").getAsString()));
        tap(screen, R.id.set_message_sw);
        waitFor(() -> !config(SettingHandler.MESSAGE_CONFIGS, me).get("isOpen").getAsBoolean());
        // Turning the kind off hides the options group again.
        assertEquals(View.GONE, screen.findViewById(R.id.set_message_ll).getVisibility());
    }

    /**
     * Scans the given store list for the record whose translatorId is the signed-in user's. It
     * returns the first match and fails the test when the list holds none.
     */
    private JsonObject config(String list, Store.Account me) {
        for (JsonObject item : server.store().list(list)) {
            if (me.field("translatorId").equals(item.get("translatorId").getAsString())) {
                return item;
            }
        }
        throw new AssertionError("nothing stored in " + list);
    }

    @Test
    public void anEditedGreetingIsSavedAndStoredForTheNextVisit() {
        JsonObject greeting = new JsonObject();
        greeting.addProperty("langId", "2");
        greeting.addProperty("type", "EN");
        greeting.addProperty("content", "Hello");
        // The extra step runs on the new account, so the account has a greeting before the app
        // signs in and fetches it.
        Store.Account me = signIn(server.store(), account -> account.autoReplies.add(greeting));
        // The app copies the server's greetings into local preferences after sign-in.
        waitFor(() -> stored().contains("Hello"));
        AutoReplyActivity screen = start(AutoReplyActivity.class, null);
        tap(screen, R.id.auto_reply_bt_save);
        // Saving unchanged text is refused with a toast asking for an edit.
        assertEquals(screen.getString(R.string.auto_reply_please_edit_auto_reply), ShadowToast.getTextOfLatestToast());

        // The content view is a container, so the text box inside it is looked up.
        firstEdit(screen.findViewById(R.id.auto_reply_mescv_content)).setText("Hello, how can I help?");
        tap(screen, R.id.auto_reply_bt_save);
        waitFor(screen::isFinishing);
        // The edited text replaces the account's first greeting on the server.
        assertEquals("Hello, how can I help?", me.autoReplies.get(0).get("content").getAsString());
        // The local copy is updated too, so the next visit shows the new text.
        waitFor(() -> stored().contains("Hello, how can I help?"));
    }

    @Test
    public void theGreetingsOpenBeforeAnyAreStored() {
        // With no sign-in and nothing stored, the screen still opens, and saving gives the same
        // prompt.
        AutoReplyActivity screen = start(AutoReplyActivity.class, null);
        tap(screen, R.id.auto_reply_bt_save);
        assertEquals(screen.getString(R.string.auto_reply_please_edit_auto_reply), ShadowToast.getTextOfLatestToast());
    }

    private static String stored() {
        // Reads the greetings the app keeps locally; "" when nothing is stored.
        return PreferenceHelper.readString(MeApplication.instance, "service_config", "auto_reply_data", "");
    }

    /**
     * Depth-first search in child order, returning the first EditText found (the view itself if it
     * is one), or null when there is none.
     */
    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = firstEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackIsSentWithItsPicture() throws Exception {
        Store.Account me = signIn(server.store());
        FeedBackActivity screen = start(FeedBackActivity.class, null);
        // The contact field is filled from the signed-in account's phone number.
        assertEquals(PHONE, text(screen, R.id.feedback_et_contact));
        tap(screen, R.id.feedback_tv_type2);
        tap(screen, R.id.feedback_bt_commit);
        // Submitting with a type but no content is refused with a toast.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.feedback_et_content, "希望增加夜间模式");
        File photo = picture();
        // Hands the picture path to the screen as the picture picker would.
        screen.selectPictureFilePath(Collections.singletonList(photo.getPath()), "");
        tap(screen, R.id.feedback_bt_commit);
        waitFor(screen::isFinishing);
        JsonObject sent = server.store().list(SettingHandler.FEEDBACK).get(0);
        assertEquals(me.field("translatorId"), sent.get("translatorId").getAsString());
        // The second type button is stored under its name, "产品建议".
        assertEquals("产品建议", sent.get("typeName").getAsString());
        String url = sent.getAsJsonArray("imgUrls").get(0).getAsString();
        // The picture's address is the server's files path followed by the upload key, so cutting
        // that prefix off leaves the key.
        String key = url.substring((server.url() + UploadHandler.FILES_PATH).length());
        // The uploaded bytes must equal the picture file's bytes.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), UploadHandler.file(server.store(), key));
    }
}
