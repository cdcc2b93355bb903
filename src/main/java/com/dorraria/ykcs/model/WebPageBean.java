/*
 * Web page target: url, title, a data string and an int needLogin flag.
 */
package com.dorraria.ykcs.model;

public class WebPageBean {
    public String url;
    public int needLogin;
    public String title;
    public String data;
}
