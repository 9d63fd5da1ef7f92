/*
 * Runs the app the way the launcher would and reports each screen it reaches. Backend is reset,
 * the manifest's launcher activity is resolved and opened, and then each activity the shown screen
 * starts is followed, printed and saved as an image. It stops when nothing new starts within
 * SETTLE_MS or after ten screens.
 */
package com.fenbevia.renbo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fenbevia.renbo.testing.Backend;
import com.fenbevia.renbo.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app from its manifest's launcher with the backend
 * stand-in running, follows each screen it opens until they settle, prints each one and writes
 * a PNG of it to target/screens/. Not part of the test suite (the name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * How long nextWithin waits for the current screen to start another activity before the run
     * counts as settled.
     */
    private static final long SETTLE_MS = 4000;

    @Test
    public void start() throws Exception {
        Backend.reset();
        Context context = RuntimeEnvironment.getApplication();
        // The launcher query is limited to this app's package, so resolveActivity finds this app's
        // own entry activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        Activity screen = Screens.open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        // The loop ends when nextWithin returns null or after the tenth screen, so an app that
        // keeps opening screens still finishes.
        for (int shown = 1; screen != null && shown <= 10; shown++) {
            Screens.waitUntil("the screen to draw", () -> true);
            System.out.println("screen " + shown + ": " + screen.getClass().getName()
                    + " -> " + Screens.screenshot(screen, shown + "-" + screen.getClass().getSimpleName()));
            screen = nextWithin(SETTLE_MS);
        }
        System.out.println("settled");
    }

    /**
     * Polls every 50 ms and runs pending main-thread work before each look, so a start posted by
     * the screen gets queued. It peeks without consuming and then leaves taking the activity to
     * Screens.next(). A null result means nothing started before the deadline.
     */
    private static Activity nextWithin(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Screens.idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (started != null) {
                return Screens.next();
            }
            Thread.sleep(50);
        }
        return null;
    }
}
