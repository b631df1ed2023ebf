// Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloadProgressListener.
package com.easefun.polyvsdk;

public interface PolyvDownloadProgressListener {
    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason errorReason);
}
