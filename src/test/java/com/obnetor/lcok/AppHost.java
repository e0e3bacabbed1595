package com.obnetor.lcok;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the backend stand-in, launches the app in Robolectric from the manifest's
 * launcher intent, prints the screen shown and its visible texts, and exits.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        AppRun.startServer();
        try {
            Activity screen = AppRun.launch();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppRun.texts(screen)) {
                System.out.println("  " + text);
            }
        } finally {
            AppRun.stopServer();
        }
    }
}
