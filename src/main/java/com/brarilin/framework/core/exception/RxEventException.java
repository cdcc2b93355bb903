/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.brarilin.framework.core.exception;

/**
 * RxEvent错误异常
 */

public class RxEventException extends RuntimeException {

    public RxEventException(String msg) {
        super(msg);
    }
}
