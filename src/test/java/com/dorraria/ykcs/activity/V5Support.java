package com.dorraria.ykcs.activity;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import android.content.Intent;
import android.os.Environment;

import com.dorraria.ykcs.business.account.Screens;
import com.dorraria.ykcs.sharedpreferences.SPManage;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static com.dorraria.ykcs.StartSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the YKCS app's oldest screens share: a signed-in translator and the items they keep. */
public final class V5Support {

    private V5Support() {
    }

    /**
     * A translator signed in as the YKCS screens sign a customer in: through activity.LoginActivity, with his
     * YKCS user name and password.
     */
    public static Store.Account signIn(Store store) {
        return signIn(store, "linyk", "Lin Yi");
    }

    /** Another translator signed in so: his YKCS user name and his name. */
    public static Store.Account signIn(Store store, String user, String name) {
        Store.Account account = store.addAccount("86", user, "s3cret");
        String[][] profile = {{"nickName", "Lin"}, {"userName", name}, {"userSex", "1"}, {"userBirthday", "1990-03-07"},
                {"email", "lin@example.com"}, {"idCode", ""}, {"qq", ""}, {"profession", ""},
                {"address", ""}, {"isOverseas", "0"}, {"isWrite", "1"}, {"isTalk", "0"}, {"type", ""}, {"docType", "4"},
                {"language", "1,2"}, {"industry", "3"}, {"photo", ""}, {"kkcCode", "YK1"}};
        for (String[] field : profile) {
            account.profile.addProperty(field[0], field[1]);
        }
        LoginActivity login = com.dorraria.ykcs.StartSupport.start(LoginActivity.class, null);
        ((android.widget.EditText) login.findViewById(com.dorraria.ykcs.R.id.et_login_username)).setText(user);
        ((android.widget.EditText) login.findViewById(com.dorraria.ykcs.R.id.et_login_password)).setText("s3cret");
        com.dorraria.ykcs.StartSupport.tap(login, com.dorraria.ykcs.R.id.bt_login_login);
        waitFor(login::isFinishing);
        return account;
    }

    /** The signed-in user's id. */
    public static String me() {
        return SPManage.getUserid(RuntimeEnvironment.getApplication());
    }

    /** Adds an item of mine to a stored list: the fields given as name, value pairs. */
    public static JsonObject add(Store store, String list, String... fields) {
        JsonObject item = new JsonObject();
        item.addProperty("userId", me());
        for (int i = 0; i < fields.length; i += 2) {
            item.addProperty(fields[i], fields[i + 1]);
        }
        store.list(list).add(item);
        return item;
    }

    /** The items of a screen's pull-to-refresh list once it shows the given number of them. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> rows(Activity screen, int listId, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(listId)).getRefreshableView();
        List<T> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            Adapter adapter = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add((T) adapter.getItem(i));
            }
            return rows.size() == count;
        });
        return rows;
    }

    /** Answers the camera the screen asked for: a picture where its intent said, and RESULT_OK. */
    public static void takePhoto(Activity screen) {
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try {
            File photo = new File(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
            photo.getParentFile().mkdirs();
            Files.copy(Screens.picture().toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The device's storage is there (the record screens write their pictures to it). */
    public static void storageMounted() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the YKCS screens' application object makes its folders on the card as it starts
        new com.dorraria.ykcs.activity.application.MyApplication().startIn(RuntimeEnvironment.getApplication());
    }

    /** Presses a view and lifts the finger again, as its touch listener sees it. */
    public static void press(android.view.View view) {
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Opens the pop-up screen `from` started for a result, taps a button there and hands its result back. */
    public static <T extends Activity> T answer(Activity from, Class<T> popup, int buttonId) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        T screen = org.robolectric.Robolectric.buildActivity(popup, intent).setup().get();
        com.dorraria.ykcs.StartSupport.tap(screen, buttonId);
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Waits until a stored list holds the given number of items, and gives them. */
    public static List<JsonObject> stored(Store store, String list, int count) {
        waitFor(() -> store.list(list).size() == count);
        return com.dorraria.ykcs.stub.server.StandInServer.copies(store.list(list));
    }

    /** The backend's dictionaries: languages 1 中文 and 2 英文, industry 3 法律, document type 4 合同. */
    public static void dictionaries(Store store) {
        String[][] entries = {{"v4DictLanguages", "1", "中文"}, {"v4DictLanguages", "2", "英文"},
                {"v4Industries", "3", "法律"}, {"v4DocTypes", "4", "合同"}};
        for (String[] entry : entries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", entry[1]);
            item.addProperty("dicItemCode", entry[1]);
            item.addProperty("dicTtemName", entry[2]);
            store.list(entry[0]).add(item);
        }
    }

    /** My profile, opened as the home screen opens it, once it has loaded. */
    public static com.dorraria.ykcs.activity.user.UserActivity profile() {
        MainActivity main = com.dorraria.ykcs.StartSupport.start(MainActivity.class, null);
        com.dorraria.ykcs.StartSupport.tap(main, com.dorraria.ykcs.R.id.menu_userAccount);
        com.dorraria.ykcs.activity.user.UserActivity profile = com.dorraria.ykcs.StartSupport.next(main,
                com.dorraria.ykcs.activity.user.UserActivity.class);
        // loaded once it shows the YKCS code (the sign-in already gave the application a profile)
        waitFor(() -> !com.dorraria.ykcs.StartSupport.text(profile, com.dorraria.ykcs.R.id.user_edit_ykid).isEmpty());
        return profile;
    }

    /**
     * The jobs (翻译招聘) opened first from the home screen, once it has loaded the backend's dictionaries into the
     * application object (the job and resume screens read them there).
     */
    public static com.dorraria.ykcs.activity.jobs.JobsActivity jobs() {
        MainActivity main = com.dorraria.ykcs.StartSupport.start(MainActivity.class, null);
        com.dorraria.ykcs.activity.application.MyApplication application = com.dorraria.ykcs.activity.application.MyApplication.getInstance();
        waitFor(() -> application.languageList != null && application.industryList != null && application.docTypeList != null);
        com.dorraria.ykcs.StartSupport.tap(main, com.dorraria.ykcs.R.id.menu_jobs);
        return com.dorraria.ykcs.StartSupport.next(main, com.dorraria.ykcs.activity.jobs.JobsActivity.class);
    }
}
