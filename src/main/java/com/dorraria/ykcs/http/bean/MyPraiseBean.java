/*
 * Records one like on the user's translation: who reacted and when, the liked translation and its
 * article paragraph, the language pair by code and name, the source and translated text, and the
 * total like count. Every identifier and language code is a string, while likeNum is an int.
 */
package com.dorraria.ykcs.http.bean;

public class MyPraiseBean {
    /**
     * 评论id
     * 649
     */
    public String eva_user_id;
    /**
     * 评论者昵称
     */
    public String eva_nick_name;
    /**
     * 评论者头像
     */
    public String eva_head_photo;
    /**
     * 评论时间
     */
    public String transTime;

    /**
     * 译文点赞id
     */
    public String trans_eva_id;
    /**
     * 译文id
     */
    public String translate_id;
    /**
     * 我的用户id
     */
    public String my_user_id;
    /**
     * 点赞时间
     */
    public String likeTime;
    /**
     * 源语言
     */
    public String source_language;
    /**
     * 源语言名称
     */
    public String source_lang_name;
    /**
     * 目标语言
     */
    public String target_language;
    /**
     * 目标语言名称
     */
    public String target_lang_name;
    /**
     * 文章id
     */
    public String article_id;
    /**
     * 评论段落id
     */
    public String paragraph_id;
    /**
     * 初始语为原文再为译文'
     */
    public String content;
    /**
     * Translated text, the counterpart to content.
     */
    public String translation;
    /**
     * 赞的数量
     */
    public int likeNum;
}
