/*
 * Sends a GET through the shared Volley queue, routing its result through an ApiCallback.
 */
package com.valrira.student.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.valrira.student.application.APP;

public class RequestSender {
    public static StringRequest jsonRequest;

    public static void sendRequest(Context context, String url, String tag, ApiCallback apiCallback) {
        // Cancelling this tag first means that repeated calls with the same tag leave only the
        // newest request alive.
        APP.getRequestQueue().cancelAll(tag);
        jsonRequest = new StringRequest(Request.Method.GET, url, apiCallback.getResponseListener(), apiCallback.getErrorListener());
        jsonRequest.setTag(tag);
        // A 30 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30 s.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));
        APP.getRequestQueue().add(jsonRequest);
        APP.getRequestQueue().start();
    }
}
