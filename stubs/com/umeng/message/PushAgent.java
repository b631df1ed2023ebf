// Stand-in for Umeng push (com.umeng.message.PushAgent): no push service is reachable, so
// registration and alias calls fail through their callbacks and nothing leaves the app.
package com.umeng.message;

import android.content.Context;

public final class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service not reachable");
        }
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "push service not reachable");
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(false, "push service not reachable");
        }
    }
}
