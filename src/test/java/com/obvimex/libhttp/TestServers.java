package com.obvimex.libhttp;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts a MockWebServer as the app's server (system property app.base_url) before the app starts.
 * It takes the port of a former app.base_url when it is free, since ServerConfig keeps the first
 * URL it reads for the whole run.
 */
public final class TestServers {

    private TestServers() {
    }

    public static MockWebServer start() throws IOException {
        MockWebServer server = new MockWebServer();
        String old = System.getProperty("app.base_url");
        try {
            URI uri = URI.create(old);
            server.start(InetAddress.getByName(uri.getHost()), uri.getPort());
        } catch (Exception e) {
            server = new MockWebServer();
            server.start();
        }
        System.setProperty("app.base_url", server.url("/").toString());
        return server;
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
