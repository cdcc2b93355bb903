// Stand-in for the old Sina Weibo SDK's User model (com.sina.weibo.sdk.openapi.models), which no
// registry serves: a Weibo user read from the API's JSON (only the screen name is used); null when
// the text is not a JSON object.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String screen_name;

    public static User parse(String json) {
        try {
            User user = new User();
            user.screen_name = new JSONObject(json).optString("screen_name");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
