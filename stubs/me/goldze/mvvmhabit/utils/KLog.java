// Stand-in for MVVMHabit's KLog (not served): writes to android.util.Log, when init(true) has
// turned logging on. KLog.d(msg) logs under the tag "KLog"; KLog.d(tag, values...) logs the values
// under tag.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";
    private static boolean isShowLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        KLog.isShowLog = isShowLog;
    }

    public static void d(Object msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object... objects) {
        log(Log.DEBUG, tag, join(objects));
    }

    public static void i(Object msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, Object... objects) {
        log(Log.INFO, tag, join(objects));
    }

    public static void e(Object msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... objects) {
        log(Log.ERROR, tag, join(objects));
    }

    /**
     * Values are joined by single spaces on one line, while MVVMHabit's KLog prints several values
     * on separate lines as Param[i] = value.
     */
    private static String join(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < objects.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(objects[i]));
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, Object msg) {
        if (!isShowLog) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
    }
}
