package com.obvimex.libhttp.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obvimex.libhttp.model.RefreshTokenData;

/**
 * Keeps the login token and csrf value in the SharedPreferences "Login" (keys token and
 * csrf_code_value), where the Volley screens read them too. Set up once by the application.
 */
public class TokenStore {

    private static TokenStore tokenStore;

    private final SharedPreferences prefs;
    private long requestTime;

    private TokenStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        tokenStore = new TokenStore(context);
    }

    public static TokenStore getTokenStore() {
        return tokenStore;
    }

    /**
     * null when logged out.
     */
    public String getToken() {
        return prefs.getString("token", null);
    }

    public String getCsrfToken() {
        return prefs.getString("csrf_code_value", null);
    }

    /**
     * Never null: a new holder with the stored values.
     */
    public RefreshTokenData getRefreshTokenData() {
        return new RefreshTokenData(getToken(), getCsrfToken());
    }

    /**
     * null clears both values; otherwise only the non-null values replace the stored ones.
     */
    public void setRefreshTokenData(RefreshTokenData data) {
        SharedPreferences.Editor editor = prefs.edit();
        if (data == null) {
            editor.remove("token").remove("csrf_code_value");
        } else {
            if (data.getToken() != null) {
                editor.putString("token", data.getToken());
            }
            if (data.getCsrf_code_value() != null) {
                editor.putString("csrf_code_value", data.getCsrf_code_value());
            }
        }
        editor.commit();
    }

    public void saveRequestTime(long time) {
        requestTime = time;
    }

    public long getRequestTime() {
        return requestTime;
    }

    /**
     * Drops the token, so the user counts as logged out.
     */
    public void forceLogout(boolean otherDevice) {
        Log.e("TokenStore", "forceLogout otherDevice=" + otherDevice);
        prefs.edit().remove("token").commit();
    }
}
