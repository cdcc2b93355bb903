package com.brarilin.iol.inter;

import com.brarilin.iol.bean.RobOrderBean;

/**
 * The result of IolManager.confirmOrder (robbing an order).
 */
public interface OnRobOrderListener {
    void onSuccess(RobOrderBean robOrderBean);

    void onFail(Exception e, String errorCode, String errorContent);
}
