package com.dorraria.ykcs.common.constant;

/**
 * Names of preference files that are kept per translator: the callers append the translator's id
 * (and the chat partner's) to them.
 */
public class SPConstant {
    /** Article drafts; DraftsUtils appends the translator id. */
    public static String PUBLISH_ARTICLE = "sp_publish_article_";
    /** Private letters of one conversation; PriLetterUtils.init sets the full name. */
    public static String PRI_LETTER = "pri_";
}
