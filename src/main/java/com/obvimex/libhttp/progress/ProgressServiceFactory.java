package com.obvimex.libhttp.progress;

import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.valrira.student.application.APP;

import retrofit2.converter.gson.GsonConverterFactory;

public class ProgressServiceFactory {
    /**
     * One shared builder for all services; each call below adds another interceptor to it, so
     * interceptors pile up across calls and earlier listeners keep firing.
     */
    private static RetrofitBuilder mRetrofitBuilder = new RetrofitBuilder()
            .addLogInterceptor()
            .addInterceptor(InterceptorHelper.getTokenInterceptor())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(APP.getBaseUrl());

    /**
     * @param progressResponseListener 进度回调的监听接口
     */
    public static <T> T createResponseService(Class<T> service,
                                              ProgressResponseListener progressResponseListener) {

        // Builds a fresh client from the shared builder with the download progress interceptor
        // added.
        return mRetrofitBuilder.addInterceptor(
                InterceptorHelper.getResponseProgressInterceptor(progressResponseListener)).build(
        ).create(service);
    }


    /**
     * Same as above for upload progress; the added interceptor also stays on the shared builder.
     */
    public static  <T> T createReqeustService(Class<T> service, ProgressRequestListener progressRequestListener){
        return mRetrofitBuilder.addInterceptor(
                InterceptorHelper.getRequestProgressInterceptor(progressRequestListener)).build(
        ).create(service);
    }
}
