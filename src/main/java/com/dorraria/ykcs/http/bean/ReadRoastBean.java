/*
 * Result of a roast request: an int code and a message.
 */
package com.dorraria.ykcs.http.bean;

//0是吐槽成功
public class ReadRoastBean {

    public int code;
    public String msg;
}
