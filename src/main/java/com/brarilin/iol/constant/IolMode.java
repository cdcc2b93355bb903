/*
 * Three IOL modes; the constants carry no fields or behaviour.
 */
package com.brarilin.iol.constant;

/**
 * IOL 模式
 */

public enum IolMode {
    Product,
    Test,
    Debug
}
