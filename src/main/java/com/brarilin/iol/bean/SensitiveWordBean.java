/*
 * One group in a sensitive-word reply: a level and the words found at that level.
 */
package com.brarilin.iol.bean;

public class SensitiveWordBean {
    /**
     * sensitiveLevel : 1
     * sensitiveWords : ["锅"]
     */

    private int sensitiveLevel;
    /**
     * The getter returns this array itself, not a copy; it stays null unless filled in.
     */
    private String[] sensitiveWords;

    public int getSensitiveLevel() {
        return sensitiveLevel;
    }

    public String[] getSensitiveWords() {
        return sensitiveWords;
    }

}
