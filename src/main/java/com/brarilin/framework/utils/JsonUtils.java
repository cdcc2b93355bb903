package com.brarilin.framework.utils;

import com.google.a.f;
import com.google.a.i;
import com.google.a.l;
import com.google.a.q;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
  public static String toJson(Object obj) {
    // A new converter is built on each call, so nothing is shared between calls.
    f gson = new f();
    return gson.a(obj);
  }

  public static <T> T fromJson(String json, Class<T> clazz) {
    f gson = new f();
    return gson.a(json, clazz);
  }

  //json数组转list集合
  public static <T> List<T> fromJsonArray(Class<T> clazz, String jsonData) {
    // Throws if jsonData is not a JSON array; an empty array gives an empty list.
    i array = new q().a(jsonData).l();
    f gson = new f();
    List<T> mList = new ArrayList<>();
    for (l element : array) {
      mList.add(gson.a(element, clazz));
    }
    return mList;
  }
}
