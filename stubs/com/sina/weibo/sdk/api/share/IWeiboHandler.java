// Stand-in for the Sina Weibo SDK's api.share.IWeiboHandler: holds the type that receives a
// share's answer.
package com.sina.weibo.sdk.api.share;

public final class IWeiboHandler {

    private IWeiboHandler() {
    }

    public interface ShareCallback {
        void onShareResult(ShareResult result);
    }
}
