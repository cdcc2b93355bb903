// Stand-in for the app helper of the lorravik push SDK (com.lorravik.push.util), which no registry
// serves. No push service issues an app key here, so the app is known by its package name; hash
// gives the SHA-1 of a string in hex.
package com.lorravik.push.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static String hash(String seed) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(seed.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
