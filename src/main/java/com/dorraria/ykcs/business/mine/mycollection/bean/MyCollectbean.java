package com.dorraria.ykcs.business.mine.mycollection.bean;

import com.dorraria.ykcs.business.main.bean.ArticleItemBean;

/**
 * One collected article. The list layout follows the article type (see getItemType).
 */
public class MyCollectbean extends ArticleItemBean {
    private String articleId;
    private long createTime; // paging cursor
    private int readCount;

    public String getArticleId() {
        return articleId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadCount() {
        return readCount;
    }
}
