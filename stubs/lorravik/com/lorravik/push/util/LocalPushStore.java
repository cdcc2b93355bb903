// Stand-in for the local push store of the lorravik push SDK (com.lorravik.push.util), which no
// registry serves: JSON entries kept under a key, found by an SQL LIKE pattern ('%' any run, '_' one
// character). The store is handed no context, so it keeps its entries in memory for the process.
package com.lorravik.push.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LocalPushStore {
    private static final Map<String, List<String>> STORE = new LinkedHashMap<>();

    public static synchronized void save(String key, String json) {
        List<String> entries = STORE.get(key);
        if (entries == null) {
            entries = new ArrayList<>();
            STORE.put(key, entries);
        }
        entries.add(json);
    }

    /** The entries under key, oldest first; empty when there are none. */
    public static synchronized List<String> load(String key) {
        List<String> entries = STORE.get(key);
        return entries == null ? new ArrayList<String>() : new ArrayList<>(entries);
    }

    public static synchronized void remove(String key) {
        STORE.remove(key);
    }

    public static synchronized List<String> queryKeys(String likePattern) {
        StringBuilder regex = new StringBuilder();
        for (String part : likePattern.split("(?=[%_])|(?<=[%_])")) {
            regex.append("%".equals(part) ? ".*" : "_".equals(part) ? "." : Pattern.quote(part));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        List<String> keys = new ArrayList<>();
        for (String key : STORE.keySet()) {
            if (pattern.matcher(key).matches()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
