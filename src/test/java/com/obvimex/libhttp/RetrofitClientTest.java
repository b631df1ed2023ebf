/*
 * Checks a plain Retrofit call: the stored token pair goes out as query parameters, and the queued
 * reply is parsed into BaseResponse<PersonalBean>, with its time field ending up in TokenStore.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.valrira.student.AppTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestServer.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppTestServer.stop();
    }

    @Test
    public void callCarriesStoredTokensAndParsesTheReply() throws Exception {
        TokenStore.getTokenStore().setRefreshTokenData(new RefreshTokenData("tok1", "csrf1"));
        AppTestServer.enqueue("{\"code\":0,\"msg\":\"ok\",\"time\":1500000000,"
                + "\"data\":{\"uid\":\"7\",\"nick\":\"小明\",\"unread\":3}}");
        // A one-element array lets the anonymous callback hand its result out; a generic array can
        // only be made raw.
        final BaseResponse<PersonalBean>[] got = new BaseResponse[1];

        RetrofitClient.getAPIService().getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> net) {
                got[0] = net;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

        RecordedRequest request = AppTestServer.take("");
        assertEquals("/profile?token=tok1&csrf_token=csrf1", request.getPath());
        // Retrofit on Android delivers callbacks through the main looper, which waitUntil runs
        // until the callback has stored the reply.
        AppTestServer.waitUntil(new AppTestServer.Condition() {
            @Override
            public boolean holds() {
                return got[0] != null;
            }
        });
        assertEquals("小明", got[0].getData().getNick());
        assertEquals(3, got[0].getData().getUnread());
        // The reply's "time" of 1500000000 is kept as the store's request time.
        assertEquals(1500000000L, TokenStore.getTokenStore().getRequestTime());
    }
}
