package com.brarilin.iol.inter;

import com.brarilin.iol.bean.LightOrderBean;

/**
 * A light (Ali) order was pushed to this translator; IolManager calls every registered listener.
 */
public interface OnAcceptLightOrderListener {
    void acceptLightOrder(LightOrderBean lightOrderBean);
}
