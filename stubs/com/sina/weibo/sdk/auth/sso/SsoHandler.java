// Stand-in for the Sina Weibo SDK's auth.sso.SsoHandler: sign-in through the Weibo app. The host
// has no Weibo app and no Weibo service is reachable, so it answers as the SDK does then: not
// installed, and authorize fails through onWeiboException.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboException;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not reachable"));
        }
    }

    // No Weibo sign-in was started, so no activity result is the SDK's: nothing is called.
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
