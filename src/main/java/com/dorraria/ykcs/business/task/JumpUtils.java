/*
 * Turns a task schema into a view intent on the app's own link scheme and starts it when some
 * activity can handle it. The schema type becomes the path and the schema's JSON data becomes an
 * encoded query string. Types listed in typeMaps instead carry a fixed path and query and ignore
 * the data.
 */
package com.dorraria.ykcs.business.task;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brarilin.framework.core.RootActivity;
import com.dorraria.ykcs.business.task.bean.SchamaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JumpUtils {

    /**
     * Maps schema types to a ready-made path with query; filled once in the static block.
     */
    private static Map<String, String> typeMaps = new HashMap<>();
    public static final String SCHEMA_HOST_PORT = "dorraria://yyk.pe:8080/";

    static {
        typeMaps.put("communityDiscovery", "indexPage?index=1&subIndex=0");
    }

    public static void jump(RootActivity activity, SchamaBean schamaBean) {
        String type = schamaBean.getType();
        String param = "";
        if (typeMaps.containsKey(type)) {
            type = typeMaps.get(type);
        } else {
            String schama = schamaBean.getData();
            StringBuilder sb = new StringBuilder("");
            String paramLast = "";
            // 直播/回看特殊处理
            if(type.equals("livePage") || type.equals("playbackPage")) {
                // The layout value also picks the path: "1" or "3" gives the Watching/Watched
                // variant, "2" the Listening/Listened one, and anything else keeps the type. For
                // example, livePage with layout "2" opens livePageListening.
                try {
                    JSONObject jsonObject = new JSONObject(schama);
                    JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            String value = jsonObject.getString(name);
                            // Each key and value is URI-encoded and followed by "&"; the trailing
                            // one is cut below.
                            sb.append(Uri.encode(name) + "=" + Uri.encode(value) + "&");
                            if (name.equals("layout")) {
                                switch (value) {
                                    case "1":
                                    case "3":
                                        type = type.equals("livePage") ? "livePageWatching" : "livePageWatched";
                                        break;
                                    case "2":
                                        type = type.equals("livePage") ? "livePageListening" : "livePageListened";
                                        break;
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    // On a parse error, any pairs already appended are kept and the jump still
                    // goes ahead.
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(schama);
                    JSONArray names = jsonObject.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); i++) {
                            String name = names.getString(i);
                            sb.append(Uri.encode(name) + "=" + Uri.encode(jsonObject.getString(name)) + "&");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            paramLast = sb.toString();
            if (!TextUtils.isEmpty(paramLast)) {

                // Drops the last "&": pairs a=1 and b=2 build "a=1&b=2&", giving "?a=1&b=2". With
                // no pairs the path has no query.
                param = "?" + paramLast.substring(0, paramLast.length() - 1);
            }

        }
        Uri uri = Uri.parse(SCHEMA_HOST_PORT + type + param);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When no activity resolves the intent the jump does nothing, which avoids the
        // ActivityNotFoundException startActivity would throw.
        List list = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (!list.isEmpty()) {
            activity.startActivity(intent);
        }
    }

}
