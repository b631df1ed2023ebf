// Stand-in for the Sina Weibo SDK's api.share.WeiboShareSDK (renamed weiboshare.WeiboShareFactory).
package weiboshare;

import android.content.Context;

public final class WeiboShareFactory {

    private WeiboShareFactory() {
    }

    public static WeiboShareApi createWeiboApi(Context context, String appKey) {
        return new WeiboShareApi();
    }
}
