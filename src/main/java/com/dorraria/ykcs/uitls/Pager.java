package com.dorraria.ykcs.uitls;

/**
 * 分页信息：ListController 重置或翻页，请求时读取页码和每页条数
 */
public class Pager {
    public static final int FIRST_PAGE = 1;

    public int pageNumber = FIRST_PAGE;
    public int pageSize = 10;
    /** True when the page being loaded is added below the rows already shown (a next page). */
    public boolean mAppend;

    public void resetPage() {
        pageNumber = FIRST_PAGE;
        mAppend = false;
    }

    public void nextPage() {
        pageNumber++;
        mAppend = true;
    }
}
