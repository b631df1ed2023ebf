// Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvSDKClient: holds the download folder
// (null until the app sets it, as in the SDK) and answers the quality count of a video from the
// stand-in video service (every video has the three levels, see Video).
package com.easefun.polyvsdk;

import java.io.File;

public final class PolyvSDKClient {

    private static final PolyvSDKClient instance = new PolyvSDKClient();

    private final VideoDBService videoDBService = new VideoDBService();
    private File downloadDir;

    private PolyvSDKClient() {
    }

    public static PolyvSDKClient getInstance() {
        return instance;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
    }

    public VideoDBService getVideoDBService() {
        return videoDBService;
    }

    public static final class VideoDBService {

        private VideoDBService() {
        }

        // Quality count of a video; 0 for no video id.
        public int getDFNum(String vid) {
            return vid == null || vid.length() == 0 ? 0 : Video.DF_NUM;
        }
    }
}
