// Stand-in for MVVMHabit's ToastUtils (not served): shows Android toasts with the application
// context (see Utils.init).
package me.goldze.mvvmhabit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** With args, text is a String.format pattern filled with them. **/
    public static void showLong(String text, Object... args) {
        if (args.length > 0) {
            text = String.format(text, args);
        }
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /** Like showLong, callable from any thread: the toast is shown on the main thread. **/
    public static void showLongSafe(final String text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                showLong(text);
            }
        });
    }
}
