package com.dorraria.ykcs.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorraria.ykcs.MApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.http.api.ApiService;
import com.dorraria.ykcs.model.PushBean;
import com.dorraria.ykcs.push.ProcessingPushMessage;
import com.dorraria.ykcs.stub.server.StandInServerRule;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.dorraria.ykcs.stub.server.V3Handler;
import com.dorraria.ykcs.utils.CacheUtils;
import com.dorraria.ykcs.utils.JsonUtils;
import com.dorraria.ykcs.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static com.dorraria.ykcs.StartSupport.text;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static com.dorraria.ykcs.ui.base.VideoApp.add;
import static com.dorraria.ykcs.ui.base.VideoApp.confirm;
import static com.dorraria.ykcs.ui.base.VideoApp.id;
import static com.dorraria.ykcs.ui.base.VideoApp.press;
import static com.dorraria.ykcs.ui.base.VideoApp.row;
import static com.dorraria.ykcs.ui.base.VideoApp.rows;
import static com.dorraria.ykcs.ui.base.VideoApp.signIn;
import static com.dorraria.ykcs.ui.base.VideoApp.start;
import static com.dorraria.ykcs.ui.base.VideoApp.started;
import static com.dorraria.ykcs.ui.base.VideoApp.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback and sign-out, the update, a push, the web screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Store store;
    private Store.Account lin;

    @Before
    public void linSignedIn() {
        store = server.store();
        lin = signIn(store);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void feedbackIsSentAndListedAndTheUserSignsOut() {
        SystemSettingsActivity settings = start(SystemSettingsActivity.class);
        press(settings, R.id.rv_suggest);
        FeedbackActivity feedback = start(FeedbackActivity.class, started(settings, FeedbackActivity.class));
        press(feedback, R.id.btn_submit);
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("More French videos");
        press(feedback, R.id.btn_submit);
        waitFor(() -> store.list(V3Handler.FEEDBACK).size() == 1);
        assertEquals("", text(feedback, R.id.et_content));
        press(feedback, R.id.btn_titleBar_right);
        RecyclerView history = feedback.findViewById(R.id.recyclerView);
        waitFor(() -> rows(history) == 1);
        assertEquals("More French videos", text(row(feedback, history, 0).findViewById(R.id.tv_suggestion)));

        press(settings, R.id.rv_loginOut);
        confirm();
        assertNull(MApplication.mApplication.mVideoUserBean);
        started(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstallerAndNoneIsAnnounced() throws Exception {
        // the app's cache folder (a constant taken once per process) lies on this device's external storage
        ShadowEnvironment.setExternalStorageDirectory(new File(CacheUtils.CacheRootDirPath).getParentFile().toPath());
        SystemSettingsActivity settings = start(SystemSettingsActivity.class);
        press(settings, R.id.rv_check_update);
        waitFor(() -> "已是最新版本".equals(toast()));

        add(store, UploadHandler.FILES, "{key: 'me.apk', data: '" + Base64.getEncoder().encodeToString("APK".getBytes()) + "'}");
        store.putDocument(V3Handler.VERSION, "{curversion: 999, minversion: 0, updateInfo: 'Faster', downloadUrl: '"
                + server.url() + "files/me.apk'}");
        press(settings, R.id.rv_check_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("Faster", text(update.findViewById(R.id.tv_content)));
        update.findViewById(R.id.btn_ok).performClick();
        File apk = new File(CacheUtils.CacheRootDirPath + "ME.apk");
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void aCacheUnderOneMegabyteIsShownInKilobytes() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(CacheUtils.CacheRootDirPath).getParentFile().toPath());
        new File(CacheUtils.CacheRootDirPath).mkdirs();
        Files.write(new File(CacheUtils.CacheRootDirPath + "cover.jpg").toPath(), new byte[1500]);
        SystemSettingsActivity settings = start(SystemSettingsActivity.class);
        waitFor(() -> "2KB".equals(text(settings, R.id.tv_cacheSize)));
    }

    @Test
    public void aPushMarksWhatIsNewAndItsTapOpensItsTarget() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "userId", id(lin));
        PushBean fans = new PushBean();
        fans.messageType = PushBean.TYPE_FANS_ADD;
        ProcessingPushMessage.getInstance().doMessage(RuntimeEnvironment.getApplication(), "", "", JsonUtils.toJson(fans));
        assertEquals(1, SPUtils.get(RuntimeEnvironment.getApplication(), "gotNewFans" + id(lin), 0));

        PushBean text = new PushBean();
        text.messageType = PushBean.TYPE_Normal;
        text.title = "Welcome";
        text.content = "New videos every day";
        ProcessingPushMessage.getInstance().openMessage(RuntimeEnvironment.getApplication(), JsonUtils.toJson(text));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = start(MainActivity.class, opened);
        MessageDetailActivity detail = start(MessageDetailActivity.class, started(main, MessageDetailActivity.class));
        assertEquals("New videos every day", text(detail, R.id.tv_content));
    }

    @Test
    public void aPushTargetIsNotOpenedAgainWhenTheMainScreenIsRecreated() {
        // the help tips of first use are behind us
        SPUtils.put(RuntimeEnvironment.getApplication(), "mainTips", 3);
        PushBean text = new PushBean();
        text.messageType = PushBean.TYPE_Normal;
        text.title = "Welcome";
        text.content = "New videos every day";
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("PushExtras", JsonUtils.toJson(text));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        started(main.get(), MessageDetailActivity.class);
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void theRulesOpenInTheWebScreenWhosePageCallsTheApp() {
        add(store, V3Handler.PAGES, "{path: 'app/clause.html', html: '<html><title>Rules</title></html>'}");
        SystemSettingsActivity settings = start(SystemSettingsActivity.class);
        press(settings, R.id.rv_rules);
        WebActivity web = start(WebActivity.class, started(settings, WebActivity.class));
        assertEquals("服务条款", text(web, R.id.tv_title_bar_title));
        String loaded = shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.tc_webView)).getView()).getLastLoadedUrl();
        assertEquals(ApiService.Url_Rules + "?userId=" + id(lin), loaded.substring(0, loaded.indexOf("&")));

        web.gotoVideoDetail(1, 0, id(lin), "中文");
        assertEquals(1, JsonUtils.fromJson(started(web, VideoDetailActivity.class).getStringExtra("data"),
                com.dorraria.ykcs.model.VideoBean.class).videoId);
        MApplication.mApplication.mVideoUserBean = null;
        web.checkLogin();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theWebScreenLetsTheWebViewFollowItsOwnSitesRedirects() {
        SystemSettingsActivity settings = start(SystemSettingsActivity.class);
        press(settings, R.id.rv_rules);
        WebActivity web = start(WebActivity.class, started(settings, WebActivity.class));
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.tc_webView)).getView();
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, ApiService.Url_Rules + "?from=login"));
        assertEquals(loaded, shadowOf(view).getLastLoadedUrl());
    }
}
