// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.WeiboMessage: a share of one object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public BaseMediaObject mediaObject;
}
