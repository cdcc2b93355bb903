/*
 * One search entry: the searched text and a long time value, both set by the constructor and
 * public afterwards.
 */
package com.dorraria.ykcs.business.main.bean;

public class SearchHistoryBean {

    public String content;
    public long time;

    public SearchHistoryBean(String content, long time) {
        this.content = content;
        this.time = time;
    }
}
