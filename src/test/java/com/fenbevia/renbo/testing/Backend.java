/*
 * Gives tests access to the BackendServer over its /stub HTTP endpoints: reset restores its seed
 * state and clears static app caches between tests, while patch, state and smsCode send or read
 * JSON through call and json. Every failure, whether the network or a reply that is not JSON,
 * turns into an AssertionError, so a test fails with the request or body in the message.
 */
package com.fenbevia.renbo.testing;

import android.support.v4.content.FileProvider;

import com.fenbevia.renbo.model.RequestBinder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

import stub.backend.BackendServer;

/** Test access to the backend stand-in: starts it once per JVM and reads its state over HTTP. */
public final class Backend {

    private Backend() {
    }

    /** Starts the stand-in (once per JVM) and puts its seed state back; call it before each test. */
    public static void reset() {
        // requests left running by the previous test finish before the stand-in is reset under them
        Screens.settle();
        BackendServer.start();
        // The empty body still sends a POST with output enabled, since call writes a body whenever
        // it is not null.
        call("POST", "/stub/reset", "");
        // FileProvider keeps the first test's data directory in a static cache; each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The app's in-memory response cache lives as long as the JVM; each test starts without it
        RequestBinder.clearMemoryCache();
        // The empty loop only consumes intents that are still queued, so that Screens.next in the
        // new test cannot pick up a stale one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started by what the previous test left running
        }
    }

    /** Deep-merges the given JSON into the stand-in's state. */
    public static void patch(String json) {
        call("POST", "/stub/patch", json);
    }

    public static String smsCode(String mobile) {
        // optString returns an empty string when the reply has no code field.
        return json(call("GET", "/stub/sms?mobile=" + mobile, null)).optString("code");
    }

    public static JSONObject state() {
        return json(call("GET", "/stub/state", null));
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // The bad text is kept in the message, so an HTML error page or an empty reply shows
            // up in the failure.
            throw new AssertionError("not JSON: " + text, e);
        }
    }

    static String call(String method, String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.BASE + path).openConnection();
            c.setRequestMethod(method);
            // A null body means no output stream, as for GET; an empty string still sends an empty
            // request body.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // On a status other than 200 the error stream is read instead, so the caller receives
            // the error body as text and not an exception.
            InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            // The method and path name the failing request in the assertion message.
            throw new AssertionError(method + " " + path, e);
        }
    }
}
