/*
 * Stores a Weibo OAuth2 token's uid, access token, refresh token and expiry time in a
 * SharedPreferences file, and rebuilds a token from it. saveToken and loadToken use the same file
 * name and the same four keys, so the two must be changed together.
 */
package com.valrira.student.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 描述：WeiboToken存储类，存储微博认证信息
 */
public class WeiboTokenStore {

    /**
     * 保存Token对象到SharedPreferences。
     *
     * @param context 应用程序上下文环境
     * @param token Token对象
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        // With a null context or token, nothing is written.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putString("refresh_token", token.getRefreshToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * 从SharedPreferences读入Token信息。
     *
     * @param context 应用程序上下文环境
     *
     * @return 返回Token对象
     */
    public static Oauth2AccessToken loadToken(Context context) {
        if (null == context) {
            // A null context gives null; otherwise a token object is always returned.
            return null;
        }

        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        // When nothing was saved, the token holds empty strings and an expiry of 0.
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
