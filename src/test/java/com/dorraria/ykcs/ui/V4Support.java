package com.dorraria.ykcs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorraria.ykcs.Conf;
import com.dorraria.ykcs.MyApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.http.HttpCore;
import com.dorraria.ykcs.http.apibean.LanguageOut;
import com.dorraria.ykcs.http.apibean.LoginOut;
import com.dorraria.ykcs.http.apibean.UserInfoOut;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.ui.main.SlidingMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static com.dorraria.ykcs.StartSupport.tap;
import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the YKCS (V4) tests share: a signed-in translator, the main screen on a tab, a list's rows. */
public final class V4Support {

    private V4Support() {
    }

    /** A stored YKCS account signed in through the app's client and kept as LoginActivity keeps it. */
    public static Store.Account signIn(Store store) {
        Store.Account account = store.addAccount("86", "linyk", "s3cret");
        account.profile.addProperty("nickName", "Lin");
        account.profile.addProperty("education", "3");
        MyApplication app = MyApplication.getInstance();
        Map<String, String> param = new HashMap<>();
        param.put("username", "linyk");
        param.put("password", "s3cret");
        param.put("loginType", "ykcs");
        LoginOut login = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LOG), JSON.toJSONString(param), LoginOut.class,
                app);
        app.key = login.data.key;
        app.ykcsName = login.data.ykcsName;
        app.loginType = MyApplication.LOGINTYPE_YKCS;
        SPManage.setUserid(app, login.data.userId);
        SPManage.setUserName(app, "linyk");
        SPManage.setPassWord(app, "s3cret");
        Map<String, String> user = new HashMap<>();
        user.put("userId", login.data.userId);
        app.userInfoBean = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_MYINFO), JSON.toJSONString(user),
                UserInfoOut.class, app).data;
        app.languageList = HttpCore.post(Conf.GetUrLPath(Conf.Url.HTTPURL_LANGUAGELIST), "", LanguageOut.class, app)
                .data.infoList;
        return account;
    }

    /** A dictionary entry (languages, industries, document types: HTTPURL_LANGUAGE, INDUSTRY, DOCTYPE). */
    public static void dictionary(Store store, String list, String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("dicTtemName", name);
        store.list(list).add(item);
    }

    /**
     * Answers the gallery the profile screen asked for (return-data: the cropped picture in the "data" extra); the
     * camera folder the screen writes it to before uploading (its PHOTO_DIR, fixed when the class was first loaded,
     * perhaps under an earlier test's storage) is there, as on a phone.
     */
    public static void pickedFromGallery(Activity screen) {
        try {
            Field folder = screen.getClass().getDeclaredField("PHOTO_DIR");
            folder.setAccessible(true);
            ((File) folder.get(null)).mkdirs();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
    }

    /** The main screen, laid out, with the tab of this id chosen. */
    public static SlidingMainActivity mainOn(int tab) {
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        tap(main, tab);
        StartSupport.layout(main);
        return main;
    }

    /** The list pulled up from its end, as for its next page (the listener the screen gave it is called). */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshListView list) {
        try {
            Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            listener.setAccessible(true);
            ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Changes the password through the settings' dialog (V4's and V5's settings screens share it). */
    public static void changePassword(android.app.Activity settings, String old, String password, String again) {
        tap(settings, R.id.rl_setting_changepasword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.setting_oldpasword)).setText(old);
        ((EditText) dialog.findViewById(R.id.setting_changPass)).setText(password);
        ((EditText) dialog.findViewById(R.id.setting_re_changPass)).setText(again);
        tap(dialog.findViewById(R.id.setting_changpass_yes));
    }

    /** The list inside a pull-to-refresh list, once it shows this many rows besides its headers. */
    public static ListView rows(android.app.Activity screen, int id, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        waitFor(() -> {
            StartSupport.layout(screen);
            return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
                    - list.getFooterViewsCount() >= count;
        });
        return list;
    }

}
