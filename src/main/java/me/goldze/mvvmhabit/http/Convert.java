/*
 * Both overloads share one static Gson; the Type overload serves generic targets that a Class
 * cannot express.
 */
package me.goldze.mvvmhabit.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 与对象的转换，交给 Gson
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
