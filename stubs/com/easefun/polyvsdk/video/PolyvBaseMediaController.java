// Stand-in for the Polyv SDK's com.easefun.polyvsdk.video.PolyvBaseMediaController (only its
// MediaPlayerControl type is used: what a controller drives; ijk.IjkVideoView implements it).
package com.easefun.polyvsdk.video;

public final class PolyvBaseMediaController {

    private PolyvBaseMediaController() {
    }

    public interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();

        boolean canPause();

        void seekTo(long pos);

        int getCurrentPosition();

        int getDuration();

        int getBufferPercentage();
    }
}
