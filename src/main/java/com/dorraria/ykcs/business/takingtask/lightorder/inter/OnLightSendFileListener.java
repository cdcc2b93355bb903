/*
 * Callback contract for a file send: success with a file path, failure, or a progress update.
 */
package com.dorraria.ykcs.business.takingtask.lightorder.inter;

public interface OnLightSendFileListener {
    public void onSuccess(String filePath);

    public void onFail(Exception exception, String message);

    public void onUpdateProgress(int progress);
}
