/*
 * Shows one honor row: an image looked up by key and level, and the honor name.
 */
package com.dorraria.ykcs.business.account.view.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarilin.framework.utils.SystemUtil;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.business.account.bean.TranslatorHonorBean;

import java.util.List;

public class TranslatorHonorAdapter extends BaseQuickAdapter<TranslatorHonorBean, BaseViewHolder> {
    public TranslatorHonorAdapter(int layoutResId, @Nullable List<TranslatorHonorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslatorHonorBean item) {

        // The drawable name is the lowercased key, an underscore, and the level capped at 3, so
        // key "KEY" with level 5 looks up key_3; a null key throws NullPointerException.
        int imageId = SystemUtil.getResId(item.honorKey.toLowerCase() + "_" + (item.honorLevel <= 3 ? item.honorLevel : 3), R.drawable.class);

        // The image is set only when a drawable is found; otherwise the reused view's image is
        // cleared.
        if (imageId > 0) {
            helper.setImageResource(R.id.translator_honor_iv, imageId);
        } else {
            helper.setImageDrawable(R.id.translator_honor_iv, null);
        }
        // The name is set whether or not an image was found.
        helper.setText(R.id.translator_honor_tv, item.honorName);
    }
}
