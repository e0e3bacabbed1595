/*
 * Builds the preferences object for a requested type: AdministerUser__Treasure, with the prefix
 * only when one is given, or null otherwise.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.obnetor.lcok.entity.AdministerUser__Treasure;

public class PreferencesFinder {

    public static Object get(Context context, Class<?> type, String prefix, Converter.Factory converterFactory) {
        // True when type is AdministerUser__Treasure itself or any supertype or interface it has.
        if (type.isAssignableFrom(AdministerUser__Treasure.class)) {
            if (prefix == null) {
                return new AdministerUser__Treasure(context, converterFactory);
            } else {
                return new AdministerUser__Treasure(context, converterFactory, prefix);
            }
        }
        return null;
    }
}
