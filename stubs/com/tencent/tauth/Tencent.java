// Stand-in for the Tencent QQ open SDK's com.tencent.tauth.Tencent (sign-in and share). The host
// has no QQ app, so it answers as the SDK does then: there is no session, and login and the shares
// call the listener's onError at once; onActivityResultData has no QQ result to hand over.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int ERROR_QQ_NOT_INSTALLED = -6;
    private static final String QQ_NOT_INSTALLED = "未安装QQ";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        notInstalled(listener);
        return -1;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    // Nothing of QQ was started, so no result is the SDK's: false, and the listener is not called.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, QQ_NOT_INSTALLED, "appId " + appId));
        }
    }
}
