/*
 * Callback that receives the byte count as a response body is read.
 */
package com.obvimex.libhttp.progress;

public interface ProgressResponseListener {
    /**
     * 下载进度回调
     */
    void onResponseProgress(long currentBytesCount, long totalBytesCount, boolean done);
}
