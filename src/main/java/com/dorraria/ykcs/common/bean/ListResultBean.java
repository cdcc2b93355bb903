/*
 * One page of results of type T, with the page number and total page count; list is public as well
 * as exposed through getList.
 */
package com.dorraria.ykcs.common.bean;

import java.util.List;

public class ListResultBean<T> {

    public List<T> list;
    private int pageNum;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPages() {
        return pages;
    }
}
