// Stand-in for the Polyv SDK's com.easefun.polyvsdk.PolyvDownloader: "downloads" the nominal video
// of the stand-in service into the download folder (an empty <vid>_<level>.mp4 file), reporting
// progress on its listener in ten steps 200 ms apart on the main thread, then success.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

public class PolyvDownloader {

    private static final int STEPS = 10;
    private static final long STEP_MS = 200;

    private final String vid;
    private final int bitRate;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PolyvDownloadProgressListener listener;
    private boolean downloading;
    private long current;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            long total = Video.BYTES_PER_LEVEL * bitRate;
            current = Math.min(total, current + total / STEPS);
            if (listener != null) {
                listener.onDownload(current, total);
            }
            if (current < total) {
                handler.postDelayed(this, STEP_MS);
                return;
            }
            downloading = false;
            File file = videoFile(vid, bitRate);
            if (file == null) {
                fail(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NUll);
                return;
            }
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                fail(PolyvDownloaderErrorReason.ErrorType.WRITE_FILE_ERROR);
                return;
            }
            if (listener != null) {
                listener.onDownloadSuccess();
            }
        }
    };

    PolyvDownloader(String vid, int bitRate) {
        this.vid = vid;
        this.bitRate = bitRate;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (downloading) {
            return;
        }
        if (vid == null || vid.length() == 0) {
            fail(PolyvDownloaderErrorReason.ErrorType.VID_IS_NULL);
            return;
        }
        if (PolyvSDKClient.getInstance().getDownloadDir() == null) {
            fail(PolyvDownloaderErrorReason.ErrorType.DOWNLOAD_DIR_IS_NUll);
            return;
        }
        downloading = true;
        handler.postDelayed(step, STEP_MS);
    }

    public void stop() {
        handler.removeCallbacks(step);
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }

    // Deletes the downloaded file of the video at that level.
    public void deleteVideo(String vid, int bitRate) {
        File file = videoFile(vid, bitRate);
        if (file != null) {
            file.delete();
        }
        if (vid != null && vid.equals(this.vid) && bitRate == this.bitRate) {
            current = 0;
        }
    }

    private void fail(final PolyvDownloaderErrorReason.ErrorType type) {
        downloading = false;
        if (listener != null) {
            listener.onDownloadFail(new PolyvDownloaderErrorReason(type));
        }
    }

    // The file a finished download leaves: <download dir>/<vid>_<level>.mp4; null without a folder.
    static File videoFile(String vid, int bitRate) {
        File dir = PolyvSDKClient.getInstance().getDownloadDir();
        return dir == null ? null : new File(dir, vid + "_" + bitRate + ".mp4");
    }
}
