// Stand-in for the Sina Weibo SDK's api.share.IWeiboHandler (renamed weiboshare.ShareCallbackHolder):
// holds the type that receives a share's answer.
package weiboshare;

public final class ShareCallbackHolder {

    private ShareCallbackHolder() {
    }

    public interface ShareCallback {
        void onShareResult(ShareResult result);
    }
}
