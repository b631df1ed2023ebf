/*
 * Plays one video full screen in landscape: initData reads the vid, title and bitrate flag from
 * the Intent extras and calls startPlayback, which decides from the network type whether to hand
 * the vid to the player, then builds the media controller. Gesture callbacks on the video view
 * seek by 5 seconds, step brightness by 5 and volume by 10, each showing a small overlay of
 * typeText and valueText while a gesture runs. A tap toggles the controller, and the controller's
 * back button finishes the screen. When mobile-data playback is not allowed, a dialog sends the
 * user to SettingActivity with request code 38, and the result re-runs startPlayback.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import prefs.PrefsUtil;

import java.util.Locale;

public class VideoFullActivity extends BaseActivity {
    private IjkVideoView videoView;
    private MediaController mediaController;
    private LinearLayout progressLayout;
    private LinearLayout changeLayout;
    private TextView typeText;
    private TextView valueText;
    private String vid;
    private String title;
    /**
     * Defaults to true when the extra is absent.
     */
    private boolean canSelectBitrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers app start with the push agent and keeps the screen on while this window is
        // shown.
        PushAgent.getInstance(this).onAppStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int getLayoutId() {
        // Orientation is forced to landscape here, as a side effect of supplying the layout id.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return R.layout.videofull;
    }

    @Override
    public void initViews() {
        typeText = (TextView) findViewById(R.id.tv_type);
        valueText = (TextView) findViewById(R.id.tv_value);
        changeLayout = (LinearLayout) findViewById(R.id.layout_change);
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        videoView = (IjkVideoView) findViewById(R.id.videoview);
        videoView.setMediaBufferingIndicator(progressLayout);
        videoView.setNeedGestureDetector(true);
        videoView.setVideoLayout(1);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null if the Intent has none, which would make these reads throw.
        vid = bundle.getString("Vid");
        title = bundle.getString("Title");
        canSelectBitrate = bundle.getBoolean("canSelectBitrate", true);
        startPlayback();
    }

    @Override
    public void initListeners() {
        //设置向左滑动监听器
        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            @Override
            public void callback(boolean self, boolean last) {
                // All gesture callbacks share this pattern: self true shows the overlay, each call
                // applies one step, and last true hides it again, so a single call can both show
                // and hide it.
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Each call steps back 5000 ms; for example at 62,000 ms it seeks to 57,000 ms,
                // and the label then reads the position back and formats it against the duration.
                videoView.seekTo(videoView.getCurrentPosition() - 5 * 1000);
                typeText.setText("快退");
                String text = formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration());
                valueText.setText(text);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //设置向右滑动监听器
        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            @Override
            public void callback(boolean self, boolean last) {
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                // Same step forward: at 62,000 ms it seeks to 67,000 ms.
                videoView.seekTo(videoView.getCurrentPosition() + 5 * 1000);
                typeText.setText("快进");
                String text = formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration());
                valueText.setText(text);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //设置向左上滑动监听器
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {
            @Override
            public void callback(boolean self, boolean last) {
                Log.d("666666", String.format("LeftUp %b %b brightness %d", self, last, videoView.getBrightness()));
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                //调节亮度
                int t = videoView.getBrightness() + 5;
                if (t > 100) {
                    t = 100;
                }
                typeText.setText("亮度");
                valueText.setText(t + "%");
                videoView.setBrightness(t);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //设置向左下滑动监听器
        videoView.setLeftDown(new PolyvVideoView.LeftDown() {
            @Override
            public void callback(boolean self, boolean last) {
                // From API 23 on, when the app may not write system settings, this opens the
                // system page for granting that to this package and returns before any brightness
                // change or overlay update.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!android.provider.Settings.System.canWrite(VideoFullActivity.this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                }
                Log.d("666666", String.format("LeftDown %b %b brightness %d", self, last, videoView.getBrightness()));
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                //调节亮度
                int t = videoView.getBrightness() - 5;
                if (t < 0) {
                    t = 0;
                }
                typeText.setText("亮度");
                valueText.setText(t + "%");
                videoView.setBrightness(t);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //设置向右上滑动监听器
        videoView.setRightUp(new PolyvVideoView.RightUp() {
            @Override
            public void callback(boolean self, boolean last) {
                Log.d("666666", String.format("RightUp %b %b volume %d", self, last, videoView.getVolume()));
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                //调节声音
                int t = videoView.getVolume() + 10;
                if (t > 100) {
                    t = 100;
                }
                typeText.setText("音量");
                valueText.setText(t + "%");
                videoView.setVolume(t);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //设置向右下滑动监听器
        videoView.setRightDown(new PolyvVideoView.RightDown() {
            @Override
            public void callback(boolean self, boolean last) {
                Log.d("666666", String.format("RightDown %b %b volume %d", self, last, videoView.getVolume()));
                if (self) {
                    changeLayout.setVisibility(View.VISIBLE);
                }
                //调节声音
                int t = videoView.getVolume() - 10;
                if (t < 0) {
                    t = 0;
                }
                typeText.setText("音量");
                valueText.setText(t + "%");
                videoView.setVolume(t);
                if (last) {
                    changeLayout.setVisibility(View.GONE);
                }
            }
        });
        //单击操作
        videoView.setClick(new PolyvVideoView.Click() {
            @Override
            public void callback(boolean self, boolean last) {
                // mediaController is created in startPlayback, which runs from initData, so it
                // exists before any tap reaches this point.
                mediaController.toggleVisibility();
            }
        });
    }

    //根据网络状态开始播放，并初始化播放控制器
    public void startPlayback() {
        // Type 1 is treated as wifi, -1 as no network, and every other value as mobile data.
        int networkType = NetworkUtils.getNetworkType(this);
        //判断preferences中是否允许使用流量观看
        boolean isUseCardNet = PrefsUtil.getBoolean(context, "CARD_NET_SWITCH");
        switch (networkType) {
            case 1:    //wifi
                videoView.setVid(vid);
                break;
            case -1:    //无网
                //判断当前是否有缓存
                if (videoView.isLocalPlay()) {
                    videoView.setVid(vid);
                } else {
                    Toast.makeText(this, "无网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            default:    //流量
                if (isUseCardNet) {
                    videoView.setVid(vid);
                    Toast.makeText(this, "您正在使用流量观看", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog only offers the settings page; playback waits until
                    // onActivityResult calls this method again.
                    new MyDailogBuilder(this)
                            .setTitle("提示")
                            .setMessage("当前无wifi，是否允许用流量播放")
                            .build()
                            .setPositiveButton("前往设置", new MyDailogBuilder.DialogConfirmListener() {
                                @Override
                                public void onConfirm(AlertDialog dialog) {
                                    Intent in = new Intent(VideoFullActivity.this, SettingActivity.class);
                                    // Request code 38 is the one onActivityResult matches to retry
                                    // playback.
                                    startActivityForResult(in, 38);
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
                break;
        }
        // The controller setup below runs on every call whatever the network branch did, so each
        // retry from settings replaces mediaController with a new one attached to the same video
        // view.
        ScreenTool.reSetStatusBar(this);
        videoView.setVideoLayout(1);
        mediaController = new MediaController(this, false, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        mediaController.setonbackclickListener(new MediaController.BackClickListener() {
            @Override
            public void onBackClick() {
                VideoFullActivity.this.finish();
            }
        });
        mediaController.setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because videoView stays null until initViews assigns it.
        if (videoView != null) {
            videoView.release(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the player right after the back press is handled, before onDestroy runs its own
        // guarded release.
        super.onBackPressed();
        if (videoView != null) {
            videoView.release(true);
        }
    }

    /*--------------------------- 统计 ------------------------------*/

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("全屏播放页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("全屏播放页面");
        super.onPause();
    }

    //毫秒转时分秒描述
    private static String formatTime(int millis) {
        String hms;
        // Truncates to whole seconds and splits them: 3,725,000 ms gives 3725 s, so h 1, m 2, s 5
        // and "01:02:05"; 65,000 ms has h 0 and becomes "01:05".
        int second = millis / 1000;
        int s = second % 60;
        int m = (second / 60) % 60;
        int h = (second / 60) / 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            hms = String.format(Locale.US, "%02d:%02d:%02d", h, m, s).toString();
        } else {
            hms = String.format(Locale.US, "%02d:%02d", m, s).toString();
        }
        return hms;
    }


    //从设置页返回后重新按网络状态播放
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 38 is handled; the result code and data are ignored, so any return from
        // settings re-runs the network check.
        switch (requestCode) {
            case 38:
                startPlayback();
                break;
            default:
                break;
        }
    }
}
