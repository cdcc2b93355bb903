package com.dorraria.ykcs.business.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarilin.framework.bean.BaseResponse;
import com.brarilin.framework.core.RootActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.common.bean.TranslatorBean;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the Mine tab's tests share: a signed-in translator, store items, screens, list rows, dialogs. */
public final class Mine {

    private Mine() {
    }

    /**
     * A stored translator, signed in through the app's client and kept as the login screen keeps him; the
     * token an earlier test left in RootApplication's static field is cleared first.
     */
    public static Store.Account signIn(Store store) {
        MeApplication.instance.clearUserInfo();
        Store.Account account = store.addAccount("86", "13800000000", "s3cret");
        account.profile.addProperty("nickname", "Lin");
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", "13800000000");
        params.put("password", "s3cret");
        BaseResponse<TranslatorBean> login = RetrofitUtils.getInstance().getMeServceRetrofit()
                .loginByAccountAndPasw(params).blockingFirst();
        MeApplication.setToken(login.data.token);
        MeApplication.instance.setTranslatorBean(login.data);
        return account;
    }

    /** Another translator in the store. */
    public static Store.Account other(Store store, String phone, String nickname) {
        Store.Account account = store.addAccount("86", phone, "x");
        account.profile.addProperty("nickname", nickname);
        return account;
    }

    /** Adds an item, given as JSON, to a named list of the stand-in's store. */
    public static JsonObject add(Store store, String list, String json) {
        JsonObject item = JsonParser.parseString(json).getAsJsonObject();
        store.list(list).add(item);
        return item;
    }

    /** Runs the main looper until the condition holds; the app's requests answer on real io() threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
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

    /** The screen `from` started last (its class name), or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Measures and lays out the screen at a phone's size, so list rows exist to tap. */
    public static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The row at an adapter position of a laid-out list. */
    public static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Picks an entry of the CommonSelectDialog on screen (0 = confirm). */
    public static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView entries = dialog.findViewById(R.id.fw_select_dialog_rv);
        BaseQuickAdapter adapter = (BaseQuickAdapter) entries.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, entries, index);
    }
}
