// Stand-in for MVVMHabit's Utils (not served): keeps the application context for the other utils
// (ToastUtils); the app's BaseApplication calls init in onCreate.
package me.goldze.mvvmhabit.utils;

import android.content.Context;

public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init was not called");
        }
        return context;
    }
}
