/*
 * Binds the four HonorDetailDialog view fields by id from a view tree and clears them again in
 * unbind.
 */
package com.dorraria.ykcs.business.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorraria.ykcs.R;

public class HonorDetailDialog_ViewBinding implements Unbinder {
    private HonorDetailDialog target;

    @UiThread
    public HonorDetailDialog_ViewBinding(HonorDetailDialog target) {
        // When only the dialog is given, the root searched for the ids is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HonorDetailDialog_ViewBinding(HonorDetailDialog target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, and the message
        // names the field.
        target.mHonorDetailTvScore = Utils.findRequiredViewAsType(source, R.id.honor_detail_tv_score, "field 'mHonorDetailTvScore'", TextView.class);
        target.mHonorDetailTvLevel = Utils.findRequiredViewAsType(source, R.id.honor_detail_tv_level, "field 'mHonorDetailTvLevel'", TextView.class);
        target.mHonorDetailTvSure = Utils.findRequiredViewAsType(source, R.id.honor_detail_tv_sure, "field 'mHonorDetailTvSure'", TextView.class);
        target.mHonorDetailIvIcon = Utils.findRequiredViewAsType(source, R.id.honor_detail_iv_icon, "field 'mHonorDetailIvIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HonorDetailDialog target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to its views.
        target.mHonorDetailTvScore = null;
        target.mHonorDetailTvLevel = null;
        target.mHonorDetailTvSure = null;
        target.mHonorDetailIvIcon = null;
    }
}
