package com.obvimex.libhttp.progress;

import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.valrira.student.application.APP;

import retrofit2.converter.gson.GsonConverterFactory;

public class ProgressServiceFactory {
    /**
     * A fresh builder with the base configuration for each service below, so each call only
     * carries its own progress interceptor.
     */
    private static RetrofitBuilder newRetrofitBuilder() {
        return new RetrofitBuilder()
                .addLogInterceptor()
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(APP.getBaseUrl());
    }

    /**
     * @param progressResponseListener 进度回调的监听接口
     */
    public static <T> T createResponseService(Class<T> service,
                                              ProgressResponseListener progressResponseListener) {

        // Builds a fresh client from a new builder with the download progress interceptor
        // added.
        return newRetrofitBuilder().addInterceptor(
                InterceptorHelper.getResponseProgressInterceptor(progressResponseListener)).build(
        ).create(service);
    }


    /**
     * Same as above for upload progress; the added interceptor only goes on a new builder.
     */
    public static  <T> T createReqeustService(Class<T> service, ProgressRequestListener progressRequestListener){
        return newRetrofitBuilder().addInterceptor(
                InterceptorHelper.getRequestProgressInterceptor(progressRequestListener)).build(
        ).create(service);
    }
}
