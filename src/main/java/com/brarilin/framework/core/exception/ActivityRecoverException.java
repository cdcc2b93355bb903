/*
 * Checked exception that carries only a message string, with no cause attached.
 */
package com.brarilin.framework.core.exception;

/**
 * Activity 回收异常
 */

public class ActivityRecoverException extends Exception {

    public ActivityRecoverException(String msg) {
        super(msg);
    }
}
