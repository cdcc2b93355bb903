/*
 * Stateless string checks and encoders: regex validators that reject null or empty input before
 * matching, an MD5 hex digest, no-wrap Base64 over UTF-8 bytes, and a query-string builder that
 * URL-encodes values.
 */
package com.brarilin.framework.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 描 述 : 常用校验与编码：手机号、邮箱、密码规则、MD5、Base64、请求参数拼接
 */
public class CommonUtils {

    /**
     * One charset for both MD5 and Base64, so the same text hashes and encodes identically
     * whatever the device default is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isPhoneNum(String phone) {
        // Only the shape is checked: a 1 followed by exactly ten digits. A 12-digit string or one
        // starting with 0 fails.
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email)
                && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 是否全为数字
     */
    public static boolean isNumDigit(String str) {
        return !TextUtils.isEmpty(str) && Pattern.matches("^\\d+$", str);
    }

    /**
     * 密码只含数字和字母，且两者都有
     */
    public static boolean judgePassword(String password) {
        // Two lookaheads require at least one digit and one ASCII letter, and the character class
        // allows nothing else: abc123 passes, while abcdef and abc_123 fail.
        return !TextUtils.isEmpty(password)
                && Pattern.matches("^(?=.*\\d)(?=.*[A-Za-z])[\\dA-Za-z]+$", password);
    }

    /**
     * 32 位小写 MD5
     */
    public static String getStrToMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0–255, so negative bytes still print as two hex
                // digits, giving 32 characters for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the input is returned unhashed.
            return str;
        }
    }

    /**
     * Base64（不换行）
     */
    public static String base64(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /**
     * 参数拼成 k1=v1&k2=v2
     */
    public static String getParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys are appended as is, values are Uri-encoded, and a null value becomes empty.
            // {a="x y", b=null} gives a=x%20y&b=, in the map's iteration order.
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
