package com.dorraria.ykcs.business.takingtask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.MeServiceApi;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the orders and missions tests share: a signed-in translator, the data they store in the stand-in, and
 * starting, tapping and reading a screen. */
public final class Orders {

    private Orders() {
    }

    /** A translator of the stand-in, signed in through the app's client and kept as the login screen keeps him
     * (his profile loaded); a test signs out again with MeApplication.clearUserInfo. */
    public static Store.Account signIn(Store store) {
        MeApplication.instance.clearUserInfo(); // a token an earlier test left would otherwise stay in use
        Store.Account account = store.addAccount("86", "13800000000", "s3cret");
        account.profile.addProperty("nickname", "Lin");
        account.profile.addProperty("openfireId", "lin");
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", "13800000000");
        params.put("password", "s3cret");
        MeServiceApi api = RetrofitUtils.getInstance().getMeServceRetrofit();
        TranslatorBean translator = api.loginByAccountAndPasw(params).blockingFirst().data;
        MeApplication.setToken(translator.token);
        MeApplication.instance.setTranslatorBean(translator);
        MeApplication.instance.setTranslatorInfo(api.getTranlatorInfo().blockingFirst().data);
        return account;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on real io() threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts a screen with the bundle RootActivity.goActivity hands on (null: none). */
    public static <T extends Activity> T start(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra(RootActivity.BUNDLE, bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen `from` started next, started the same way. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Measures and lays out the screen at a phone's size, so list rows exist. */
    public static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** JSON written with ' for ". */
    public static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    public static JsonObject task(Store store, String text) {
        JsonObject task = json(text);
        store.list(OrdersHandler.TASKS).add(task);
        return task;
    }

    /** The task as the list hands it to a detail screen ("order_task_info"). */
    public static Bundle taskInfo(JsonObject task) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order_task_info", new Gson().fromJson(task, TakingTaskBean.class));
        return bundle;
    }

    /** Keeps a file in the stand-in's storage and gives its download URL. */
    public static String file(Store store, String url, String key, byte[] data) {
        JsonObject file = new JsonObject();
        file.addProperty("key", key);
        file.addProperty("name", key);
        file.addProperty("size", data.length);
        file.addProperty("hash", key);
        file.addProperty("data", Base64.getEncoder().encodeToString(data));
        store.list(UploadHandler.FILES).add(file);
        return url + UploadHandler.FILES_PATH + key;
    }

    public static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** The list row at a position, once the screen is laid out (null while there is none). */
    public static View row(Activity screen, RecyclerView list, int position) {
        layout(screen);
        return list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The title of the CommonPeDialog on top, or null. */
    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.start_pe_dialog_title);
        return title == null ? null : title.getText().toString();
    }
}
