/*
 * Callback delivering a TranslatorInfoBean on success, or a bare failure notice.
 */
package com.dorraria.ykcs.common.inter;

import com.dorraria.ykcs.business.account.bean.TranslatorInfoBean;

/**
 * 获取译员信息接口
 */
public interface OnGetTranslatorInfoListener {

    void onSuccess(TranslatorInfoBean bean);

    void onFail();
}
