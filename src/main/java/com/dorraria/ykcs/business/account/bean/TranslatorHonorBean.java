/*
 * Plain holder for one honor: key, name, level, current score and next-level score.
 */
package com.dorraria.ykcs.business.account.bean;

public class TranslatorHonorBean {
    public String honorKey;
    public String honorName;
    public int honorLevel;
    public int score;
    public int nextLevelScore;
}
