/*
 * One of the user's sentence translations, linked to its article and paragraph, with the language
 * pair, like count, creation time and both texts.
 */
package com.dorraria.ykcs.http.bean;

public class MySentenceTransBean {

    /**
     * 我的语句翻译
     * 2017-04-12 10:35:48
     */
    public String translate_id;
    public String source_language;
    public String source_lang_name;
    /**
     * Target language is an int, while source_language is a string.
     */
    public int target_language;
    public String target_lang_name;
    /**
     * 我的点赞数目
     */
    public int likenum;
    public String create_time;
    public String article_id;
    public String paragraph_id;

    /**
     *语句翻译后内容'
     */
    public String translation;
    public String content;
}
