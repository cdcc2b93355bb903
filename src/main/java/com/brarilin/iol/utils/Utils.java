package com.brarilin.iol.utils;

import com.brarilin.framework.utils.CommonUtils;

import java.security.SecureRandom;

/**
 * Small formatting helpers shared by the IOL library and the app's lists.
 */
public class Utils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A count for a list: below 10000 as it is, from 10000 on in units of ten thousand with one decimal ("1.2万").
     */
    public static String formatLongNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(java.util.Locale.US, "%.1f万", num / 10000.0);
    }

    /**
     * As formatLongNum, but a zero count shows nothing (the label stands alone: "点赞").
     */
    public static String formatLongNum0(long num) {
        return num <= 0 ? "" : formatLongNum(num);
    }

    /**
     * An unread badge: up to 99 as it is, more as "99+".
     */
    public static String formatMsgNum(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    /**
     * A duration in seconds as mm:ss, or h:mm:ss from an hour on.
     */
    public static String formatSecond(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A random string of letters and digits.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The text with its line breaks taken out (for one-line summaries).
     */
    public static String removeNext(String text) {
        return text == null ? "" : text.replaceAll("[\\r\\n]+", "");
    }

    /**
     * MD5 of the string, hex.
     */
    public static String getMD5String(String text) {
        return CommonUtils.getStrToMD5(text);
    }
}
