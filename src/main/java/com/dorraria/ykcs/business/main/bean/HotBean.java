package com.dorraria.ykcs.business.main.bean;

/**
 * One article of the hot list. The list layout follows the article type (see getItemType).
 */
public class HotBean extends ArticleItemBean {
    private long articleId;
    private int readCount;

    public long getArticleId() {
        return articleId;
    }

    public int getReadCount() {
        return readCount;
    }
}
