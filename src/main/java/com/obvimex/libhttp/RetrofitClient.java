/*
 * Keeps one process-wide RetrofitClient in a nested holder class and exposes the APIService that
 * init builds from a given Retrofit; getAPIService returns null until init has run.
 */
package com.obvimex.libhttp;

import retrofit2.Retrofit;

public class RetrofitClient {
    public Retrofit mRetrofit;
    private RetrofitClient() {}
    public void init(Retrofit retrofit) {
        mRetrofit = retrofit;
        APISTORES = mRetrofit.create(APIService.class);
    }
    public static class SingleRetrofit {
        public static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    public APIService APISTORES;

    public static APIService getAPIService() {
        return SingleRetrofit.INSTANCE.APISTORES;
    }

    public static RetrofitClient getRetrofit() {
        return SingleRetrofit.INSTANCE;
    }
}
