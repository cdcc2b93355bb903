/*
 * Response payload that carries only the id of an article.
 */
package com.dorraria.ykcs.business.association.bean;

public class ArticleResponseBean {
    public String articleId;
}
