package com.dorraria.ykcs.utils;

/**
 * Paging state of a list screen: the page to load (from 1), its size, and whether the loaded
 * page is appended to the rows already shown (load more) or replaces them (first page).
 */
public class Pager {
    public static final int DEFAULT_PAGE_SIZE = 10;

    public int pageNumber = 1;
    public int pageSize = DEFAULT_PAGE_SIZE;
    public boolean mAppend;

    public void resetPage() {
        pageNumber = 1;
        mAppend = false;
    }

    public void nextPage() {
        pageNumber++;
        mAppend = true;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }
}
