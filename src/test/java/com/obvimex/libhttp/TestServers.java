package com.obvimex.libhttp;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Starts a MockWebServer as the app's server (system property app.base_url) before the app starts.
 * It takes the port of a former app.base_url when it is free, since ServerConfig keeps the first
 * URL it reads for the whole run, and gives the property back when stopped.
 */
public final class TestServers {

    private static String previousUrl;

    private TestServers() {
    }

    private static MockWebServer live;

    /**
     * The app's server for a test class: one MockWebServer for the whole run, since ServerConfig keeps
     * the first URL it reads and a closed port can't be taken again at once. Each class gets it with
     * a fresh queue of answers and none of the requests of the classes before.
     */
    public static synchronized MockWebServer start() throws IOException {
        if (live == null) {
            live = new MockWebServer();
            live.start(InetAddress.getLoopbackAddress(), 0);
        }
        live.setDispatcher(new QueueDispatcher());
        try {
            while (live.takeRequest(10, TimeUnit.MILLISECONDS) != null) {
                // drop it
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.setProperty("app.base_url", live.url("/").toString());
        return live;
    }

    /** Ends a class's use of the server; it keeps running for the next class. */
    public static void stop(MockWebServer server) {
    }

    public static MockResponse json(String body) {
        return new MockResponse().addHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in time");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean holds();
    }
}
