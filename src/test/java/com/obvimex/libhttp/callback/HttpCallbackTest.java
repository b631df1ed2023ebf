/*
 * Drives HttpCallback's handling of server error codes against the shared test server. Each test
 * queues the replies in request order, makes one profile call and waits until a callback fires. It
 * then reads the recorded requests in send order to see which recovery call was made and what the
 * resent profile call carried. The @Before login puts tok1 and csrf1 in TokenStore, so every first
 * request starts from the same values.
 */
package com.obvimex.libhttp.callback;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.AppTestServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Session recovery of HttpCallback: each recoverable code runs its recovery call, then the
 * original call is sent again with the new values.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    /**
     * Set to "ok <nick>" or "error <code>" by the callback; awaitResult waits for it to be
     * non-null.
     */
    private final String[] result = new String[1];

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    @Before
    public void login() {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));
    }

    private void callProfile() {
        RetrofitClient.getAPIService().getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> net) {
                result[0] = "ok " + net.getData().getNick();
            }

            @Override
            public void onError(int code, String msg) {
                result[0] = "error " + code;
            }
        });
    }

    /**
     * Runs the main looper until a callback has fired, failing after 5 s.
     */
    private void awaitResult() throws InterruptedException {
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return result[0] != null;
            }
        });
    }

    private RecordedRequest take() throws InterruptedException {
        return AppTestServer.take("");
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallResent() throws Exception {
        AppTestServer.enqueue("{\"code\":40005,\"msg\":\"expired\"}");
        // The refresh reply gives the new values as token and csrf_code_value.
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"token\":\"tok2\",\"csrf_code_value\":\"csrf2\"}}");
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"nick\":\"小明\"}}");
        callProfile();
        awaitResult();

        // The three requests come out in send order: original, refresh, resend.
        assertTrue(take().getPath().startsWith("/profile?token=tok1"));
        assertTrue(take().getPath().startsWith("/token/refresh"));
        assertEquals("/profile?token=tok2&csrf_token=csrf2", take().getPath());
        assertEquals("ok 小明", result[0]);
    }

    @Test
    public void failedTokenRefreshReportsTheError() throws Exception {
        AppTestServer.enqueue("{\"code\":40005,\"msg\":\"expired\"}");
        AppTestServer.enqueue("{\"code\":1,\"msg\":\"refresh failed\"}");
        callProfile();
        awaitResult();

        // Drops the original profile request; after a refresh reply with code 1 the call is not
        // resent, and that code reaches onError.
        take();
        assertTrue(take().getPath().startsWith("/token/refresh"));
        assertEquals("error 1", result[0]);
    }

    @Test
    public void invalidCsrfTokenIsFetchedAndTheCallResent() throws Exception {
        AppTestServer.enqueue("{\"code\":40009,\"msg\":\"csrf\"}");
        // The csrf reply gives the value as csrf_token inside data.
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"csrf_name\":\"csrf_test\",\"csrf_token\":\"csrf3\"}}");
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"nick\":\"小明\"}}");
        callProfile();
        awaitResult();

        take();
        assertTrue(take().getPath().startsWith("/token/csrf"));
        // Only the csrf value changes; the resent call still carries tok1.
        assertEquals("/profile?token=tok1&csrf_token=csrf3", take().getPath());
        assertEquals("ok 小明", result[0]);
    }

    @Test
    public void deletedTokenLogsInAgainByTokenAndTheCallResent() throws Exception {
        AppTestServer.enqueue("{\"code\":40000,\"msg\":\"deleted\"}");
        // Here the csrf value sits at the top level of the reply, beside data.token.
        AppTestServer.enqueue("{\"code\":0,\"csrf_token\":\"csrf4\",\"data\":{\"token\":\"tok4\"}}");
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"nick\":\"小明\"}}");
        callProfile();
        awaitResult();

        take();
        RecordedRequest login = take();
        assertTrue(login.getPath().startsWith("/auth/login"));
        // The re-login is a form post that sends the old token with type=token.
        assertEquals("from=android&type=token&token=tok1", login.getBody().readUtf8());
        assertEquals("/profile?token=tok4&csrf_token=csrf4", take().getPath());
        assertEquals("ok 小明", result[0]);
    }

    @Test
    public void sessionEndingCodesLogOutAndReportTheError() throws Exception {
        // The @Before login runs once per test, so each round logs in again and clears the result
        // itself.
        for (int code : new int[]{40003, 40004, 40011}) {
            login();
            result[0] = null;
            AppTestServer.enqueue("{\"code\":" + code + ",\"msg\":\"out\"}");
            callProfile();
            awaitResult();
            // Takes this round's profile request so that the next round's take does not return it.
            take();
            assertEquals("error " + code, result[0]);
            // Each of these codes also clears the stored token.
            assertNull(TokenStore.getTokenStore().getToken());
        }
    }
}
