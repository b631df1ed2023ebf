package com.obvimex.libhttp.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the login token and csrf value in the SharedPreferences "Login" (keys token and
 * csrf_code_value, with the csrf field's name under csrf_code_key), where the Volley screens read
 * them too. Set up once by the application.
 */
public class TokenStore {

    private static TokenStore tokenStore;

    private final SharedPreferences prefs;
    private final List<LoginStateObserver> observers = new ArrayList<>();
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
        boolean wasLoggedIn = getToken() != null;
        SharedPreferences.Editor editor = prefs.edit();
        if (data == null) {
            editor.remove("token").remove("csrf_code_value").remove("csrf_code_key");
        } else {
            if (data.getToken() != null) {
                editor.putString("token", data.getToken());
            }
            if (data.getCsrf_code_value() != null) {
                editor.putString("csrf_code_value", data.getCsrf_code_value());
                editor.putString("csrf_code_key", "csrf_token");
            }
        }
        editor.commit();
        notifyIfChanged(wasLoggedIn);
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
        boolean wasLoggedIn = getToken() != null;
        prefs.edit().remove("token").commit();
        notifyIfChanged(wasLoggedIn);
    }

    public void addLoginStateObserver(LoginStateObserver observer) {
        observers.add(observer);
    }

    public void removeLoginStateObserver(LoginStateObserver observer) {
        observers.remove(observer);
    }

    /**
     * Tells the observers, on the main thread, when the user has logged in or out.
     */
    private void notifyIfChanged(boolean wasLoggedIn) {
        final boolean loggedIn = getToken() != null;
        if (loggedIn == wasLoggedIn) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (LoginStateObserver observer : new ArrayList<>(observers)) {
                    observer.onLoginStateChanged(loggedIn);
                }
            }
        });
    }
}
