/*
 * One translation of a paragraph: who wrote it, when, for which article, paragraph and target
 * language, with its status, like count and earned gold.
 */
package com.dorraria.ykcs.http.bean;

public class SentenceTransBean {


    public String translateId;
    /**
     *此字段用于申请审核后学员即对应此人'1 pk通过 0 待审核  -1 又来找我'
     */
    public int status;
    public String nickName;
    /**
     * 查看次数
     */
    public String inappropriateNum;
    /**
     * 2017-04-14 17:30:11
     */
    public String createTime;
    /**
     * 文章id
     */
    public String articleId;
    /**
     * 段落id
     */
    public String paragraphId;
    /**
     * 译文
     */
    public String translation;
    /**
     * Target language id, paired with targetLangName.
     */
    public int targetLanguage;
    /**
     * 语言名称
     * 2017-04-12 10:35:48
     */
    public String targetLangName;
    /**
     * 指数数目
     */
    public int likeNum;
    /**
     * 用户id
     * 译文者id
     */
    public String userId;
    /**
     * 文章翻译作品赚取的金币数额
     */
    public int gold;

}
