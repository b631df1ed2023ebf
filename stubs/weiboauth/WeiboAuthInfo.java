// Stand-in for the Sina Weibo SDK's auth.AuthInfo (renamed weiboauth.WeiboAuthInfo in this code):
// the app key, redirect URL and scope of a sign-in.
package weiboauth;

import android.content.Context;

public class WeiboAuthInfo {

    public WeiboAuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
