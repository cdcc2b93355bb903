/*
 * Holds one discussion item from the user's activity: comment text, article context, subtitle,
 * like value and date, all as strings.
 */
package com.dorraria.ykcs.http.bean;

public class MyDynamicsDiscussionBean {
    /**
     * evaluate
     */
    public String comment;
    /**
     * 文章
     */
    public String context;
    public String subtitle;
    /**
     * null
     */
    public String like;

    /**
     * application/createtime
     * 2017-04-08 18:22:44
     */
    public String date;
}
