/*
 * Drives an on-screen control bar for an IjkVideoView: play/pause, a 0–1000 seek bar with elapsed
 * and total time, playback-speed cycling, a full/half-screen toggle, a back button and a bit-rate
 * picker. The bar is either this view itself when inflated from XML, or a PopupWindow laid over an
 * anchor view. In both modes show() displays nothing until setAnchorView has been called. One
 * Handler runs both the auto-hide timer and a once-per-second progress refresh, which stops while
 * the bar is hidden or being dragged. Available bit rates load on a background task and are wired
 * to buttons that reload the video at the chosen level.
 */
package com.valrira.student.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.student.R;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.ijk.IjkBaseMediaController;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.video.PolyvBaseMediaController;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MediaController extends IjkBaseMediaController {
    /**
     * Playback rates cycled by the speed button; index 1 is normal speed, which initControllerView
     * selects.
     */
    private static final float[] SPEEDS = {0.75f, 1f, 1.25f, 1.5f, 2f};
    /**
     * Milliseconds the bar stays up after show() with no argument or after a user action, before
     * it hides itself.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Message codes for messageHandler: 1 hides the bar, and 2 refreshes progress and reschedules
     * itself.
     */
    private static final int MESSAGE_HIDE_CONTROLLER = 1;
    private static final int MESSAGE_UPDATE_PROGRESS = 2;

    // 为 false 时 show() 不显示控制栏
    private static boolean canShow = true;
    /**
     * Set only by the XML constructor; show() and hide() use it to choose between toggling this
     * view's visibility and showing or dismissing popupWindow.
     */
    private boolean xmlInflated = false; //View是否是由XML inflater来创建
    private Context context;
    private AudioManager audioManager;
    private PolyvBaseMediaController.MediaPlayerControl mediaPlayer;
    private PopupWindow popupWindow;
    private View anchorView;
    private View controllerView;
    private int animationStyle;
    private boolean instantSeeking = true;
    private boolean bitRateEnabled = true;
    private HiddenListener hiddenListener;
    private ShownListener shownListener;
    /**
     * True between a successful show and the next hide; it gates the progress loop and hide()
     * itself.
     */
    private boolean showing;
    private ProgressBar seekBar; //进度条
    private TextView playButton;
    private TextView currentTimeView, totalTimeView, titleView;
    private ImageView backButton;//返回键
    private String title;//标题
    private BoardChangeListener screenChangeListener;
    private BackClickListener backClickListener;
    private boolean seeking;//是否拖动
    private Button bitRateButton = null;  //清晰度选择按钮
    private LinearLayout bitRateLayout = null; //清晰度按钮根布局
    /**
     * Bit-rate buttons keyed by BitRateEnum number, filled in initControllerView and looked up
     * when the available rates arrive.
     */
    private SparseArray<Button> bitRateButtons = null;

    private View.OnClickListener backButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backClickListener.onBackClick();
        }
    };

    //切换倍速
    private View.OnClickListener speedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, from index 4 (2x) the next click wraps to index 0 (0.75x).
            if (speedIndex < SPEEDS.length - 1) {
                speedIndex++;
            } else {
                speedIndex = 0;
            }
            setSpeed(speedIndex);
        }
    };
    //切换清晰度线路
    private View.OnClickListener bitRateToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens or closes the bit-rate panel; hide() also forces it invisible.
            if (bitRateLayout.getVisibility() == View.INVISIBLE) {
                bitRateLayout.setVisibility(View.VISIBLE);
            } else {
                bitRateLayout.setVisibility(View.INVISIBLE);
            }
        }
    };
    //设置播放/暂停
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayPause();
            // Restarts the auto-hide countdown, so the bar stays up for 3 seconds after the tap.
            show(DEFAULT_TIMEOUT);
        }
    };
    //切换全/半屏
    private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The direction comes from the current orientation: portrait asks to enter full screen
            // and shows the half-screen icon, anything else does the reverse.
            if (isPortrait()) {
                if (screenChangeListener != null)
                    screenChangeListener.enterFullScreen();
                zoomButton.setText(R.string.icon_halfscreen);
            } else {
                if (screenChangeListener != null)
                    screenChangeListener.exitFullScreen();
                zoomButton.setText(R.string.icon_fullscreen);
            }
        }
    };
    private TextView zoomButton;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seeking = true;
            // A one-hour timeout keeps the bar up while dragging; onStopTrackingTouch restores the
            // normal timeout.
            show(3600000);

            // Stops the progress loop so it does not move the thumb under the finger, and mutes
            // music audio while instant seeking jumps around.
            messageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            if (instantSeeking)
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = videoDuration;
            // Progress runs from 0 to 1000, so on a 120000 ms video progress 250 maps to 30000 ms.
            // videoDuration comes from the last updateProgress, so before the first refresh every
            // drag maps to 0.
            long newPosition = (duration * progress) / 1000L;
            String time = formatTime(newPosition);

            if (instantSeeking)
                mediaPlayer.seekTo(newPosition);
            if (currentTimeView != null)
                currentTimeView.setText(time);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Without instant seeking, the only seek happens here, on release.
            if (!instantSeeking)
                mediaPlayer.seekTo((videoDuration * seekBar.getProgress()) / 1000L);

            show(DEFAULT_TIMEOUT);
            messageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            // Unmutes in every case, including when instant seeking was off and nothing was muted.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // Restarts the progress loop after one second.
            messageHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_PROGRESS, 1000);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_HIDE_CONTROLLER: {
                    hide();
                    break;
                }
                case MESSAGE_UPDATE_PROGRESS: {
                    long pos = updateProgress();
                    // The loop reschedules only while the bar is visible and not being dragged.
                    // hide() and onStartTrackingTouch remove pending refreshes, and show() starts
                    // the loop again.
                    if (!seeking && showing) {
                        Message msg1 = obtainMessage(MESSAGE_UPDATE_PROGRESS);
                        // Aims the next tick at the next whole second of playback: at position
                        // 12345 ms it waits 655 ms.
                        sendMessageDelayed(msg1, 1000 - (pos % 1000));
                        updatePlayButtonText();
                    }
                    break;
                }
            }
        }
    };
    private Typeface iconTypeface;

    private IjkVideoView videoView;
    private TextView speedView;
    private int speedIndex;

    private long videoDuration;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controllerView = this;
        // Marks the bar as this view itself, so show and hide toggle visibility and no popup is
        // created; the widgets are wired in onFinishInflate.
        this.xmlInflated = true;

        // 在xml中对控制栏进行了扩展，所以这里不需要再添加控制栏
        initContext(context);
        iconTypeface = IconFontLoader.getIconTypeface();
    }

    public MediaController(Context context, boolean useFastForward) {
        super(context);

        // xmlInflated is still false at this point, so these constructors always take the popup
        // path.
        if (!xmlInflated) {
            if (initContext(context))
                initPopupWindow();
        }

        iconTypeface = IconFontLoader.getIconTypeface();
    }

    public MediaController(Context context, boolean useFastForward, boolean bitRateEnabled) {
        super(context);
        this.bitRateEnabled = bitRateEnabled;

        if (!xmlInflated) {
            if (initContext(context))
                initPopupWindow();
        }
        iconTypeface = IconFontLoader.getIconTypeface();
    }

    /**
     * Always returns true, so the popup window is always created in the non-XML constructors.
     */
    private boolean initContext(Context context) {
        this.context = context;
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    private void initPopupWindow() {
        popupWindow = new PopupWindow(context);
        // Not focusable, so the popup does not take key focus from the window beneath it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);

        // This is the default animation until setAnimationStyle changes it; it is applied on each
        // show.
        animationStyle = android.R.style.Animation;
    }

    @Override
    protected void onFinishInflate() {
        // In the XML path the layout's children exist by now, so the widgets can be looked up and
        // wired.
        if (controllerView != null)
            initControllerView(controllerView);
    }

    @Override
    public void hide() {
        // Does nothing before an anchor is set or when already hidden, so repeated hide() calls
        // have no effect.
        if (anchorView == null || showing == false) {
            return;
        }
        // Relies on initControllerView having run, since that is where bitRateLayout is set.
        bitRateLayout.setVisibility(INVISIBLE);
        try {
            messageHandler.removeMessages(MESSAGE_UPDATE_PROGRESS);
            if (xmlInflated) {
                MediaController.this.setVisibility(GONE);
            } else {
                popupWindow.dismiss();  //popupWindow在此被隐藏
            }
        } catch (IllegalArgumentException ex) {
            // Dismissing a popup whose window is already gone can throw; the error is logged and
            // the state still becomes hidden.
            Log.d("MediaController", "MediaController already removed");
        }
        // Cleared before notifying, so the listener sees isShowing() return false.
        showing = false;

        if (hiddenListener != null)
            hiddenListener.onHidden();
    }

    /**
     * register a callback to be invoked when the MediaController
     * has been shown.
     *
     * @param l
     */
    public void setOnShownListener(ShownListener l) {
        shownListener = l;
    }

    public void setOnHiddenListener(HiddenListener l) {
        hiddenListener = l;
    }

    @Override
    protected void initControllerView(View v) {
        // Widgets are looked up by id on this view. The title is copied here only once, so
        // setTitle must come before this runs for the title to appear.
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.image_back);
        backButton.setOnClickListener(backButtonListener);

        playButton = (TextView) findViewById(R.id.icon_play);
        playButton.setTypeface(iconTypeface);

        speedView = (TextView) findViewById(R.id.tv_speed);
        speedView.setOnClickListener(speedClickListener);
        // Starts at 1x and pushes that rate to videoView when one has already been set.
        setSpeed(1);

        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        titleView.setText(title);

        zoomButton = (TextView) findViewById(R.id.icon_zoom);
        zoomButton.setTypeface(iconTypeface);
        zoomButton.setOnClickListener(zoomClickListener);

        // seekBar is typed as ProgressBar: the drag listener applies only when the view is a
        // SeekBar, while the 0–1000 range applies either way.
        seekBar = (SeekBar) v.findViewById(R.id.media_seekBar);

        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                SeekBar sb = (SeekBar) seekBar;
                sb.setOnSeekBarChangeListener(seekBarListener);
                sb.setClickable(false);
                sb.setThumbOffset(1);
            }
            // This scale of 1000 is shared with the seek math and with updateProgress.
            seekBar.setMax(1000);
        }

        totalTimeView = (TextView) v.findViewById(R.id.tv_timetotal);
        currentTimeView = (TextView) v.findViewById(R.id.tv_timecurrent);

        bitRateButton = (Button) controllerView.findViewById(R.id.b_selectbitrate);
        // With bit rates disabled the toggle button gets no click listener, so the panel never
        // opens.
        if (bitRateEnabled)
            bitRateButton.setOnClickListener(bitRateToggleListener);
        bitRateLayout = (LinearLayout) controllerView.findViewById(R.id.layout_bitratechose);

        // Maps each BitRateEnum number to its fixed button; showBitRates later makes visible only
        // the rates the video offers.
        bitRateButtons = new SparseArray<>();

        Button liuChangBtn = (Button) controllerView.findViewById(R.id.liuchang);
        liuChangBtn.setText(BitRateEnum.liuChang.getName());
        bitRateButtons.append(BitRateEnum.liuChang.getNum(), liuChangBtn);

        Button gaoQingBtn = (Button) controllerView.findViewById(R.id.gaoqing);
        gaoQingBtn.setText(BitRateEnum.gaoQing.getName());
        bitRateButtons.append(BitRateEnum.gaoQing.getNum(), gaoQingBtn);

        Button chaoQingBtn = (Button) controllerView.findViewById(R.id.chaoqing);
        chaoQingBtn.setText(BitRateEnum.chaoQing.getName());
        bitRateButtons.append(BitRateEnum.chaoQing.getNum(), chaoQingBtn);
    }

    public void setonbackclickListener(BackClickListener l) {
        backClickListener = l;
    }

    public void setOnBoardChangeListener(BoardChangeListener l) {
        screenChangeListener = l;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root, so the layout's children are attached here and the
        // returned view is this view.
        controllerView = inflate.inflate(R.layout.video_controller, this);
        return controllerView;
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;

        // Popup path: rebuilds the content and sizes the popup to the anchor's current size, which
        // is 0 if the anchor has not been laid out yet. show() resizes it again each time.
        if (!xmlInflated) {
            removeAllViews();
            controllerView = makeControllerView();
            popupWindow.setContentView(controllerView);
            popupWindow.setWidth(anchorView.getWidth());
            popupWindow.setHeight(anchorView.getHeight());
        }
        // Runs in both modes and needs the content to exist first.
        initControllerView(controllerView);
    }

    @Override
    public void setMediaPlayer(PolyvBaseMediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        // A player must be set before show(), playback keys or the play button are used, since
        // updatePlayButtonText and togglePlayPause call it without a null check.
        updatePlayButtonText();
    }

    /**
     * 设置在拖动progressbar时是否实时更新视频播放的位置
     *
     * @param enabled
     */
    public void setInstantSeeking(boolean enabled) {
        instantSeeking = enabled;
    }

    private void updatePauseButtonEnabled() {
        if (mediaPlayer == null)
            return;

        try {
            // Can only disable the button; nothing here re-enables it.
            if ((playButton != null) && !mediaPlayer.canPause()) {
                playButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the media can be paused and seeked, and so we don't disable
            // the buttons.
        }
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    @Override
    public void setViewBitRate(final String vid, int bitRate) {
        // The bit-rate count is read off the main thread and the buttons are updated when it
        // returns; bitRate travels as a string and is parsed back.
        new BitRateLoadTask().execute(vid, String.valueOf(bitRate));

    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        // canShow is static, so setCanShow affects every controller.
        if (canShow) {
            // A window token means the anchor is attached to a window; before that the bar is not
            // shown, but the progress refresh and hide timer below still run.
            if (!showing && anchorView != null && anchorView.getWindowToken() != null) {
                if (playButton != null) {
                    playButton.requestFocus();
                }
                updatePauseButtonEnabled();

                if (xmlInflated) {
                    setVisibility(VISIBLE);
                } else {
                    int[] location = new int[2];

                    anchorView.getLocationInWindow(location);//获得在整个窗口中的坐标
                    Rect anchorRect =
                            new Rect(location[0], location[1],
                                    location[0] + anchorView.getWidth(),
                                    location[1] + anchorView.getHeight());

                    popupWindow.setWidth(anchorView.getWidth());
                    popupWindow.setHeight(anchorView.getHeight());
                    popupWindow.setAnimationStyle(animationStyle);

                    // Placed at x 0 and at the anchor's top in window coordinates, so the popup
                    // lines up with the anchor horizontally only when the anchor starts at the
                    // left edge.
                    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, anchorRect.top);
                }
                showing = true;

                if (shownListener != null)
                    shownListener.onShown();
            }
            updatePlayButtonText();
            // Runs even when the bar is already showing, so progress is refreshed at once.
            messageHandler.sendEmptyMessage(MESSAGE_UPDATE_PROGRESS);

            // A timeout of 0 leaves the bar up with no auto-hide; any other value replaces an
            // earlier hide timer.
            if (timeout != 0) {
                messageHandler.removeMessages(MESSAGE_HIDE_CONTROLLER);
                messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MESSAGE_HIDE_CONTROLLER), timeout);
            }
        }
    }

    public void setSpeed(int index) {
        // Valid indices are 0 to 4; index 2, for example, shows "1.25X".
        if (index < 0 || index >= SPEEDS.length) {
            throw new IllegalArgumentException("请设置正确的倍率");
        }
        speedIndex = index;
        // speedView must already exist, so this needs initControllerView to have run.
        speedView.setText(SPEEDS[speedIndex] + "X");
        if (videoView != null)
            videoView.setSpeed(SPEEDS[index]);
    }


    /**
     * 设置视频的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    private long updateProgress() {
        // Returns 0 while dragging or without a player.
        if (mediaPlayer == null || seeking)
            return 0;

        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (seekBar != null) {
            // A duration of 0 or less leaves the thumb where it is; 30000 of 120000 ms gives 250.
            // The buffer percentage of 0–100, times 10, fits the same 0–1000 scale.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }

        // Cached for the seek listener, which turns progress back into milliseconds.
        videoDuration = duration;

        if (totalTimeView != null)
            totalTimeView.setText(formatTime(videoDuration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));

        return position;
    }

    private static String formatTime(long timeMs) {
        // 3725000 ms gives "01:02:05" and 65000 ms gives "01:05"; hours appear only when nonzero.
        int totalSeconds = (int) (timeMs / 1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ?
                String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() :
                String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 开始/暂停
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        else
            mediaPlayer.start();
        updatePlayButtonText();
    }

    /**
     * 更新状态
     */
    private void updatePlayButtonText() {
        if (controllerView == null || playButton == null)
            return;

        if (mediaPlayer.isPlaying())
            playButton.setText(R.string.icon_pause);
        else
            playButton.setText(R.string.icon_play);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the bar go to the video view, which has to be set through setIjkVideoView
        // first.
        return videoView.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // 显示控制栏
        show(DEFAULT_TIMEOUT);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first down event of a press toggles playback, so holding the key does not flip
        // the state repeatedly; every event of these keys is consumed.
        final boolean uniqueDown = event.getRepeatCount() == 0;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 播放、暂停
                togglePlayPause();
                show(DEFAULT_TIMEOUT);
                if (playButton != null)
                    playButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            // Stop only pauses; it never resumes playback.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayButtonText();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            // Back or menu first hides a visible bar. When the bar is hidden, portrait returns the
            // event unhandled so the activity gets it, and landscape asks the listener to leave
            // full screen.
            if (isShowing()) {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    hide();
            } else {
                if (isPortrait()) {
                    return false;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && screenChangeListener != null)
                        screenChangeListener.exitFullScreen();
                }
            }
        } else {
            // 显示控制栏
            show(DEFAULT_TIMEOUT);
            // Any other key shows the bar and then goes through normal dispatch.
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null)
            playButton.setEnabled(enabled);
        if (seekBar != null)
            seekBar.setEnabled(enabled);

        // Runs after the enable step, so a player that cannot pause keeps the play button
        // disabled.
        updatePauseButtonEnabled();
        super.setEnabled(enabled);
    }

    public static void setCanShow(boolean show) {
        canShow = show;
    }

    public void setIjkVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public void toggleVisibility() {
        Log.i("====》", "" + isShowing());
        // Shows the bar with the default timeout when hidden, and hides it when shown.
        if (isShowing()) {
            Log.i("====》", "yincandiao");
            hide();
        } else {
            Log.i("====》", "xianshichulai");

            show();
        }
    }

    public interface HiddenListener {
        public void onHidden();
    }

    public interface ShownListener {
        public void onShown();
    }

    public interface BackClickListener {
        public void onBackClick();
    }

    public interface BoardChangeListener {
        public void enterFullScreen();

        public void exitFullScreen();
    }

    /**
     * Reads how many bit rates a video has on a worker thread, then on the UI thread reveals one
     * button for each available rate. vid and bitRate are kept for the click listeners.
     */
    private class BitRateLoadTask extends AsyncTask<String, Integer, Integer> {
        private String vid = "";
        private int bitRate = 0;

        @Override
        protected Integer doInBackground(String... params) {
            return fetchDfNum(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            showBitRates(result);
        }

        protected Integer fetchDfNum(String... params) {
            vid = params[0];
            // Negative bit rates are clamped to 0.
            bitRate = Integer.parseInt(params[1]);
            if (bitRate < 0)
                bitRate = 0;
            // This count is what BitRateEnum.getBitRateList uses to choose the offered rates.
            return PolyvSDKClient.getInstance().getVideoDBService().getDFNum(vid);
        }

        protected void showBitRates(Integer dfNum) {
            super.onPostExecute(dfNum);
            // A count of 0 leaves the panel unchanged.
            if (dfNum != 0) { //显示
                bitRateButton.setText(BitRateEnum.getBitRateName(bitRate));
                List<BitRateEnum> rates = BitRateEnum.getBitRateList(dfNum);

                BitRateEnum rate;
                for (Iterator<BitRateEnum> it = rates.iterator(); it.hasNext(); ) {
                    rate = it.next();
                    // Buttons for rates not in the list keep their earlier visibility; each listed
                    // button gets a listener bound to the current rate.
                    Button btn = bitRateButtons.get(rate.getNum());
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new BitRateClickListener(vid, bitRate, rate.getNum()));
                }
            }
        }
    }

    /**
     * Switches the video to another bit rate; picking the rate already in use only closes the
     * panel.
     */
    private class BitRateClickListener implements View.OnClickListener {
        private final String vid;
        private final int bitRate;
        private final int num;

        public BitRateClickListener(String vid, int bitRate, int num) {
            this.vid = vid;
            this.bitRate = bitRate;
            this.num = num;
        }

        @Override
        public void onClick(View v) {
            if (bitRate == num) {
                bitRateLayout.setVisibility(INVISIBLE);
                return;
            }
            // Reloads the video at the chosen rate; the panel is left as it is.
            videoView.setVid(vid, num);
        }
    }
}
