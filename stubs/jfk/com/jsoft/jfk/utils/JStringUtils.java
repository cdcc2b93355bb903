// Stand-in for com.jsoft.jfk's JStringUtils (private helper library, not served).
package com.jsoft.jfk.utils;

public class JStringUtils {
    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
