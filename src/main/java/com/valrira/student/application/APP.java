/*
 * Sets up process-wide state when the application starts: the token store, two Retrofit clients
 * built against the same base URL, the page router, the video download folder, and a list of live
 * activities kept by lifecycle callbacks. The static instance is assigned in onCreate, so
 * getInstance and getRequestQueue only work once onCreate has run. The Volley queue is made lazily
 * on its first request and then shared. exitApp finishes whatever activities the callbacks have
 * recorded at that moment.
 */
package com.valrira.student.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.obvimex.libhttp.APIService;
import com.obvimex.libhttp.RetrofitBuilder;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.RetrofitClientRx;
import com.obvimex.libhttp.interceptor.InterceptorHelper;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.librouter.Router;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.router.RouterManager;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The application: sets up the token store, both Retrofit clients and the page router, and holds
 * the Volley queue.
 * The server address is the system property app.base_url, else APIService.MAIN_ADDRESS.
 */
public class APP extends Application {

    /**
     * Assigned in onCreate and null before it; getInstance and the Volley queue both depend on it.
     */
    private static APP instance;
    /**
     * Built on the first getRequestQueue call and reused by every later call.
     */
    private static RequestQueue requestQueue;

    /**
     * Holds each activity from its creation to its destruction, kept in creation order by the
     * lifecycle callbacks registered in onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance and getRequestQueue already work while the rest of the set-up
        // runs.
        instance = this;
        TokenStore.init(this);
        // The Call client uses the served converter, so HttpCallback sees the token codes.
        RetrofitClient.getRetrofit().init(new RetrofitBuilder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson()))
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
        RouterManager.getInstance().init(new Router());
        // The video download folder, on the storage SetDownloadPath stored (the external one at first).
        String storage = getSharedPreferences("Storage", MODE_PRIVATE)
                .getString("path", Environment.getExternalStorageDirectory().getPath());
        // The folder is the stored path plus "/cjkt/VideoDownload", so a stored path /sdcard gives
        // /sdcard/cjkt/VideoDownload.
        PolyvSDKClient.getInstance().setDownloadDir(new File(storage + "/cjkt/VideoDownload"));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recorded here and removed in onActivityDestroyed, so the list holds only
                // activities that are not yet destroyed.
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
                // Removes the entry so the list does not keep destroyed activities alive.
                activities.remove(activity);
            }
        });
    }

    /**
     * Gson that can also read a reply's data as an org.json JSONObject (postReg).
     */
    private static Gson gson() {
        // The JSONObject adapter turns the parsed JSON tree back into text and has org.json parse
        // it again; every other type keeps Gson's default handling.
        return new GsonBuilder().registerTypeAdapter(JSONObject.class, new JsonDeserializer<JSONObject>() {
            @Override
            public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    // An org.json parse failure is rethrown as Gson's own JsonParseException, so
                    // it surfaces the same way as any other Gson error.
                    throw new JsonParseException(e);
                }
            }
        }).create();
    }

    public static APP getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads calling at the same moment for the first time cannot each build
     * a queue. The queue is built on instance, so this needs onCreate to have run.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    public static String getBaseUrl() {
        // When the property is unset, the value falls back to the constant; both Retrofit clients
        // read it through here.
        return System.getProperty("app.base_url", APIService.MAIN_ADDRESS);
    }

    public static boolean isLoggedIn() {
        // Counts as logged in whenever any token is stored; the token is not checked for expiry or
        // validity here.
        return TokenStore.getTokenStore().getToken() != null;
    }

    /**
     * Closes every open screen.
     */
    public void exitApp() {
        // Walks a copy, so entries that onActivityDestroyed removes cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
