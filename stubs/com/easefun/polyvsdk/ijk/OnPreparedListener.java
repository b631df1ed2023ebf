// Stand-in for the Polyv SDK's com.easefun.polyvsdk.ijk.OnPreparedListener.
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
