// Stand-in for the Sina Weibo SDK's SendMessageToWeiboRequest / SendMultiMessageToWeiboRequest
// (one class here): a transaction id and the message to share.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WeiboShareRequest {

    public String transaction;
    public WeiboMessage message;
    public WeiboMultiMessage multiMessage;
}
