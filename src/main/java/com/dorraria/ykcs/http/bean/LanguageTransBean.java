/*
 * One entry of ArticleBean.completionRate: a language with its translated count, rate and gold.
 */
package com.dorraria.ykcs.http.bean;

/**
 * 文章s统计
 */

public class LanguageTransBean {
    /**
     * 此语言的id
     */
    public int languageId;
    public String language;
    public String translatedNum;
    public float rate;
    /**
     * 此语言需要的钱数
     */
    public int gold;
}
