/*
 * Sends one request through RequestSender with an ApiCallback, lets AppTestServer answer it with a
 * token error, then checks the follow-up call and what ends up in the Login preferences. send()
 * waits for onTokenReady, so the recorded requests and preferences are checked only after the
 * callback reports it is ready.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrira.student.AppTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Volley path: on 40005 the token is refreshed, on 40009 a csrf token is fetched, and then
 * onTokenReady lets the screen send its request again.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    /**
     * Set by onTokenReady and read by send's wait condition; JUnit makes a fresh instance for each
     * test, so it starts false every time.
     */
    private final boolean[] ready = new boolean[1];

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    private SharedPreferences login() {
        // The Login preferences hold the token and csrf value the tests check before and after;
        // commit writes them before the request is sent.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE);
        prefs.edit().putString("token", "tok1").putString("csrf_code_value", "csrf1").commit();
        return prefs;
    }

    private void send() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The query string carries tok1, the same token stored in the preferences.
        RequestSender.sendRequest(context, ServerConfig.baseUrl + "questions/lst?token=tok1", "test",
                new ApiCallback(context, "test", null, null) {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onTokenReady() {
                        ready[0] = true;
                    }
                });
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return ready[0];
            }
        });
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        SharedPreferences prefs = login();
        // The first reply answers the screen's request with 40005; the second answers the refresh
        // with a new token and csrf value.
        AppTestServer.enqueue("{\"code\":40005,\"msg\":\"expired\"}");
        AppTestServer.enqueue("{\"code\":0,\"csrf_token\":\"csrf2\",\"data\":{\"token\":\"tok2\"}}");

        send();

        // The first recorded request is the original one and is set aside; the next is the
        // refresh.
        AppTestServer.take("");
        RecordedRequest refresh = AppTestServer.take("");
        assertEquals("POST", refresh.getMethod());
        assertTrue(refresh.getPath().startsWith("/token/refresh"));
        String form = refresh.getBody().readUtf8();
        // The refresh form carries the old token and csrf value from the preferences.
        assertTrue(form.contains("token=tok1") && form.contains("csrf_token=csrf1"));
        // After the refresh, both stored values are replaced by the ones in its reply.
        assertEquals("tok2", prefs.getString("token", null));
        assertEquals("csrf2", prefs.getString("csrf_code_value", null));
    }

    @Test
    public void invalidCsrfTokenIsFetched() throws Exception {
        SharedPreferences prefs = login();
        AppTestServer.enqueue("{\"code\":40009,\"msg\":\"csrf\"}");
        // csrf_name names the field that holds the value, so here csrf3 is read from csrf_test.
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"csrf_name\":\"csrf_test\",\"csrf_test\":\"csrf3\"}}");

        send();

        AppTestServer.take("");
        assertTrue(AppTestServer.take("").getPath().startsWith("/token/csrf"));
        // The field name is stored as the key, and its value as the new csrf value.
        assertEquals("csrf_test", prefs.getString("csrf_code_key", null));
        assertEquals("csrf3", prefs.getString("csrf_code_value", null));
    }
}
