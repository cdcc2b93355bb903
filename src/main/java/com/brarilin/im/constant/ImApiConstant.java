/*
 * Holds mutable static server settings: port, host, domain, and two string tags with preset
 * values.
 */
package com.brarilin.im.constant;

public class ImApiConstant {
    public static int sPort;
    public static String sHost;
    public static String sDomain;
    public static String sCore = "CORE";
    public static String sPccore = "PCWEB";
}
