package com.dorraria.ykcs.http.bean;

/**
 * 我的信息  红点信息
 */

public class MyInfoBean {
    /**
     * These counters default to 0, while gold is a String that stays null until set.
     */
    public int refreshLikeNum;


    /**
     * ID
     * 标识ID
     */
    public String userId;
    /**
     * 我的翻译
     */
    public int myTranslationNum;
    /**
     * 我的文章翻译
     */
    public int myArticleTranslationNum;
    /**
     * 我的收藏
     */
    public int myCollectionNum;
    /**
     * 我的认可数
     */
    public int myLikeNum;
    /**
     * 我的金币数
     */
    public String gold;

}
