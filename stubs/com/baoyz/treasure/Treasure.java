// Stand-in for the Treasure runtime (not served): Treasure.get hands the @Preferences interface
// on to the project's generated PreferencesFinder, which builds its SharedPreferences-backed
// implementation (for example AdministerUser__Treasure).
package com.baoyz.treasure;

import android.content.Context;

public final class Treasure {

    private Treasure() {
    }

    /** The implementation of the @Preferences interface type, on the default preferences file. **/
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> type) {
        return (T) PreferencesFinder.get(context, type, null, null);
    }
}
