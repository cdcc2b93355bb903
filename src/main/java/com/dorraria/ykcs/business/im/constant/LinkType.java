/*
 * Keeps three link mode names as public static String fields.
 */
package com.dorraria.ykcs.business.im.constant;

public class LinkType {
    public static String FIRSTPARTTHENFULL = "FirstPartThenFull";
    public static String FULLTIME = "FullTime";
    public static String SPECIFYTRANSLATOR = "SpecifyTranslator";
}
