package com.torridor.bte;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.bte.util.TextShuffler;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Starts the stub server (stubs/server) once for the test JVM on 127.0.0.1 and points the app's
 * setting at it, and waits on the main looper for answers that arrive from other threads. Also
 * the helpers that several tests share: calls to the server as another user of it would make,
 * users registered and logged in, and what views show.
 */
public final class TestServer {

    /** The password of the users that register() makes. */
    public static final String PASSWORD = "secret1";

    private TestServer() {
    }

    /** Starts the server on the port that the build gave the setting, unless it runs already. */
    public static synchronized String start() throws Exception {
        String host = System.getProperty("bte.server");
        if (answers(host)) {
            return host;
        }
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/StubServer.java", host.substring(host.indexOf(':') + 1), "stubs/server/data")
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!answers(host)) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("the stub server did not start");
            }
            Thread.sleep(200);
        }
        return host;
    }

    private static boolean answers(String host) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/Public/log/message.txt").openConnection();
            return c.getResponseCode() == 200;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            Thread.sleep(20);
        }
    }

    /** The body that url answers: to a POST of the form (name=value&...), or to a GET when form is null. */
    public static byte[] read(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Posts the fields (names and values in turn) to the server's action; returns its answer as text. */
    public static String apiText(String action, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        byte[] answer = read("http://" + System.getProperty("bte.server") + "/index.php/" + action, form.toString());
        return new String(answer, StandardCharsets.UTF_8);
    }

    /** Posts the fields (names and values in turn) to the server's action; returns its JSON answer. */
    public static JSONObject api(String action, String... fields) throws Exception {
        return new JSONObject(apiText(action, fields));
    }

    /** A user name that nobody has taken yet. */
    public static String newUserName() {
        return "u" + Long.toString(System.nanoTime() % 100000000000L, 36);
    }

    /**
     * Registers a new user with PASSWORD (email name@example.com), so that its likes, favourites
     * and history start empty; returns its name and session.
     */
    public static String[] register() throws Exception {
        String name = newUserName();
        return new String[] {name, api("User/add", "user_name", name, "email", name + "@example.com",
                "password", TextShuffler.mixWithRandomChars(PASSWORD)).getString("session_id")};
    }

    /** A new user, logged in on this device (App.userName, App.sessionId); returns its session. */
    public static String logIn() throws Exception {
        String[] user = register();
        App.userName = user[0];
        return App.sessionId = user[1];
    }

    /** Logs the seed user "demo" in as the app keeps it. */
    public static void logInDemoUser() throws Exception {
        App.userName = "demo";
        App.sessionId = api("User/getSession", "email", "demo").getString("session_id");
    }

    /** The text of the TextView with that id under parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row at position, as the list shows it now. */
    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The fragment of that type that the activity holds. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The live threads of that name. */
    public static Set<Thread> threads(String name) {
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(name)) {
                found.add(t);
            }
        }
        return found;
    }

    /** The threads of that name started since before was taken. */
    public static Set<Thread> threadsSince(Set<Thread> before, String name) {
        Set<Thread> started = threads(name);
        started.removeAll(before);
        return started;
    }

    /** Waits up to five seconds for each thread to end; true when all have. */
    public static boolean ended(Set<Thread> threads) throws InterruptedException {
        for (Thread t : threads) {
            t.join(5000);
            if (t.isAlive()) {
                return false;
            }
        }
        return true;
    }

    /** The id of the drawable resource that the image view shows. */
    public static int imageResource(View imageView) {
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }
}
