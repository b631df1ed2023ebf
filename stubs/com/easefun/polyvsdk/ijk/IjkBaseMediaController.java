// Stand-in for the Polyv SDK's com.easefun.polyvsdk.ijk.IjkBaseMediaController: the base of a
// player control bar that IjkVideoView drives (setMediaPlayer, setViewBitRate).
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;

public abstract class IjkBaseMediaController extends FrameLayout {

    public IjkBaseMediaController(Context context) {
        super(context);
    }

    public IjkBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract void show();

    public abstract void show(int timeout);

    public abstract void setAnchorView(View view);

    public abstract void setMediaPlayer(PolyvBaseMediaController.MediaPlayerControl player);

    public abstract void setViewBitRate(String vid, int bitRate);

    protected abstract void initControllerView(View v);

    protected abstract View makeControllerView();
}
