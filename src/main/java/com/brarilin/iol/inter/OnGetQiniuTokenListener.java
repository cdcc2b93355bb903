/*
 * onSuccess receives the token bean, while onFail carries no error details.
 */
package com.brarilin.iol.inter;

import com.brarilin.iol.bean.QiniuTokenBean;

/**
 * The result of IolManager.getQiNiuToken.
 */
public interface OnGetQiniuTokenListener {
    void onSuccess(QiniuTokenBean qiniuTokenBean);

    void onFail();
}
