/*
 * Starts the app from its splash screen, builds whatever activity the splash launches using that
 * same intent, and prints that activity's class name and visible text. Because it extends AppTest,
 * the server from api() is already running when it starts.
 */
package com.lanterio.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanterio.games.Activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Not a test: starts the app from its launcher under Robolectric, against the API stand-in, and
 * prints the screen it reaches and what that screen shows. README: mvn -B -q test -Dtest=AppRun
 */
public class AppRun extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // This consumes the intent that the splash started during setup. If the splash starts
        // nothing, the intent is null and the next line throws.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + shown(screen.getWindow().getDecorView()));
    }
}
