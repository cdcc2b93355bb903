package com.brarilin.iol.inter;

import com.brarilin.iol.bean.LightOrderMessageBean;

/**
 * A message about a light order arrived (customer reply, cancel, finish ...).
 * fromAccount: the sender; thread: the message thread (the light order id).
 */
public interface OnLigthOrderAcceptMessageListener {
    void onAcceptMessage(String fromAccount, String thread, LightOrderMessageBean lightOrderMessageBean);
}
