// Stand-in for the Polyv SDK's com.easefun.polyvsdk.video.PolyvVideoView: only its nested listener
// types are used (by ijk.IjkVideoView and its callers).
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.ijk.IjkVideoView;

public final class PolyvVideoView {

    private PolyvVideoView() {
    }

    public interface OnVideoStatusListener {
        void onStatus(int status);
    }

    public interface OnVideoPlayErrorLisener {
        boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason);
    }

    public interface SwipeLeft {
        void callback(boolean start, boolean end);
    }

    public interface SwipeRight {
        void callback(boolean start, boolean end);
    }

    public interface LeftUp {
        void callback(boolean start, boolean end);
    }

    public interface LeftDown {
        void callback(boolean start, boolean end);
    }

    public interface RightUp {
        void callback(boolean start, boolean end);
    }

    public interface RightDown {
        void callback(boolean start, boolean end);
    }

    public interface Click {
        void callback(boolean start, boolean end);
    }
}
