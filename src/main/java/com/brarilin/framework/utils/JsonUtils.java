/*
 * Converts objects to and from JSON with Gson, creating a new Gson instance on each call.
 */
package com.brarilin.framework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
  public static String toJson(Object obj) {
    Gson gson = new Gson();
    return gson.toJson(obj);
  }

  public static <T> T fromJson(String json, Class<T> clazz) {
    Gson gson = new Gson();
    return gson.fromJson(json, clazz);
  }

  //json数组转list集合
  public static <T> List<T> fromJsonArray(Class<T> clazz, String jsonData) {
    // The whole string must parse as a JSON array, or Gson throws. Each element is converted to
    // clazz in order, and an empty array gives an empty list.
    JsonArray array = new JsonParser().parse(jsonData).getAsJsonArray();
    Gson gson = new Gson();
    List<T> mList = new ArrayList<>();
    for (JsonElement element : array) {
      mList.add(gson.fromJson(element, clazz));
    }
    return mList;
  }
}
