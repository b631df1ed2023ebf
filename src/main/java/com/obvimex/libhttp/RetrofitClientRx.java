/*
 * Keeps one process-wide RetrofitClientRx whose initRx builds an APIService from a given Retrofit
 * and wraps it in a java.lang.reflect.Proxy, so each call on APIRXSTORES passes through a
 * ProxyHandler holding the real service. Until initRx runs, getAPIRxService returns null.
 */
package com.obvimex.libhttp;

import com.obvimex.libhttp.proxy.ProxyHandler;

import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

public class RetrofitClientRx {
    public Retrofit mRetrofit;
    private RetrofitClientRx() {}
    public void initRx(Retrofit retrofit) {
        mRetrofit = retrofit;
        APIService apiServiceRX = mRetrofit.create(APIService.class);
        APIRXSTORES = (APIService) Proxy.newProxyInstance(APIService.class.getClassLoader(),new Class[]{APIService.class},
                new ProxyHandler(apiServiceRX));
    }
    public static class SingleRetrofitRx {
        public static final RetrofitClientRx INSTANCE = new RetrofitClientRx();
    }

    public APIService APIRXSTORES;

    public static APIService getAPIRxService() {
        return SingleRetrofitRx.INSTANCE.APIRXSTORES;
    }

    public static RetrofitClientRx getRetrofitRx() {
        return SingleRetrofitRx.INSTANCE;
    }
}
