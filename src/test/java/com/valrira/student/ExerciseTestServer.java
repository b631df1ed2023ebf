package com.valrira.student;

import android.content.Context;
import android.os.Looper;

import com.obvimex.libhttp.TestServers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for the exercise tests: the run's one test server (TestServers), answering
 * with the JSON set per path.
 */
public final class ExerciseTestServer {

    private static MockWebServer server;
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    private ExerciseTestServer() {
    }

    /**
     * Takes the run's server for this class (it may have served another kind of test class since) and
     * points app.base_url at it; call before the app starts.
     */
    public static synchronized void start() {
        try {
            server = TestServers.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring(1);
                int q = path.indexOf('?');
                String body = answers.get(q < 0 ? path : path.substring(0, q));
                if (body == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
            }
        });
    }

    /** Ends a class's use of the server; the next class sets its own answers on it. */
    public static synchronized void stop() {
        TestServers.stop(server);
        server = null;
    }

    /** Forgets the answers and the requests of the last test. */
    public static void reset() {
        answers.clear();
        try {
            while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
                // drain
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server answers requests of this path (without query) with this JSON. */
    public static void answer(String path, String json) {
        answers.put(path, json);
    }

    /** Takes the next request whose path starts with the given one, waiting up to 5 s. */
    public static RecordedRequest take(String pathPrefix) {
        try {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                RecordedRequest r = server.takeRequest(100, TimeUnit.MILLISECONDS);
                if (r == null) {
                    idle();
                    continue;
                }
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

    /** Runs the main looper until the condition holds, for up to 5 s. */
    public static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    public static void idle() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Stores a login token where the Volley screens and TokenStore read it. */
    public static void login(String token) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Login", 0).edit().putString("token", token)
                .putString("Cookies", "sid=1").commit();
    }

    /** Taps the list item at this position, as a finger would, so item touch listeners see it. */
    public static void tap(android.support.v7.widget.RecyclerView list, int position) {
        android.view.View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public interface Condition {
        boolean holds();
    }
}
