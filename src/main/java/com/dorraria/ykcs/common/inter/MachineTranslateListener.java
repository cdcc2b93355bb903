/*
 * Callback for a machine translation; a failure also receives the exception and a text.
 */
package com.dorraria.ykcs.common.inter;

/**
 * 机器翻译接口
 */
public interface MachineTranslateListener {
    void onSuccess(String translateContext);

    void onFail(Exception e, String translateContext);
}
