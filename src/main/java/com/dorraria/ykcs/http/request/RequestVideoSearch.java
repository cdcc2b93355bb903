/*
 * Paged search payload with a keyword and a labelType, which records where the search was started
 * from.
 */
package com.dorraria.ykcs.http.request;

public class RequestVideoSearch extends RequestBase {

    public int pageNum;
    public int pageSize;

    public String keyword;
    public int labelType; //搜索类型，0-切到搜索tab,全部； 1-点击标签进入；2-点击顶部搜索图标进入

    /**
     * pageRequest fills pageNum. Keyword is the first argument, but the paging fields are assigned
     * first.
     */
    public RequestVideoSearch(String keyword, int labelType, int pageRequest, int pageSize) {
        this.pageNum = pageRequest;
        this.pageSize = pageSize;
        this.keyword = keyword;
        this.labelType = labelType;
    }
}
