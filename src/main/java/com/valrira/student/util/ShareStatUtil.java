/*
 * Sends one share event to the server through the Retrofit API service, asynchronously. The source
 * is sent as a string and the platform as an int. A success is ignored and a failure is only
 * logged with its code and message, so the caller never learns the outcome.
 */
package com.valrira.student.util;

import android.util.Log;

import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import retrofit2.Call;

/**
 * Reports a finished share to the server (mobile/index/share_log).
 * platform: 0 Weibo, 1 QQ; source: 0 result card, 1 invite, 2 package, 3 video.
 */
public class ShareStatUtil {

    public static void record(int platform, int source) {
        RetrofitClient.getAPIService().postShareLog(String.valueOf(source), platform)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse net) {
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("TAG", "share_log " + code + " " + msg);
                    }
                });
    }
}
