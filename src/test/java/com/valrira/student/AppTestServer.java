package com.valrira.student;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server in tests: one MockWebServer for the whole run (system property app.base_url),
 * since ServerConfig keeps the first URL it reads and a closed port can't be taken again at once.
 * It answers with the queued answers first (queue mode), else with the test's answer for the path,
 * else with the start data of the server stand-in (stubs/server-data/<path>.json), else 404.
 */
public final class AppTestServer {

    /**
     * This path is relative to the working directory of the test run.
     */
    public static final File DATA = new File("stubs/server-data");

    private static MockWebServer server;
    /**
     * Concurrent collections, because the dispatcher runs on the server's thread while tests write
     * them.
     */
    private static final Map<String, String> answers = new ConcurrentHashMap<>();
    private static final Queue<String> queue = new ConcurrentLinkedQueue<>();

    private AppTestServer() {
    }

    /**
     * Takes the run's server for a test class, with no answers and none of the requests of the
     * classes before, and points app.base_url at it; call before the app starts (@BeforeClass).
     */
    public static synchronized void start() {
        // The server is made once per run. Later classes only reset it.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answerFor(request);
                }
            });
            try {
                // Port 0 lets the system pick a free loopback port.
                server.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // This drains requests left by earlier classes before the URL is handed out.
        reset();
        System.setProperty("app.base_url", server.url("/").toString());
    }

    /** Ends a class's use of the server; it keeps running for the next class. */
    public static synchronized void stop() {
        // The server stays up, and its unread requests stay until the next reset.
        answers.clear();
        queue.clear();
    }

    /** Forgets the answers and the requests of the last test. */
    public static void reset() {
        answers.clear();
        queue.clear();
        try {
            // This returns once 50 ms pass with no request.
            while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
                // drop it
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server answers requests of this path (without query) with this JSON. */
    public static void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Queue mode: the next request, whatever its path, gets this JSON (in the order queued). */
    public static void enqueue(String json) {
        queue.add(json);
    }

    /** Takes the next request whose path (with query) starts with the given one, waiting up to 5 s. */
    public static RecordedRequest take(String pathPrefix) {
        try {
            // Requests whose path does not match are consumed and dropped. take("") returns the
            // next request of any path.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                RecordedRequest r = server.takeRequest(100, TimeUnit.MILLISECONDS);
                if (r == null) {
                    // The looper runs while waiting, so callbacks can send the follow-up requests
                    // a test expects.
                    idle();
                    continue;
                }
                // The prefix is given without its leading slash.
                if (r.getPath().startsWith("/" + pathPrefix)) {
                    return r;
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no request to " + pathPrefix);
    }

    /** True if a request with this path prefix arrives within the given time. */
    public static boolean seen(String pathPrefix, long millis) {
        try {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                RecordedRequest r = server.takeRequest(50, TimeUnit.MILLISECONDS);
                // This idles on every poll, unlike take, so callbacks keep running.
                idle();
                if (r != null && r.getPath().startsWith("/" + pathPrefix)) {
                    return true;
                }
            }
            return false;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The number of requests the server got in the whole run. */
    public static int requestCount() {
        // The count covers the whole run, not one class, so compare differences.
        return server.getRequestCount();
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for a while of real time, so pending network answers arrive. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(10);
        }
        idle();
    }

    /** Runs what is due on the main looper (when called on it). */
    public static void idle() {
        // ShadowLooper may only be idled from the main thread. On other threads this does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Stores a login token where the Volley screens and TokenStore read it. */
    public static void login(String token) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so readers see the values at once.
        context.getSharedPreferences("Login", 0).edit().putString("token", token)
                .putString("Cookies", "sid=1").commit();
    }

    /** Taps the list item at this position, as a finger would, so item touch listeners see it. */
    public static void tap(RecyclerView list, int position) {
        // The item must be laid out, or findViewByPosition returns null and this throws.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up comes 20 ms later, as a tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public interface Condition {
        boolean holds();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MockResponse answerFor(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Slashes at either end are stripped, e.g. "/a/b/?x=1" becomes "a/b", the key for answers
        // and the file name.
        path = path.replaceAll("^/+|/+$", "");
        // Queued answers are used up whatever the path.
        String body = queue.poll();
        if (body == null) {
            body = answers.get(path);
        }
        File file = new File(DATA, path + ".json");
        try {
            if (body == null && file.isFile()) {
                body = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            }
        } catch (IOException e) {
            // A file that cannot be read is treated as missing, so the request gets 404.
            body = null;
        }
        if (body == null) {
            return new MockResponse().setResponseCode(404).setBody("{}");
        }
        return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
