// Stand-in for the Sina Weibo SDK's api.share.WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public final class WeiboShareSDK {

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboApi(Context context, String appKey) {
        return new IWeiboShareAPI();
    }
}
