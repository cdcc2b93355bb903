/*
 * Formats durations and current times, truncates strings, and URL-encodes text. truncate counts
 * UTF-16 chars, while truncate2 and cutMultibyte weigh each char through getSpecialCharLength, 1
 * for ASCII and 2 for anything else, so a Chinese char costs as much as two Latin letters.
 * getCharsLength turns such a weighted budget into a char count for cutMultibyte.
 */
package com.dorraria.ykcs.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {


    public static String formatSecondsToTimeStr(long second){
        // 将秒数格式化为 [时:]分:秒
        int i_h = (int)second/3600;
        // Example: 3725 seconds gives 1 hour, (3725 - 3600) / 60 = 2 minutes and 5 seconds, so
        // "1:02:05"; 65 gives "01:05" with no hour part. Hours are not padded.
        int i_m = (int) (second-(i_h*60*60))/60;
        int i_s = (int)second%60;
        String time="";
        if(i_h>0){
            time+=i_h+":";
        }
        time+=String.format("%02d",i_m)+":"+String.format("%02d",i_s);
        return   time;
    }
    /**
     * 以 yyyyMMddHHmmss 格式获取当前时间
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTimeStr() {
        // A new formatter is made on each call, using the default locale and time zone; HH is the
        // 24-hour clock.
        SimpleDateFormat dateFm = new SimpleDateFormat("yyyyMMddHHmmss");
        String strTime = dateFm.format(new Date());
        return strTime;
    }


    /**
     * 根据日期时间格式，获取当前时间
     * @param format
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTimeByFormat(String format) {
        SimpleDateFormat dateFm = new SimpleDateFormat(format);
        String strTime = dateFm.format(new Date());
        return strTime;
    }


    // 针对中英文将字符串截断
    public static String truncate(String target, int length, String endStr) {
        if (target == null) {
            return "";
        }

        // endStr is added only when something was cut, e.g. ("abcdef", 3, "...") gives "abc...".
        if (target.length() > length) {
            if (endStr != null)
                return target.substring(0, length) + endStr;
            else
                return target.substring(0, length);
        }

        return target;
    }

    //根据中英文处理后，字符串长度变为原先的 两倍
    public static String truncate2(String target, int length, String endStr){
        if(target==null){
            return "";
        }else{
            // length counts double-width chars, so the weighted budget is doubled. Example:
            // ("你好abc", 2, "...") has budget 4, keeps "你好", and appends "..." because the result
            // is shorter than the input.
            String returnStr= cutMultibyte(target, length * 2);
            if(returnStr.length()<target.length()){
                returnStr+=endStr;
            }
            return returnStr;
        }
    }

    /**
     * Function:取字符长度
     *
     * @param str
     *            需要取长度的字符串
     * @param specialCharsLength
     *            长度数（非 ASCII 字符按 2 计）
     *
     */
    public static String cutMultibyte(String str, int specialCharsLength) {
        String result = "";

        // Null or empty input, or a budget below 1, gives an empty string.
        if (str == null || "".equals(str) || specialCharsLength < 1)
            return result;
        int start = 0;
        if (start < 0) {
            start = 0;
        }
        if (specialCharsLength <= 0) {
            return result;
        } else {
            char[] chars = str.toCharArray();
            int len = chars.length;
            if (len < 0)
                return result;
            int normalCharsLength = getCharsLength(chars, specialCharsLength);
            result = new String(chars, start, normalCharsLength);
        }
        return result;
    }

    /**
     * Function : 取得字符长度;
     *
     * @param chars
     * @return
     */
    private static int getCharsLength(char[] chars, int specialCharsLength) {
        int totalLen = 0;
        int normalCharsLength = 0;
        int specialCharLen;
        for (int i = 0; i < chars.length; i++) {
            specialCharLen = getSpecialCharLength(chars[i]);
            // Stops at the first char that would push the total past the budget, even if a later
            // ASCII char would still fit. Example: "a你b" with budget 3 keeps a (total 1) and 你
            // (total 3), then b would make 4, so 2 chars are kept.
            if (totalLen > specialCharsLength - specialCharLen) {
                break;
            }
            totalLen = totalLen + specialCharLen;
            normalCharsLength = normalCharsLength + 1;
        }
        return normalCharsLength;
    }

    /**
     * Function :得到字符串特定长度;
     *
     * @param str
     * @return
     */
    public static int getSpecialCharsLength(String str) {
        // Sum of weights for the whole string, e.g. "ab你" is 1 + 1 + 2 = 4.
        char[] chars = str.toCharArray();
        int totalLen = 0;
        int specialCharLen;
        for (int i = 0; i < chars.length; i++) {
            specialCharLen = getSpecialCharLength(chars[i]);
            totalLen = totalLen + specialCharLen;
        }
        return totalLen;
    }

    /**
     * Function : 取得字符长度
     *
     * @param c
     * @return
     */
    private static int getSpecialCharLength(char c) {
        if (isLetter(c)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Function : 判断字符是否为 ASCII 字符
     *
     * @param c
     * @return
     */
    public static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is 0 exactly for char values 0 to 127.
        return c / k == 0;
    }

    /**
     * 将 汉字、字符串 -> URLEncoded 为了URL中字符转码，如加&转成%26 防止加&安卓获取URL_ID时候截断
     *
     * @param text
     * @return
     */
    public static String toURLEncoded(String text) {
        String str = "";
        if (text == null || text.equals("")) {
            return "";
        }
        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android, so decoding
            // as UTF-8 gives back the same text. URLEncoder then percent-encodes the UTF-8 bytes
            // and turns spaces into +.
            str = URLEncoder
                    .encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            Log.e("toURLEncoded error:" + text,
                    e.getMessage());
            // Any encoding failure yields an empty string, the same as null or empty input.
            str = "";
        }
        return str;

    }


}
