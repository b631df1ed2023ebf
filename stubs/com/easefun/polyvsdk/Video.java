// Stand-in for the Polyv SDK's com.easefun.polyvsdk.Video: video facts from the stand-in video
// service. Every video is the same nominal one (3 quality levels, 60 s, 2 MB per level); the
// callback comes on the main thread, with null for an empty id (as the SDK does when it cannot
// load the video).
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class Video {

    static final int DF_NUM = 3;
    static final String DURATION_SECONDS = "60";
    static final long BYTES_PER_LEVEL = 2L * 1024 * 1024;

    private Video() {
    }

    public static void loadVideo(final String vid, final OnVideoLoaded callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onloaded(vid == null || vid.length() == 0 ? null : new Video());
            }
        });
    }

    public int getDfNum() {
        return DF_NUM;
    }

    public String getDuration() {
        return DURATION_SECONDS;
    }

    public long getFileSize(int bitRate) {
        return BYTES_PER_LEVEL * bitRate;
    }

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }
}
