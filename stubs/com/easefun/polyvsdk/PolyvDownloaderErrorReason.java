// Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloaderErrorReason: why a download
// failed.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {

    private final ErrorType type;

    PolyvDownloaderErrorReason(ErrorType type) {
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    public enum ErrorType {
        VID_IS_NULL,
        DOWNLOAD_DIR_IS_NUll,
        WRITE_FILE_ERROR
    }
}
