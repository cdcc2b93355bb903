/*
 * Callback that receives the ImSendSelectTypeBean of a tapped send option.
 */
package com.dorraria.ykcs.business.im.base.inter;

import android.support.annotation.NonNull;

import com.dorraria.ykcs.business.im.base.bean.ImSendSelectTypeBean;

public interface OnMultSelectListener {

    void onClickItem(@NonNull ImSendSelectTypeBean imSendSelectTypeBean);

}
