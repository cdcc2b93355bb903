/*
 * A search keyword with a rank. The constructor leaves rank at 0.
 */
package com.dorraria.ykcs.model;

public class SearchHistoryBean {
    public String keyword;
    public int rank;

    public SearchHistoryBean(String key){
        this.keyword = key;
    }
}
