package com.obvimex.libhttp.progress;

/**
 * Request-side counterpart of ProgressResponseListener, with the same argument order.
 */
public interface ProgressRequestListener {

    /**
     * 上传进度回调
     *  @param currentBytesCount 当前进度
     * @param totalBytesCount 总的大小
     * @param done 是否完成
     */
    void onRequestProgress(long currentBytesCount, long totalBytesCount, boolean done);
}
