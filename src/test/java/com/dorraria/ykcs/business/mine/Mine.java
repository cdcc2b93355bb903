package com.dorraria.ykcs.business.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.stub.server.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** What the Mine tab's tests share beside StartSupport: a signed-in translator, store items, list rows, dialogs. */
public final class Mine {

    private Mine() {
    }

    /**
     * A stored translator with no openfire id, signed in as StartSupport.signIn signs one in.
     */
    public static Store.Account signIn(Store store) {
        return StartSupport.signIn(store, null);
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

    /** The screen `from` started last (its class name), or null. */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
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
