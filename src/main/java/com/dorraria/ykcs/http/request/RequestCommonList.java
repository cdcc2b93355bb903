/*
 * Paging payload holding a page number and a page size, sent with the base device and session
 * fields.
 */
package com.dorraria.ykcs.http.request;

public class RequestCommonList extends RequestBase {

    public int pageNum;
    public int pageSize;

    public RequestCommonList(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
