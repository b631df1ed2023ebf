/*
 * Requests a CSRF token from the server's token endpoint. On a success code it keeps the token in
 * a static field and in the "Login" shared preferences. Callers should read csrfToken or the
 * stored preference after the response arrives, because the method's return value reflects only
 * earlier responses; the first call in a process returns null.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问接口前必须提交的Token
 */
public class CsrfTokenFetcher {
    /**
     * Written by Volley's response callback and read by any caller. It stays unchanged when a
     * request fails or the code is not "0".
     */
    public static String csrfToken;

    public static  String fetchCsrfToken(final Context context) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String url = ServerConfig.baseUrl + "token/csrf";//地址
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseResponse(response);
                    }

                    public void parseResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject dataResponse = obj.optJSONObject("data");
                            String codeValue = obj.optString("code");
                            // Only code "0" counts as success. Any other code, or unparseable JSON
                            // caught below, leaves the stored token as it was.
                            if ("0".equals(codeValue)) {
                                csrfToken = dataResponse.optString("csrf_token");
                                SharedPreferences shared = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = shared.edit();
                                editor.putString("csrf_code_value", csrfToken);
                                // commit writes synchronously, so the value is persisted when this
                                // returns.
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // A 60-second timeout and one retry; the backoff multiplier of 1.0 makes the retry keep
        // the same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        requestQueue.add(request);
        // 请求是异步的，这里返回的是此前保存的Token
        return csrfToken;
    }
}
