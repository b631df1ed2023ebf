// Stand-in for the Polyv SDK's video view com.easefun.polyvsdk.ijk.IjkVideoView (ijkplayer
// renderer): renders nothing, but keeps the state of playing the nominal 60 s video of the
// stand-in service (see Video): setVid prepares it on the main thread and starts it, the position
// follows the clock times the speed, and the prepared, completion and error listeners, the media
// controller and the gesture callbacks are called as playback and touches would.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout implements PolyvBaseMediaController.MediaPlayerControl {

    private static final int DURATION_MS = 60 * 1000;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };

    private String vid;
    private int bitRate;
    private int state = STATE_IDLE;
    private long position;
    private long playStartedAt;
    private float speed = 1f;
    private int videoLayout;
    private int brightness = 50;
    private int volume = 50;
    private boolean localPlay;

    private View bufferingIndicator;
    private IjkBaseMediaController mediaController;
    private OnPreparedListener onPreparedListener;
    private PolyvVideoView.OnVideoStatusListener onVideoStatusListener;
    private PolyvVideoView.OnVideoPlayErrorLisener onVideoPlayErrorLisener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    private boolean needGestureDetector;
    private PolyvVideoView.SwipeLeft swipeLeft;
    private PolyvVideoView.SwipeRight swipeRight;
    private PolyvVideoView.LeftUp leftUp;
    private PolyvVideoView.LeftDown leftDown;
    private PolyvVideoView.RightUp rightUp;
    private PolyvVideoView.RightDown rightDown;
    private PolyvVideoView.Click click;
    private float touchX;
    private float touchY;
    private int gesture;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            state = STATE_PREPARED;
            showBuffering(false);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            if (state == STATE_PREPARED) {
                start();
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            state = STATE_COMPLETED;
            if (mediaController != null) {
                mediaController.hide();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVid(String vid) {
        setVid(vid, 0);
    }

    // Loads the video at a quality level (0 = the SDK's automatic choice) and plays it once prepared.
    public void setVid(String vid, int bitRate) {
        stopPlayback();
        this.vid = vid;
        this.bitRate = bitRate;
        if (vid == null || vid.length() == 0) {
            if (onVideoPlayErrorLisener != null) {
                onVideoPlayErrorLisener.onVideoPlayError(new ErrorReason());
            }
            return;
        }
        File dir = com.easefun.polyvsdk.PolyvSDKClient.getInstance().getDownloadDir();
        localPlay = dir != null && new File(dir, vid + "_" + bitRate + ".mp4").exists();
        state = STATE_PREPARING;
        showBuffering(true);
        if (mediaController != null) {
            mediaController.setViewBitRate(vid, bitRate);
        }
        handler.post(prepared);
    }

    public void setVideoLayout(int layout) {
        videoLayout = layout;
        requestLayout();
    }

    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        showBuffering(state == STATE_PREPARING);
    }

    public void setMediaController(IjkBaseMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnVideoStatusListener(PolyvVideoView.OnVideoStatusListener listener) {
        onVideoStatusListener = listener;
    }

    public void setOnVideoPlayErrorLisener(PolyvVideoView.OnVideoPlayErrorLisener listener) {
        onVideoPlayErrorLisener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            if (state == STATE_COMPLETED) {
                position = 0;
            }
            state = STATE_PLAYING;
            playStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
            notifyStatus();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            position = currentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completed);
            notifyStatus();
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public void seekTo(long pos) {
        if (!isInPlaybackState()) {
            return;
        }
        position = Math.max(0, Math.min(pos, DURATION_MS));
        if (state == STATE_PLAYING) {
            playStartedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (state == STATE_COMPLETED && position < DURATION_MS) {
            state = STATE_PAUSED;
        }
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) currentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? DURATION_MS : -1;
    }

    @Override
    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0;
    }

    public void setSpeed(float speed) {
        if (state == STATE_PLAYING) {
            position = currentPosition();
            playStartedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        if (state == STATE_PLAYING) {
            scheduleCompletion();
        }
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isLocalPlay() {
        return localPlay;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
        position = 0;
        state = STATE_IDLE;
        showBuffering(false);
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
        if (clearTargetState) {
            vid = null;
        }
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    public void setSwipeLeft(PolyvVideoView.SwipeLeft callback) {
        swipeLeft = callback;
    }

    public void setSwipeRight(PolyvVideoView.SwipeRight callback) {
        swipeRight = callback;
    }

    public void setLeftUp(PolyvVideoView.LeftUp callback) {
        leftUp = callback;
    }

    public void setLeftDown(PolyvVideoView.LeftDown callback) {
        leftDown = callback;
    }

    public void setRightUp(PolyvVideoView.RightUp callback) {
        rightUp = callback;
    }

    public void setRightDown(PolyvVideoView.RightDown callback) {
        rightDown = callback;
    }

    public void setClick(PolyvVideoView.Click callback) {
        click = callback;
    }

    // A tap calls Click; a drag calls, per step of the touch slop, the swipe (horizontal) or the
    // left/right half up/down callback, with start on its first call and end on the lift.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!needGestureDetector) {
            return super.onTouchEvent(event);
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                gesture = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - touchX;
                float dy = event.getY() - touchY;
                if (Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                int next;
                if (Math.abs(dx) >= Math.abs(dy)) {
                    next = dx < 0 ? 1 : 2;
                } else if (touchX < getWidth() / 2f) {
                    next = dy < 0 ? 3 : 4;
                } else {
                    next = dy < 0 ? 5 : 6;
                }
                boolean first = gesture == 0;
                gesture = next;
                callGesture(next, first, false);
                touchX = event.getX();
                touchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (gesture == 0) {
                    if (click != null) {
                        click.callback(true, true);
                    }
                } else {
                    callGesture(gesture, false, true);
                }
                gesture = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                gesture = 0;
                return true;
            default:
                return true;
        }
    }

    private void callGesture(int which, boolean start, boolean end) {
        switch (which) {
            case 1:
                if (swipeLeft != null) {
                    swipeLeft.callback(start, end);
                }
                break;
            case 2:
                if (swipeRight != null) {
                    swipeRight.callback(start, end);
                }
                break;
            case 3:
                if (leftUp != null) {
                    leftUp.callback(start, end);
                }
                break;
            case 4:
                if (leftDown != null) {
                    leftDown.callback(start, end);
                }
                break;
            case 5:
                if (rightUp != null) {
                    rightUp.callback(start, end);
                }
                break;
            case 6:
                if (rightDown != null) {
                    rightDown.callback(start, end);
                }
                break;
            default:
                break;
        }
    }

    private boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED
                || state == STATE_COMPLETED;
    }

    private long currentPosition() {
        if (state != STATE_PLAYING) {
            return position;
        }
        long played = (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
        return Math.min(DURATION_MS, position + played);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completed);
        long left = (long) ((DURATION_MS - position) / speed);
        handler.postDelayed(completed, Math.max(0, left));
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void notifyStatus() {
        if (onVideoStatusListener != null) {
            onVideoStatusListener.onStatus(state);
        }
    }

    // Why playing failed (the stand-in fails only on an empty video id).
    public static class ErrorReason {
    }
}
