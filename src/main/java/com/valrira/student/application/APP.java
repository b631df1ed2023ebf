package com.valrira.student.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.obvimex.libhttp.token.TokenStore;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The application: sets up the token store and both Retrofit clients, and holds the Volley queue.
 * The server address is the system property app.base_url, else APIService.MAIN_ADDRESS.
 */
public class APP extends Application {

    private static APP instance;
    private static RequestQueue requestQueue;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        TokenStore.init(this);
        // The Call client uses the served converter, so HttpCallback sees the token codes.
        RetrofitClient.getRetrofit().init(new RetrofitBuilder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addLogInterceptor()
                .build());
        // The Rx client uses the custom converter, whose token-code exceptions ProxyHandler handles.
        RetrofitClientRx.getRetrofitRx().initRx(new RetrofitBuilder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(com.obvimex.libhttp.convert.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addInterceptor(InterceptorHelper.getTokenInterceptor())
                .addLogInterceptor()
                .build());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static APP getInstance() {
        return instance;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    public static String getBaseUrl() {
        return System.getProperty("app.base_url", APIService.MAIN_ADDRESS);
    }

    public static boolean isLoggedIn() {
        return TokenStore.getTokenStore().getToken() != null;
    }

    /**
     * Closes every open screen.
     */
    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
