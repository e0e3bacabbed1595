package com.obnetor.lcok;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the start and the tests: runs the backend stand-in, launches the app
 * from its manifest's launcher intent, lets the main looper and the app's background work run, and
 * follows each screen the app opens.
 */
public final class AppRun {

    private static BackendServer server;

    private AppRun() {
    }

    public static int port() {
        return Integer.getInteger("server.port", 18080);
    }

    /** The address a user types in the login screen's environment field. */
    public static String apiUrl() {
        return "http://127.0.0.1:" + port() + "/smartLock/";
    }

    public static synchronized BackendServer startServer() {
        if (server == null) {
            try {
                server = BackendServer.start(port());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Each test as a new app process: a new default EventBus, so that the screens of an earlier
     * test, never destroyed, get no more events.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs in as a user does on the login screen: points the environment field at the backend
     * stand-in, asks for the SMS code, types it and logs in. Returns the main screen.
     */
    public static Activity logIn(Activity login, String mobile) {
        ((EditText) login.findViewById(R.id.et_url)).setText(apiUrl());
        login.findViewById(R.id.tv_sure_change).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.tv_getmsgcode).performClick();
        // the app keeps the msgId only once the answer is in
        assertTrue(await(() -> "验证码发送成功，请注意接收".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) login.findViewById(R.id.et_code)).setText(BackendServer.lastCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(await(() -> shadowOf(login).peekNextStartedActivity() != null));
        return follow(login);
    }

    /** Starts the activity that the launcher intent names and follows the screens it opens. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(start(intent));
    }

    /** Builds the activity an intent names, up to resumed and visible. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens each of the app's activities that the given one starts, in turn, and returns the last. */
    public static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                activity = start(next);
            }
        }
        return activity;
    }

    /** Runs the main looper, including delayed tasks, for about the given time. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Waits for a condition while the looper runs, for up to five seconds. */
    public static boolean await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(50);
        }
        return true;
    }

    /** The texts of the visible text views on a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
