// Stand-in for the Sina Weibo SDK's api.share.BaseResponse (renamed weiboshare.ShareResult): the
// answer of a share; code 0 = ok, 1 = cancelled, 2 = failed.
package weiboshare;

public class ShareResult {

    public int code;
    public String message;
}
