/*
 * Serializable record of one language pair's ability: source and target language ids, a text
 * score, an oral score and a level.
 */
package com.dorraria.ykcs.common.bean;

import java.io.Serializable;

public class TranslatorAbleBean implements Serializable {
    private String sourceLanguageId;
    private String targetLanguageId;
    /**
     * textScore is a string while oralScore is an int, so comparing or combining the two needs a
     * conversion.
     */
    private String textScore;
    private int oralScore;
    private int level;

    public int getLevel() {
        return level;
    }

    public int getOralScore() {
        return oralScore;
    }

    public String getSourceLanguageId() {
        return sourceLanguageId;
    }

    public String getTargetLanguageId() {
        return targetLanguageId;
    }

    public String getTextScore() {
        return textScore;
    }
}
