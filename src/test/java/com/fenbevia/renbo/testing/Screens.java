/*
 * Lets tests act as a user would on Robolectric's main looper: idle runs what is queued, and
 * waitUntil polls a condition while also advancing the looper clock and sleeping so worker threads
 * progress. settle builds on waitUntil to wait until BaseModel's WORKERS executor is empty. open
 * and next build activities from intents, next taking them from the application's queue of started
 * intents. click, latestToast and screenshot read or act on what a screen shows.
 */
package com.fenbevia.renbo.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenbevia.renbo.model.BaseModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would: runs the main looper while requests finish and follows started screens. */
public final class Screens {

    /**
     * Each waitUntil call fails after 15 seconds of wall-clock time, not looper time.
     */
    private static final long TIMEOUT_MS = 15000;

    private Screens() {
    }

    /** Runs what is queued on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads and timers keep going meanwhile). */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (true) {
                idle();
                // Boolean.TRUE.equals treats a null answer as false, so the loop keeps waiting.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                // idleFor moves the looper's clock forward by 20 ms so that delayed messages come
                // due, while the sleep gives worker threads real time to finish.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** Waits until no request is running and runs what they posted to the main looper. */
    public static void settle() {
        // WORKERS is read by reflection from BaseModel; requests run on that executor and post
        // their results to the main looper.
        ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(BaseModel.class, "WORKERS");
        // Three rounds catch requests that are started by callbacks run in the previous round,
        // because each round idles the looper, which can queue new work.
        for (int round = 0; round < 3; round++) {
            waitUntil("the requests to finish", () -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty());
        }
    }

    /** Opens a screen from an intent, the way the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible, and idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits for the next screen started from anywhere in the app and opens it. */
    public static Activity next() {
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda store the intent it consumed, since each
        // getNextStartedActivity call removes that intent from the queue.
        waitUntil("a screen to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(activityClass(started[0]), started[0]);
    }

    /** Waits for the next started screen, which must be of the given type, and opens it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        Activity activity = next();
        if (!type.isInstance(activity)) {
            throw new AssertionError("expected " + type.getSimpleName() + " but " + activity.getClass().getSimpleName() + " started");
        }
        return (T) activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // An intent without a component has no class to build, and the resulting
            // NullPointerException is reported like an unknown class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new AssertionError("no screen for " + intent, e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // The resource entry name in the message points to the missing view.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Writes what the screen shows to target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // At least 1 pixel each way, because createBitmap rejects a zero size when the window has
        // not been laid out.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file ends up under the working directory of the test run.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
