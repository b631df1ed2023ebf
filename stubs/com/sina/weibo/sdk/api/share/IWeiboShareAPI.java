// Stand-in for the Sina Weibo SDK's api.share.IWeiboShareAPI.
// The host has no Weibo app and no Weibo service is reachable, so it answers as the SDK does then:
// not installed, a direct share is not sent (false), a share with sign-in fails through
// onWeiboException, and no intent carries a Weibo answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboException;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class IWeiboShareAPI {

    IWeiboShareAPI() {
    }

    public boolean registerApp() {
        return false;
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public boolean sendRequest(Activity activity, WeiboShareRequest request) {
        return false;
    }

    public boolean sendRequest(Activity activity, WeiboShareRequest request, AuthInfo authInfo,
                               String token, WeiboAuthListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("Weibo is not reachable"));
        }
        return false;
    }

    // Nothing was sent to Weibo, so no intent holds its answer: false, and the callback is not called.
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.ShareCallback callback) {
        return false;
    }
}
