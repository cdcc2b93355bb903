/*
 * Models one article paragraph together with the client state of its translation view: text and
 * formatting flags, a single translation, the lists of source and translated versions, current
 * positions in those lists and view state values. VIEW_TYPE_ constants name row kinds,
 * I_TRANS_STATE_ constants give iTransState values, and the STATE_ and STATE_2_ groups list view
 * states.
 */
package com.dorraria.ykcs.http.bean;

import java.util.ArrayList;

public class SentenceBean {
    /**
     * 段落id
     */
    public String paragraphId;
    public String articleId;
    /**
     * 段落内容
     */
    public String content;
    /**
     * 已翻译数
     */
    public int translationNum;
    public int fontSize;
    public String url;
    /**
     * '0:不加粗  1:加粗'
     */
    public int isBold;
    /**
     * Same 0 or 1 scheme as isBold, likewise for isItalic.
     */
    public int isUnderline;
    public int isItalic;
    public int type;
    /**
     * A single SentenceTransBean held beside the two translation lists.
     */
    public SentenceTransBean ykcsParagraphTranslate;
    /**
     * Source and translated versions are kept in separate lists of the same type.
     */
    public ArrayList<SentenceTransBean> sourceList;
    public ArrayList<SentenceTransBean> transList;
    /**
     * Holds an I_TRANS_STATE_ value: unknown, no or yes.
     */
    public int iTransState;
    /**
     * 0: this user has not translated the paragraph yet, 1: he has.
     */
    public int haveTranslated;
    public String imgSize;
    public int sourceLanguage;
    public String sourceLangName;
    public String isTitle;
    public String createTime;

    /**
     * Current positions in sourceList and transList respectively.
     */
    public int currentSourceIndex;
    public int currentTransIndex;
    /**
     * 翻译新语句时候 暂存列表滚动位置 sourceList transList 不可分离
     */
    public int viewState;
    public int paragraphSec;
    /**
     * The only field here with an initializer, so the source list starts shown.
     */
    public boolean isShowSourceList = true;

    /**
     * 标题或者正文类型
     * 第一个 绘制文章详情
     */
    public static final int VIEW_TYPE_HEADER = 0;
    /**
     * 应该非最后一个
     */
    public static final int VIEW_TYPE_IMAGE = 1;
    /**
     * 应该非最后一个
     */
    public static final int VIEW_TYPE_NORMAL = 2;
    /**
     * No view type 3 is declared between NORMAL and MEDIA.
     */
    public static final int VIEW_TYPE_MEDIA = 4;
    public static final int VIEW_TYPE_IMAGELIST = 5;
    /**
     * States for input and for viewing others' translations, each with a language-choosing
     * variant.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_INPUT = 1;
    public static final int STATE_INPUT_CHOOSE_LANS = 2;
    public static final int STATE_OTHER_TRANS = 3;
    public static final int STATE_OTHER_TRANS_CHOOSE_LANS = 4;


    /**
     * 状态 0:不确定 1:不包含 2:包含 矫正之前列表 可能移除
     */
    public static final int I_TRANS_STATE_UNKNOW = 0;
    public static final int I_TRANS_STATE_NO = 1;
    public static final int I_TRANS_STATE_YES = 2;

    /**
     * 0:空状 1:原文列表 2:翻译列表 3:单句插入 4:选语言
     * 插入语句的列表
     */
    public static final int STATE_2_NNOE = 0;
    public static final int STATE_2_SOURCE_LIST = 1;
    public static final int STATE_2_TRANS_LIST = 2;
    public static final int STATE_2_INPUT = 3;
    public static final int STATE_2_CHOOSE_LAN = 4;
}
