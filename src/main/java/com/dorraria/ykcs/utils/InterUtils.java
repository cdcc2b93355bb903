package com.dorraria.ykcs.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types in.
 */
public class InterUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
