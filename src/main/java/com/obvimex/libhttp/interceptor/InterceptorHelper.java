/*
 * Builds OkHttp interceptors for a client to chain. One appends the stored token and csrf_token to
 * every request URL. Two wrap the request or response body in a progress body tied to a given
 * listener. One passes body log lines that start like JSON to Logcat. Each factory returns a new
 * anonymous Interceptor, and the token one reads TokenStore on every request, so a token changed
 * between calls is used by the next request.
 */
package com.obvimex.libhttp.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.obvimex.libhttp.progress.ProgressRequestBody;
import com.obvimex.libhttp.progress.ProgressRequestListener;
import com.obvimex.libhttp.progress.ProgressResponseBody;
import com.obvimex.libhttp.progress.ProgressResponseListener;
import com.obvimex.libhttp.token.TokenStore;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;

/**
 * function:拦截器帮助类.
 */
public class InterceptorHelper {

    public static Interceptor getTokenInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The rebuilt request is what goes to the server; chain.request() is left as it
                // was and is still used for the log line below.
                Request newRequest = wrapRequest(chain);

                Response response = chain.proceed(newRequest);

                Log.e("TAG", "BuildConfig.DEBUGfalse");

                // 打印原始url,避免token和csrf_token写入日志
                String message = String.format("%s on %s%n%s", chain.request().url(), chain.connection(), newRequest.headers());
                // The message uses the URL from the chain's request rather than from newRequest,
                // so the token values stay out of the log. The third part is newRequest.headers(), not
                // its URL.
                Log.i("发送请求", message);

                return response;
            }


            // The values are read from TokenStore on each call. addQueryParameter appends rather
            // than replaces, so a URL that already carries token ends up with two token
            // parameters.
            private Request wrapRequest(Chain chain) {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // 在url上追加token和csrf_token参数
                HttpUrl url = request.url().newBuilder()
                        .addQueryParameter("token", TokenStore.getTokenStore().getToken())
                        .addQueryParameter("csrf_token", TokenStore.getTokenStore().getCsrfToken())
                        .build();
                requestBuilder.url(url);
                return requestBuilder.build();
            }
        };
    }

    public static Interceptor getResponseProgressInterceptor(final ProgressResponseListener progressResponseListener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Only the body is replaced, and newBuilder copies the status and headers. The
                // same listener instance is handed to every wrapped response body.
                return response.newBuilder().body(new ProgressResponseBody(response.body(), progressResponseListener)).build();
            }
        };
    }

    /**
     * Builds an interceptor that wraps the request body in a ProgressRequestBody, keeping the
     * original value from method(), so upload progress reaches the listener.
     */
    public static Interceptor getRequestProgressInterceptor(final ProgressRequestListener progressRequestListener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // Requests without a body, such as a plain GET, go through unchanged because there
                // is nothing to wrap.
                if (originalRequest.body() == null) {
                    return chain.proceed(originalRequest);
                }
                Request.Builder requestBuilder = originalRequest.newBuilder();
                // Request.Builder has no setter for the body alone, so the original method name is
                // passed back in; a POST stays a POST and a PUT stays a PUT.
                return chain.proceed(requestBuilder.method(originalRequest.method(), new ProgressRequestBody(originalRequest.body(), progressRequestListener)).build());
            }
        };
    }


    public static Interceptor getLogInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // The empty check guards substring(0, 1), which would throw
                        // StringIndexOutOfBoundsException on an empty line.
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        String substring = message.substring(0, 1);
                        // Only lines whose first character is { or [ are kept. A line such as "-->
                        // GET ..." or a header line is dropped, while a body line like {"code":0}
                        // is logged.
                        if ("{".equals(substring) || "[".equals(substring)) {
                            Log.i("收到响应", message);
                        }
                    }
                });
        // BODY is the level at which body lines reach the logger at all; at HEADERS or lower the
        // filter above would find nothing to keep.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//打印所有
        return httpLoggingInterceptor;
    }
}
