/*
 * Wraps Volley string-request callbacks so every app request goes through one JSON response check
 * before feature code sees it. A subclass supplies onSuccess, onError and onTokenReady, and passes
 * the listeners from getResponseListener and getErrorListener to a request. Each response may
 * carry a new csrf_token, which is saved first; the numeric code then picks success, a token
 * refresh, a CSRF fetch, the relogin dialog or an error toast. Refresh and CSRF fetch cancel
 * queued requests with the same tag, send their own request, and on code 0 save the new values and
 * call onTokenReady. The "Login" shared preferences are the shared state across these paths.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obvimex.libhttp.callback.ErrorCode;
import com.valrira.student.application.APP;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers subclass this per request; the tag ties its own request and any follow-up token request
 * together in the queue, so cancelAll(tag) drops both.
 */
public abstract class ApiCallback {
    /**
     * Static, so there is one slot for the whole app: each constructor call and each call to
     * getResponseListener or getErrorListener overwrites the value left by any earlier instance.
     */
    public static Response.Listener<String> responseListener;
    public static Response.ErrorListener errorListener;
    public String tag;
    public Context context;

    /**
     * The listeners passed in only seed the shared static fields; the getters later replace them
     * with listeners bound to this instance.
     */
    public ApiCallback(Context context, String tag, Response.Listener<String> mResponseListener, Response.ErrorListener mErrorListener) {
        this.context = context;
        ApiCallback.errorListener = mErrorListener;
        ApiCallback.responseListener = mResponseListener;
        this.tag = tag;
    }

    /**
     * Logic codes do here when succeed.
     *
     * @param response the string response returned by server.
     */
    public abstract void onSuccess(String response);

    /**
     * Logic codes do here when failed.
     */
    public abstract void onError();

    /**
     * Logic codes do here after token ready.If the server does not return an invalid token,
     * this method will not be called.
     */
    public abstract void onTokenReady();

    /**
     * the listener to handle response
     *
     * @return listener
     */
    public Response.Listener<String> getResponseListener() {
        // A new listener is built on every call, and it calls back into this instance's abstract
        // methods. This is why RequestSender asks the callback for listeners instead of reusing
        // the static ones.
        responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when the key is absent, so a missing token
                    // skips the save below.
                    String csrf_token = jsonObject.optString("csrf_token");
                    // A JSON null read through optString can come back as the text "null", so that
                    // text is rejected as well as the empty string.
                    if (csrf_token != null && !csrf_token.equals("null") && !csrf_token.equals("")) {
                        // The token is stored before the code is checked, so it is kept even when
                        // the same response reports an error.
                        SharedPreferences sp = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("csrf_code_value", csrf_token);
                        editor.commit();
                    }
                    // getInt throws when "code" is missing or not a number, and control jumps to
                    // the catch below with no callback run.
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        onSuccess(response);
                    } else if (code == ErrorCode.TOKEN_OUT_OF_DATE) {
                        // Expired login token: refreshToken sends a new request, and the caller
                        // only hears back through onTokenReady or onError.
                        refreshToken();
                    } else if (code == ErrorCode.TOKEN_ERROR || code == ErrorCode.LOGIN_OTHER_DEVICE) {
                        // These two codes end the session; the helper clears the saved token and
                        // shows a single relogin dialog.
                        ReloginHelper.showReloginWindow(context);
                    } else if (code == ErrorCode.CSRFTOKEN_OUT_OF_DATE) {
                        fetchCsrfToken();
                    } else if (code != ErrorCode.TOKEN_DEL){
                        onError();
                        // onError runs before reading "msg"; if "msg" is absent, getString throws
                        // after onError and no toast is shown.
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        return responseListener;
    }

    /**
     * the listener to handle error
     *
     * @return listener
     */
    public Response.ErrorListener getErrorListener() {
        // Covers transport failures such as timeouts and HTTP errors: a fixed toast asks the user
        // to retry, then onError runs.
        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                onError();
            }
        };
        return errorListener;
    }

    /**
     * Posts the saved csrf value and login token to token/refresh and, on code 0, stores the
     * returned token and calls onTokenReady. The original request is not resent here; onTokenReady
     * has to do that.
     */
    private void refreshToken() {
        String url = ServerConfig.baseUrl + "token/refresh";
        SharedPreferences preferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        final String csrfCodeValue = preferences.getString("csrf_code_value", null);
        final String token = preferences.getString("token", null);

        // Drops any request still queued under this tag before the refresh is sent.
        APP.getRequestQueue().cancelAll(tag);
        final Map<String, String> map = new HashMap<>();
        map.put("csrf_token", csrfCodeValue);
        map.put("token", token);
        // POST with form fields. A preference that is missing reaches the map as a null value.
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        Log.i("TAG", "response" + response);
                        try {
                            JSONObject jObject = new JSONObject(response);
                            int code = jObject.getInt("code");

                            SharedPreferences sp = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            // getString throws if csrf_token is absent, which skips the token save
                            // as well. The csrf value is committed only together with the token in
                            // the code 0 branch.
                            String csrf_token = jObject.getString("csrf_token");
                            editor.putString("csrf_code_value", csrf_token);
                            if (code == 0) {
                                JSONObject data = jObject.getJSONObject("data");
                                String newToken = data.getString("token");
                                editor.putString("token", newToken);
                                editor.commit();
                                onTokenReady();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //提交失败，通知原请求
                onError();
            }
        }) {
            //重写getParams方法
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this map as the form body of the POST; the captured map is returned
                // as is.
                return map;
            }
        };
        // Tagged like the original request, so a later cancelAll(tag) can drop it too.
        request.setTag(tag);
        APP.getRequestQueue().add(request);
        // start is called on the shared queue after every add here and in RequestSender.
        APP.getRequestQueue().start();
    }

    /**
     * GETs token/csrf and stores both the CSRF key name and its value, then calls onTokenReady so
     * the caller can retry.
     */
    private void fetchCsrfToken() {
        String url = ServerConfig.baseUrl + "token/csrf";
        APP.getRequestQueue().cancelAll(tag);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        try {
                            JSONObject jObject = new JSONObject(response);
                            int code = jObject.getInt("code");

                            // Read before the code check, so a reply with no "data" object throws
                            // even when the code is not 0.
                            JSONObject data = jObject.getJSONObject("data");

                            if (code == 0) {
                                // The key name is itself in the reply. For example, data
                                // {"csrf_name":"k","k":"v"} saves csrf_code_key as "k" and
                                // csrf_code_value as "v".
                                String oldkey = data.getString("csrf_name");
                                String value = data.getString(oldkey);
                                SharedPreferences sp = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("csrf_code_key", oldkey);
                                editor.putString("csrf_code_value", value);
                                editor.commit();
                                onTokenReady();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //提交失败，通知原请求
                onError();
            }
        });
        request.setTag(tag);
        APP.getRequestQueue().add(request);
        APP.getRequestQueue().start();
    }

}
