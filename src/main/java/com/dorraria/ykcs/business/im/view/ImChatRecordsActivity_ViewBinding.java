/*
 * Binds the four views that ImChatRecordsActivity annotates, looking each up by id under a root
 * view and assigning it to the matching field. unbind clears those fields and may run only once
 * per binding.
 */
package com.dorraria.ykcs.business.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilin.framework.widget.VRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorraria.ykcs.R;

public class ImChatRecordsActivity_ViewBinding implements Unbinder {
    private ImChatRecordsActivity target;

    @UiThread
    public ImChatRecordsActivity_ViewBinding(ImChatRecordsActivity target) {
        // Uses the window's decor view as the root, so all four ids must be present in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImChatRecordsActivity_ViewBinding(ImChatRecordsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.mChatRecordImageview = Utils.findRequiredViewAsType(source, R.id.chat_record_imageview, "field 'mChatRecordImageview'", ImageView.class);
        target.mChatRecordDetaiRl = Utils.findRequiredViewAsType(source, R.id.chat_record_detai_rl, "field 'mChatRecordDetaiRl'", RelativeLayout.class);
        target.mImRecordsCrcv = Utils.findRequiredViewAsType(source, R.id.im_records_crcv, "field 'mImRecordsCrcv'", VRecyclerView.class);
        target.mImRecordsSrv = Utils.findRequiredViewAsType(source, R.id.im_records_srv, "field 'mImRecordsSrv'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImChatRecordsActivity target = this.target;
        // A second unbind throws, because the target is set to null before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChatRecordImageview = null;
        target.mChatRecordDetaiRl = null;
        target.mImRecordsCrcv = null;
        target.mImRecordsSrv = null;
    }
}
