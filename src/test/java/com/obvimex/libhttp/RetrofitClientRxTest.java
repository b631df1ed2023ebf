/*
 * Sends the last-seen-video call through the Rx service to the shared test server. Each test
 * checks the token query the request carried and the value that reached the subscriber. Answers
 * are queued in the order the requests will arrive, because the queue answers the next request
 * whatever its path.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.SubscriberCallBack;
import com.obvimex.libhttp.model.LastVideoSeeData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.AppTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientRxTest {

    /**
     * One slot written by the subscriber callbacks; JUnit makes a new instance per test, so it
     * starts null in each.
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

    private void lastVideoSee() {
        RetrofitClientRx.getAPIRxService().getLastVideoSee()
                .subscribe(new SubscriberCallBack<BaseResponse<LastVideoSeeData>>() {
                    @Override
                    public void onSuccess(BaseResponse<LastVideoSeeData> data) {
                        result[0] = "ok " + data.getData().getVideo_title();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        result[0] = "error " + errorCode;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Test
    public void callThroughTheProxyReachesTheSubscriber() throws Exception {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"have\":1,\"video_title\":\"函数\"}}");

        lastVideoSee();

        // take("") returns the next recorded request of any path, so this is the test's single
        // request.
        assertEquals("/mobile/index/last_see?token=tok1&csrf_token=csrf1",
                AppTestServer.take("").getPath());
        assertEquals("ok 函数", result[0]);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRunAgain() throws Exception {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));
        AppTestServer.enqueue("{\"code\":40005,\"msg\":\"expired\"}");
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"token\":\"tok2\",\"csrf_code_value\":\"csrf2\"}}");
        AppTestServer.enqueue("{\"code\":0,\"data\":{\"video_title\":\"函数\"}}");

        lastVideoSee();

        // Drops the first last_see request, the one answered with code 40005.
        AppTestServer.take("");
        assertTrue(AppTestServer.take("").getPath().startsWith("/token/refresh"));
        // The resent call carries tok2 and csrf2, taken from the refresh reply's token and
        // csrf_code_value fields.
        assertEquals("/mobile/index/last_see?token=tok2&csrf_token=csrf2",
                AppTestServer.take("").getPath());
        assertEquals("ok 函数", result[0]);
    }
}
