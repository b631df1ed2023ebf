/*
 * Gathers OkHttp and Retrofit settings through chained calls that return this, then builds a
 * client and Retrofit instance from them. Retrofit's build throws if no base URL was set.
 */
package com.obvimex.libhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import com.obvimex.libhttp.interceptor.InterceptorHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>
 * RetrofitBuilder <br>
 * Description: Retrofit配置集合类
 */
public class RetrofitBuilder {
    /* 默认连接超时时间*/
    private static final long DEFAULT_TIMEOUT = 15000L;
    /* ok 请求*/
    OkHttpClient.Builder mOkHttpClient = new OkHttpClient.Builder();
    /**
     * Created in the constructor; every setter delegates to it.
     */
    Retrofit.Builder mBuilder;

    public RetrofitBuilder() {
        // 15000 ms is 15 seconds. Only the connect timeout is set, so read and write timeouts keep
        // OkHttp's defaults.
        mOkHttpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // Answers reach the callbacks on the main thread, as Retrofit's Android platform does.
        mBuilder = new Retrofit.Builder().callbackExecutor(new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    public RetrofitBuilder addConverterFactory(Converter.Factory factory) {
        mBuilder.addConverterFactory(factory);
        return this;
    }

    /**
     * Register the adapter that handles Observable return types here, or the reactive methods in
     * APIService cannot be created.
     */
    public RetrofitBuilder addCallAdapterFactory(CallAdapter.Factory factory) {
        mBuilder.addCallAdapterFactory(factory);
        return this;
    }

    public RetrofitBuilder baseUrl(String baseUrl) {
        mBuilder.baseUrl(baseUrl);
        return this;
    }

    public RetrofitBuilder addInterceptor(Interceptor interceptor) {
        mOkHttpClient.addInterceptor(interceptor);
        return this;
    }

    public RetrofitBuilder addLogInterceptor() {
        Interceptor interceptor = InterceptorHelper.getLogInterceptor();
        mOkHttpClient.addInterceptor(interceptor);
        return this;
    }

    public Retrofit build() {
        // Each build makes a new OkHttpClient from the shared builder, so interceptors added
        // afterwards reach only later builds.
        mBuilder.client(mOkHttpClient.build());

        return mBuilder.build();
    }
}
