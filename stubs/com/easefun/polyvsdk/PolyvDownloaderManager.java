// Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloaderManager: one downloader per
// video id and quality level.
package com.easefun.polyvsdk;

import java.util.HashMap;
import java.util.Map;

public final class PolyvDownloaderManager {

    private static final Map<String, PolyvDownloader> downloaders = new HashMap<String, PolyvDownloader>();

    private PolyvDownloaderManager() {
    }

    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitRate) {
        String key = vid + "_" + bitRate;
        PolyvDownloader downloader = downloaders.get(key);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid, bitRate);
            downloaders.put(key, downloader);
        }
        return downloader;
    }

    // Stops and forgets the downloader of the video, and returns it (null if there was none).
    public static synchronized PolyvDownloader clearPolyvDownload(String vid, int bitRate) {
        PolyvDownloader downloader = downloaders.remove(vid + "_" + bitRate);
        if (downloader != null) {
            downloader.stop();
        }
        return downloader;
    }
}
