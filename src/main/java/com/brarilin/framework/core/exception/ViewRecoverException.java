/*
 * Unchecked exception that carries only a message. HttpResponseSubscriber catches it on its own
 * and only prints its stack trace, without the extra log line other exceptions get.
 */
package com.brarilin.framework.core.exception;

/**
 * Fragment || Activity || RecyclerView.ViewHolder || View 对象回收异常
 */

public class ViewRecoverException extends RuntimeException {

    public ViewRecoverException(String msg) {
        super(msg);

    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
