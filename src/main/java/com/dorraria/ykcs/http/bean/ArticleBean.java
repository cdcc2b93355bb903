/*
 * Models one article with its category as an ArticleTypeBean, its paragraphs as SentenceBean
 * entries, per-language reward rules as TransLanRuleBean entries and per-language completion
 * figures as LanguageTransBean entries. The static constants name one gold rule value and the view
 * types for article rows.
 */
package com.dorraria.ykcs.http.bean;

import java.util.ArrayList;

/**
 * 文章
 */

public class ArticleBean {
    public String articleId;

    public String articleTitle;
    /**
     * 2017-04-24 11:16:44
     */
    public String openTime;
    public String description;
    /**
     * 1
     */
    public int sourceLanguage;
    public String sourceLangName;
    public ArticleTypeBean articleType;
    /**
     * 文章里面一些图片规格为：{"width":"640","height":"1136"}
     */
    public String articleImgSize;
    public String articleImg;
    public String thumbImgSize;
    public String thumbImg;
    /**
     * 2
     */
    public String source;
    // 6是否收藏0代表未收藏，1代表已收藏'
    public boolean collection;
    /**
     *分享语句
     */
    public String shareLink;
    // 4文章浏览次数'
    public String pageview;
    /**
     * 5文章是否被推荐true或false
     */
    public String isRecommend;

    /**
     * Compared with GOLD_RULE_TOP_THREE; it is a plain string, so other rule values are not
     * restricted here.
     */
    public String gold_rule;
    /**
     * Paragraph list of the article; each SentenceBean carries its own translation lists.
     */
    public ArrayList<SentenceBean> sentenceList;
    /**
     * Same element type and name as TransRuleBean.language_list, pairing a language id with an int
     * count.
     */
    public ArrayList<TransLanRuleBean> language_list;
    /**
     * 发表文章完成率统计
     */
    public ArrayList<LanguageTransBean> completionRate;
    public static final String GOLD_RULE_TOP_THREE = "top_three_gold";

    /**
     * View type ids for article list rows, with VIEW_TYPE_TEXT as the text-only variant.
     */
    public static final int VIEW_TYPE_FIRST = 1;
    public static final int VIEW_TYPE_NORMAL = 2;
    /**
     * 纯文本
     */
    public static final int VIEW_TYPE_TEXT = 3;
}
