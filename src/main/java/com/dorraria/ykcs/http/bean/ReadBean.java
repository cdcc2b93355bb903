package com.dorraria.ykcs.http.bean;

import java.util.ArrayList;

/**
 * Holds one reading item: article and task ids, content type, author and translator data, original
 * and translated text, rating counts, collect and evaluation state, page views, paragraphs,
 * per-language percentages and a link. The EVALUATION_STATE_ constants give the values of
 * evaluation, and the VIEW_TYPE_ constants name list row kinds.
 */
public class ReadBean {
    /**
     * 文章ID
     */
    public String articleId;
    /**
     * 任务ID
     */
    public String taskId;
    /**
     * 内容类型，1文本，2图片
     */
    public int contentType;
    public String headPhoto;
    public String nickName;
    public String photo;

    /**
     * 翻译者
     */
    public String translator;
    /**
     * 源文本
     */
    public String originalText;
    /**
     * 译文本
     */
    public String translation;
    public String source;
    /**
     * 源文本语言
     */
    public String sourceLang;
    /**
     * 高中低评分
     */
    public int highNum;
    /**
     * Low rating count, paired with highNum.
     */
    public int lowNum;
    /**
     * 是否收藏'0是未收藏 1是已收藏'
     */
    public int is_collect;
    /**
     * 评论状态，0未评论 1低评价 2高评价
     */
    public int evaluation;
    /**
     * 阅读量：
     *
     */
    public int pageView;
    /**
     * Paragraphs of the item, the same SentenceBean type as ArticleBean.sentenceList.
     */
    public ArrayList<SentenceBean> sentenceList;

    //	服务器使用标注字段
    public static final int VIEW_TYPE_FIRST = 0;
    public static final int VIEW_TYPE_MIX = 1;
    /**
     * 纯文本
     */
    public static final int VIEW_TYPE_TEXT = 2;

    //	服务器使用标注字段
    public static final int EVALUATION_STATE_NONE = 0;
    public static final int EVALUATION_STATE_CRITICISM = 1;
    public static final int EVALUATION_STATE_PRAISE = 2;
    /**
     * 原语言
     */
    public int lan_en_percents;
    /**
     * Like lan_en_percents, one int percentage field per language.
     */
    public int lan_ko_percents;
    public int lan_jp_percents;
    public String linkUrl;

}
