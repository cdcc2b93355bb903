/*
 * Callback contract for a text send: success with the received value, or failure with a code.
 */
package com.dorraria.ykcs.business.takingtask.lightorder.inter;

public interface OnLightSendTextListener {
    public void onSuccess(String receiveValue);

    public void onFail(Exception exception, String errorCode);
}
