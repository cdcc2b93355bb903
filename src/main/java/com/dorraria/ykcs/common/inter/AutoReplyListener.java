/*
 * Callback for loading auto-reply entries: a list on success, no details on failure.
 */
package com.dorraria.ykcs.common.inter;

import com.dorraria.ykcs.common.bean.AutoReplyBean;

import java.util.ArrayList;

public interface AutoReplyListener {
    void onSuccess(ArrayList<AutoReplyBean> autoReplyBeanList);

    void onFail();
}
