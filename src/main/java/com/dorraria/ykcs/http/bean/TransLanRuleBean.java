/*
 * Pairs a target language id with an int count, used in rule lists.
 */
package com.dorraria.ykcs.http.bean;

public class TransLanRuleBean {
    /**
     * 语言id
     * 2
     */
    public int translationLanguage;
    /**
     * 可得总价
     */
    public int translationNum;
}
