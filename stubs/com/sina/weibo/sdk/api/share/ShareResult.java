// Stand-in for the Sina Weibo SDK's api.share.BaseResponse, named ShareResult here because the
// app's own com.obvimex.libhttp.base.BaseResponse is imported beside it: the answer of a share;
// code 0 = ok, 1 = cancelled, 2 = failed.
package com.sina.weibo.sdk.api.share;

public class ShareResult {

    public int code;
    public String message;
}
