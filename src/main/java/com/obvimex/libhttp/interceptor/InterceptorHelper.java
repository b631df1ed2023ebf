package com.obvimex.libhttp.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.obvimex.libhttp.progress.ProgressRequestBody;
import com.obvimex.libhttp.progress.ProgressRequestListener;
import com.obvimex.libhttp.progress.ProgressResponseBody;
import com.obvimex.libhttp.progress.ProgressResponseListener;
import com.obvimex.libhttp.token.TokenStore;

import hd.aa_2;
import hd.ac_2;
import hd.t_2;
import hd.u_2;

import java.io.IOException;

/**
 * function:拦截器帮助类.
 */
public class InterceptorHelper {

    /**
     * Builds an interceptor that adds the stored token and csrf_token as query parameters on every
     * outgoing request.
     */
    public static u_2 getTokenInterceptor() {

        return new u_2() {
            @Override
            public ac_2 intercept(a_2 chain) throws IOException {
                // The request actually sent is the rewritten copy. The request from the chain is
                // left unchanged, so it still has the URL without the tokens.
                aa_2 newRequest = wrapRequest(chain);

                ac_2 response = chain.proceed(newRequest);

                // This logs on every request, whatever the build type.
                Log.e("TAG", "BuildConfig.DEBUGfalse");

                // 打印原始url,避免token和csrf_token写入日志
                String message = String.format("%s on %s%n%s", chain.request().a(), chain.connection(), newRequest.c());
                // The message uses the URL from the chain's request rather than from newRequest,
                // so the token values stay out of the log. The third part is newRequest.c(), not
                // its URL.
                Log.i("发送请求", message);

                return response;
            }


            // Values come from TokenStore at call time. Each request therefore carries whatever
            // tokens are current when it is sent, not the ones present when the interceptor was
            // created.
            private aa_2 wrapRequest(a_2 chain) {
                aa_2 request = chain.request();
                aa_2.a_2 requestBuilder = request.e();
                // 在url上追加token和csrf_token参数
                t_2 url = request.a().o()
                        .a("token", TokenStore.getTokenStore().getToken())
                        .a("csrf_token", TokenStore.getTokenStore().getCsrfToken())
                        .c();
                // Only the URL is replaced. The other parts of the request are carried over by the
                // builder taken from the original.
                requestBuilder.a(url);
                return requestBuilder.a();
            }
        };
    }

    /**
     * Builds an interceptor that replaces the response body with a ProgressResponseBody wrapping
     * it, so reads can be reported to the listener.
     */
    public static u_2 getResponseProgressInterceptor(final ProgressResponseListener progressResponseListener) {
        return new u_2() {
            @Override
            public ac_2 intercept(a_2 chain) throws IOException {
                ac_2 response = chain.proceed(chain.request());
                // The body is wrapped only after proceed returns. Progress therefore covers
                // reading the body, not waiting for the response.
                return response.i().a(new ProgressResponseBody(response.h(), progressResponseListener)).a();
            }
        };
    }

    /**
     * Builds an interceptor that wraps the request body in a ProgressRequestBody, keeping the
     * original value from b(), so upload progress reaches the listener.
     */
    public static u_2 getRequestProgressInterceptor(final ProgressRequestListener progressRequestListener) {
        return new u_2() {
            @Override
            public ac_2 intercept(a_2 chain) throws IOException {
                aa_2 originalRequest = chain.request();
                aa_2.a_2 requestBuilder = originalRequest.e();
                return chain.proceed(requestBuilder.a(originalRequest.b(), new ProgressRequestBody(originalRequest.d(), progressRequestListener)).a());
            }
        };
    }


    /**
     * Builds a body-level logging interceptor whose sink logs only lines that start with '{' or
     * '['.
     */
    public static u_2 getLogInterceptor() {
        he.a_2 httpLoggingInterceptor = new he.a_2(
                new he.a_2.b_2() {
                    @Override
                    public void log(String message) {
                        // An empty line is dropped before substring(0, 1) is called, since that
                        // call needs at least one character.
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }
                        String substring = message.substring(0, 1);
                        // This keeps lines that begin like a JSON object or array. Other lines
                        // passed to the sink are not logged.
                        if ("{".equals(substring) || "[".equals(substring)) {
                            Log.i("收到响应", message);
                        }
                    }
                });
        httpLoggingInterceptor.a(he.a_2.a_3.BODY);//打印所有
        return httpLoggingInterceptor;
    }
}
