package com.obvimex.libhttp.base;

/**
 * Result contract for the Rx path; onFailure messages are meant to be shown to the user as is.
 */
public interface APICallback<T extends BaseResponse> {

    /**
     * 调用服务器接口成功
     * @param data 返回数据
     */
    void onSuccess(T data);

    /**
     * 服务器接口调用失败
     * @param errorCode 错误码
     * @param msg 错误消息，可直接显示
     */
    void onFailure(int errorCode, String msg);

    /**
     * 请求完成回调
     */
    void onCompleted();
}
