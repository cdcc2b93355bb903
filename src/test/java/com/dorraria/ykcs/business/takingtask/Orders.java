package com.dorraria.ykcs.business.takingtask;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.common.http.RetrofitUtils;
import com.dorraria.ykcs.business.takingtask.interpretingorder.bean.TakingTaskBean;
import com.dorraria.ykcs.stub.server.OrdersHandler;
import com.dorraria.ykcs.stub.server.Store;
import com.dorraria.ykcs.stub.server.UploadHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/** What the orders and missions tests share beside StartSupport: a signed-in translator, the data they store in
 * the stand-in, and reading list rows and dialogs. */
public final class Orders {

    private Orders() {
    }

    /** A translator of the stand-in, signed in as StartSupport.signIn signs him in, his profile loaded; a test
     * signs out again with MeApplication.clearUserInfo. */
    public static Store.Account signIn(Store store) {
        Store.Account account = StartSupport.signIn(store);
        MeApplication.instance.setTranslatorInfo(RetrofitUtils.getInstance().getMeServceRetrofit()
                .getTranlatorInfo().blockingFirst().data);
        return account;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on real io() threads). */
    public static void waitFor(BooleanSupplier condition) {
        StartSupport.waitFor(condition, 20_000);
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
        StartSupport.layout(screen);
        return list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(position);
    }

    public static String text(View view, int id) {
        return StartSupport.text(view.findViewById(id));
    }

    /** The title of the CommonPeDialog on top, or null. */
    public static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.start_pe_dialog_title);
        return title == null ? null : title.getText().toString();
    }
}
