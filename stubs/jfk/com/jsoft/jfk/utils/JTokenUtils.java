// Stand-in for com.jsoft.jfk's JTokenUtils (private helper library, not served): a fresh unique token
// (callers use it to make file names unique).
package com.jsoft.jfk.utils;

import java.util.UUID;

public class JTokenUtils {
    public static String getToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
