/*
 * Gives static access to one private SharedPreferences file. init must run before any other
 * method; otherwise sPreferences is null and every call fails with a NullPointerException.
 */
package com.obnetor.lcok.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存, 存于 SharedPreferences "sp_cache"。使用前须在 Application 中调用 init。
 */
public class SPCache {

    private static final String FILE_NAME = "sp_cache";

    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once.
        sPreferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sPreferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPreferences.edit().putInt(key, value).apply();
    }

    /** 清除全部缓存 **/
    public static void clear() {
        sPreferences.edit().clear().apply();
    }
}
