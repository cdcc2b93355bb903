/*
 * Paged result from the server; isLoadAll reports the last page once pageNum reaches pages, for
 * example page 3 of 3.
 */
package com.brarilin.framework.bean;

import java.util.List;

/**
 * 基础网络分页数据返回
 * ---------------------
 */
public class PageDataBean<T> {

    public int pageNum;

    public int pageSize;

    public int total;

    public int pages;

    public List<T> list;

    public boolean isLoadAll() {
        return pageNum >= pages;
    }
}
