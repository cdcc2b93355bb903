package com.dorraria.ykcs.business.main.bean;

/**
 * One recommended article (recommend list, and the "data" JSON of an "artical" home entry). The list layout
 * follows the article type (see getItemType).
 */
public class RecommendBean extends ArticleItemBean {
    private long articleId;
    private String className;

    public long getArticleId() {
        return articleId;
    }

    public String getClassName() {
        return className;
    }
}
