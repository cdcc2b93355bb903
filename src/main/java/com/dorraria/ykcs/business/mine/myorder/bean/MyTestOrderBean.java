/*
 * An empty class with no fields or methods.
 */
package com.dorraria.ykcs.business.mine.myorder.bean;

public class MyTestOrderBean {
}
