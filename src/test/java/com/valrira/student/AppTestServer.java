package com.valrira.student;

import com.obvimex.libhttp.TestServers;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for the start-up tests: a MockWebServer (system property app.base_url) that
 * answers a path with a test's own answer if it set one, else with the start data of the server
 * stand-in (stubs/server-data/<path>.json), else 404.
 */
public final class AppTestServer {

    public static final File DATA = new File("stubs/server-data");

    public MockWebServer server;
    private final Map<String, String> answers = new HashMap<>();

    /** Starts the server and points the app at it; call before the app starts (@BeforeClass). */
    public static AppTestServer start() throws IOException {
        final AppTestServer test = new AppTestServer();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return test.answerFor(path(request));
            }
        };
        test.server = TestServers.start();
        test.server.setDispatcher(dispatcher);
        return test;
    }

    /** Forgets the answers and requests of the test before. */
    public void reset() throws InterruptedException {
        answers.clear();
        while (server.takeRequest(10, TimeUnit.MILLISECONDS) != null) {
            // drop it
        }
    }

    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public void shutdown() {
        TestServers.stop(server);
    }

    /** Takes requests until one for the path arrives (5 s at most for each). */
    public RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            if (request == null) {
                throw new AssertionError("no request for " + path);
            }
        } while (!path.equals(path(request)));
        return request;
    }

    /** Runs the main looper while network answers come in, until the condition holds (5 s). */
    public static void idleUntil(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while of real time, so pending network answers arrive. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    public interface Condition {
        boolean holds();
    }

    private static String path(RecordedRequest request) {
        String path = request.getPath();
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.replaceAll("^/+|/+$", "");
    }

    private MockResponse answerFor(String path) {
        String body = answers.get(path);
        File file = new File(DATA, path + ".json");
        try {
            if (body == null && file.isFile()) {
                body = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            }
        } catch (IOException e) {
            body = null;
        }
        if (body == null) {
            return new MockResponse().setResponseCode(404).setBody("{}");
        }
        return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }
}
