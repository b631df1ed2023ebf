/*
 * Plays the videos of one homework assignment and reports how far each was watched. onCreate wires
 * the views, reads login data and intent extras and sets up the player. loadHomework then fetches
 * the assignment with Volley, fills videoList and picks one video through setupVideo1, setupVideo2
 * or setupVideo3, which set currentIndex and the state of the tabs and the exercise button. Player
 * callbacks, tab clicks and postPlayEnd all read the video at currentIndex, and the fullscreen
 * flag with seekPosition carries the player across the portrait and landscape layouts. A feedback
 * dialog posts problem reports for the current video.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import model.HomeworkVideo;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.ServerConfig;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;
import display.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Handles clicks on the three video tabs and the feedback button through onClick; the exercise
 * button has its own listener set in initViews.
 */
public class DoHomeworkActivity extends OldBaseActivity implements View.OnClickListener {
    /**
     * Saved login cookie string, sent as the Cookie header of the homework request.
     */
    private String cookies;
    private RequestQueue requestQueue = null;
    private IjkVideoView videoView;
    private TextView iconDoExercise,iconHelp, tvVideo1,tvVideo2, tvVideo3,tvVideoName, tvQuestionNum,tvTeacherName,tvRemark;
    /**
     * Login token, appended as a query parameter to the homework URL.
     */
    private String token;
   /**
    * Videos of the assignment in server order, cleared and refilled on each load and indexed by
    * currentIndex; only the first three get tabs.
    */
   private List<HomeworkVideo>videoList;
    /**
     * Index of the video now in the player, set only by setupVideo1, setupVideo2 and setupVideo3
     * to 0, 1 or 2.
     */
    private int currentIndex=0;
    /**
     * Chosen feedback type; the starting 100 lies outside the accepted 6 to 10, so submitting
     * before choosing shows the prompt toast.
     */
    private int feedbackType=100;
    private String csrfCodeValue, csrfCodeKey;
    /**
     * Second id from the intent extras, passed only to the explanation screen for expired videos.
     */
    private String hid;
    private FrameLayout layoutLoading;//加载界面
    /**
     * Overlay shown while a swipe gesture runs, with the gesture kind in tvType and its current
     * value in tvValue.
     */
    private LinearLayout layoutChange;
    private TextView tvType;
    private TextView tvValue;
   private TextView iconClose;

    private LinearLayout btnFeedback,btnDoExercise;
    private EditText edtDesc;
    private TextView tvAnswerWrong;//答案错误
    private TextView tvExplainWrong;//解析错误
    private TextView tvQuestionOut;//题目录入错误
    private TextView tvPicWrong;//图片错误
    private TextView tvOther;//其他
    private TextView tvSure;//确定
    /**
     * Rebuilt on every showing; kept as a field so the inner click listeners can dismiss it.
     */
    private AlertDialog feedbackDialog;
    private AlertDialog exerciseDialog;
    private LinearLayout layoutRemark;
    private ImageView imgTeacherAvatar;
    private LinearLayout layoutProgress;
    private MediaController mediaController;
    /**
     * Play position in milliseconds saved on each switch between full screen and normal layout;
     * onPrepared seeks to it when positive, and the setup methods reset it to 0.
     */
    private int seekPosition=0;
    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd("DoHomeworkScreen");
        super.onPause();
        if(videoView!=null&&!videoList.isEmpty()){
            // Adding 500 before dividing by 1000 rounds milliseconds to the nearest second: 12,499
            // becomes 12 and 12,500 becomes 13.
            postPlayEnd(homeworkId,videoList.get(currentIndex).classVideoId,(videoView.getCurrentPosition()+500)/1000);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadHomework();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("DoHomeworkScreen");
        super.onResume();
    }
    /**
     * Screen-bright wake lock acquired in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private Typeface iconTypeface;
    private RelativeLayout layoutVideo;
    /**
     * Display size read once in initVideoPlayer in the orientation of that moment; enterFullscreen
     * swaps the two to size the landscape area.
     */
    private int screenWidth;
    private int screenHeight;
    private float aspectRatio;
    private boolean fullscreen=false;
    /**
     * Height of the normal video area: screenWidth divided by 16:9, rounded up.
     */
    private int videoHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dohomework);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        wakeLock.acquire();
        initViews();
        initData();
        initVideoPlayer();
        showLoading("努力加载中…");
        loadHomework();
    }

    /**
     * Finds the views, applies the icon font to the icon labels and the three tabs, and attaches
     * click handlers.
     */
    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        iconDoExercise = (TextView) findViewById(R.id.icon_doexercise);
        iconDoExercise.setTypeface(iconTypeface);
        iconHelp = (TextView) findViewById(R.id.icon_help);
        iconHelp.setTypeface(iconTypeface);
        tvVideo1 = (TextView) findViewById(R.id.tv_video1);
        tvVideo1.setTypeface(iconTypeface);
        tvVideo2 = (TextView) findViewById(R.id.tv_video2);
        tvVideo2.setTypeface(iconTypeface);
        tvVideo3 = (TextView) findViewById(R.id.tv_video3);
        tvVideo3.setTypeface(iconTypeface);
        tvVideoName = (TextView) findViewById(R.id.tv_videoname);
        tvQuestionNum = (TextView) findViewById(R.id.tv_qnum);
        tvTeacherName= (TextView) findViewById(R.id.tv_teacher_name);
        tvRemark= (TextView) findViewById(R.id.tv_remark);
        tvType=(TextView)findViewById(R.id.tv_type);
        tvValue=(TextView)findViewById(R.id.tv_value);
        layoutChange=(LinearLayout)findViewById(R.id.layout_change);
        layoutLoading=(FrameLayout)findViewById(R.id.layout_loading);
        videoView = (IjkVideoView) findViewById(R.id.videoview);
        imgTeacherAvatar=(ImageView)findViewById(R.id.image_teacher_avatar);
        layoutProgress=(LinearLayout)findViewById(R.id.layout_progress);
        layoutRemark=(LinearLayout)findViewById(R.id.layout_remark);
        btnFeedback=(LinearLayout) findViewById(R.id.btn_feedback);
        btnDoExercise=(LinearLayout) findViewById(R.id.btn_doexercise);
        btnDoExercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads videoList at currentIndex when clicked, so it needs a loaded list; expired
                // videos (expire 1) open the explanation screen with vid and hid, others open the
                // exercise screen with vid only.
                if(videoList.get(currentIndex).expire==1){ //过期了，跳到查看试题解析
                    Intent intent = new Intent(DoHomeworkActivity.this, LookExerciseExplainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).classVideoId);
                    bundle.putString("hid", hid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{   //没过期，提交试题
                    Intent intent = new Intent(DoHomeworkActivity.this, HomeworkExerciseActivity.class);
                    //把vid传过去
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", videoList.get(currentIndex).classVideoId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        layoutVideo=(RelativeLayout)findViewById(R.id.layout_video);
        tvVideo1.setOnClickListener(this);
        tvVideo2.setOnClickListener(this);
        tvVideo3.setOnClickListener(this);
        btnFeedback.setOnClickListener(this);
    }

    /**
     * Reads cookies, token and csrf values from the Login preferences, where missing keys yield
     * null.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        cookies = preferences.getString("Cookies", null);
        csrfCodeKey = preferences.getString("csrf_code_key", null);
        csrfCodeValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        // The intent must carry extras with id and hid, since getExtras is used without a null
        // check.
        Bundle bundle=this.getIntent().getExtras();
        homeworkId =bundle.getString("id");
        hid =bundle.getString("hid");
        // Created empty here so the isEmpty checks in onPause and onDestroy work before the first
        // load finishes.
        videoList=new ArrayList<>();
    }



    /**
     * Assignment id from the intent, sent with the homework request and with every progress
     * report.
     */
    private String homeworkId;//作业ID
    @SuppressLint("NewApi")
    private void initVideoPlayer() {
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        screenWidth=outSize.x;
        screenHeight=outSize.y;
        aspectRatio=16f/9f;
        // Example: a 1080 pixel wide screen gives 1080 / 1.777… = 607.5, rounded up to 608 pixels
        // high.
        videoHeight=(int)Math.ceil(screenWidth/aspectRatio);
        //按16:9设置视频区域大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        layoutVideo.setLayoutParams(params);

        videoView.setVideoLayout(1);
        // The player shows this progress layout while it buffers.
        videoView.setMediaBufferingIndicator(layoutProgress);
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {

                videoView.setVideoLayout(1);
                Log.i("sss--sss--sss","准备好了");
                if(videoList.get(currentIndex).learnTimelen>0){
                    videoView.seekTo(videoList.get(currentIndex).learnTimelen*1000);//设置播放进度
                }
                if(seekPosition>0){
                    videoView.seekTo(seekPosition);//设置播放进度
                }
            }
        });

        videoView.setOnVideoStatusListener(new PolyvVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int status) {
            }
        });

        videoView.setOnVideoPlayErrorLisener(new PolyvVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason reason) {
                return false;
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if(fullscreen)
                    exitFullscreen();
                //弹出做题对话框
                if(videoList.get(currentIndex).expire!=1){//如果未过期
                    showExerciseDialog();//弹出要不要做题对话框
                }
                //视频播放结束时上传学习时长
                postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition()+500)/1000);
            }
        });

        // Gesture callbacks get start and end flags: the overlay is shown on start and hidden on
        // end, and every call applies one step.
        videoView.setNeedGestureDetector(true);
        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Each left swipe step seeks 5 seconds back; the overlay shows position over
                // duration through formatTime, as in 01:05/10:00.
                videoView.seekTo(videoView.getCurrentPosition() - 5000);
                tvType.setText("快退");
                tvValue.setText(formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration()));
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            @Override
            public void callback(boolean start, boolean end) {
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Each right swipe step seeks 5 seconds forward.
                videoView.seekTo(videoView.getCurrentPosition() + 5000);
                tvType.setText("快进");
                tvValue.setText(formatTime(videoView.getCurrentPosition()) + "/" + formatTime(videoView.getDuration()));
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {
            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("LeftUp %b %b brightness %d", start, end,
                        videoView.getBrightness()));
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness rises by 5 per step and is capped at 100: from 98 it becomes 100, not
                // 103.
                int newmax = videoView.getBrightness() + 5;
                if (newmax > 100) {
                    newmax = 100;
                }
                tvType.setText("亮度");
                tvValue.setText(newmax+ "%");
                videoView.setBrightness(newmax);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setLeftDown(new PolyvVideoView.LeftDown() {
            @Override
            public void callback(boolean start, boolean end) {
                // From API 23, without the write-settings permission the system page for granting
                // it opens and this step changes nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(DoHomeworkActivity.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                }
                Log.d("666666", String.format("LeftDown %b %b brightness %d", start, end, videoView.getBrightness()));
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Brightness falls by 5 per step and is floored at 0: from 3 it becomes 0.
                int newmax = videoView.getBrightness() - 5;
                if (newmax < 0) {
                    newmax = 0;
                }

                tvType.setText("亮度");
                tvValue.setText(newmax + "%");
                videoView.setBrightness(newmax);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setRightUp(new PolyvVideoView.RightUp() {
            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("RightUp %b %b volume %d", start, end,
                        videoView.getVolume()));
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume rises by 10 per step and is capped at 100: from 95 it becomes 100.
                int newmax = videoView.getVolume() + 10;
                if (newmax > 100) {
                    newmax = 100;
                }
                tvType.setText("音量");
                tvValue.setText(newmax + "%");
                videoView.setVolume(newmax);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setRightDown(new PolyvVideoView.RightDown() {
            @Override
            public void callback(boolean start, boolean end) {
                Log.d("666666", String.format("RightDown %b %b volume %d", start, end,
                        videoView.getVolume()));
                if (start) {
                    layoutChange.setVisibility(View.VISIBLE);
                }
                // Volume falls by 10 per step and is floored at 0: from 4 it becomes 0.
                int newmax = videoView.getVolume() - 10;
                if (newmax < 0) {
                    newmax = 0;
                }
                tvType.setText("音量");
                tvValue.setText(newmax+ "%");
                videoView.setVolume(newmax);
                if (end) {
                    layoutChange.setVisibility(View.GONE);
                }
            }
        });
        videoView.setClick(new PolyvVideoView.Click() {

            @Override
            public void callback(boolean start, boolean end) {
                // A single tap shows or hides the controller.
                mediaController.toggleVisibility();
            }
        });
        // Created before the first loadHomework, since setupVideo1, setupVideo2 and setupVideo3
        // call its setTitle.
        mediaController=new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        //监听返回键
        mediaController.setonbackclickListener(new MediaController.BackClickListener() {
            @Override
            public void onBackClick() {
                // The controller's back button takes the same path as the system back key, so in
                // full screen it only leaves full screen.
                onBackPressed();
            }
        });
        //全屏和竖屏监听器
        mediaController.setOnBoardChangeListener(new MediaController.BoardChangeListener() {
            @Override
            public void enterFullScreen() {
                enterFullscreen();
            }

            @Override
            public void exitFullScreen() {
                exitFullscreen();
            }

        });
    }

    /**
     * Sizes the video area for landscape by swapping the portrait sizes, with the navigation bar
     * height added to the long side. Example: 1080 by 1920 with a 126 pixel bar gives 2046 wide by
     * 1080 high.
     */
    private void enterFullscreen(){
        int fullWidth=screenHeight;
        if(ScreenUtil.hasNavBar(this))
            fullWidth+=ScreenUtil.getNavBarHeight(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fullWidth, screenWidth);
        layoutVideo.setLayoutParams(params);
        // 保存位置
        seekPosition=videoView.getCurrentPosition();
        videoView.setVideoLayout(3);
        // onConfigurationChanged then re-applies the matching video layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The flag is flipped rather than set, so enter and exit must alternate; onBackPressed and
        // onCompletion check the flag before calling exitFullscreen.
        fullscreen = !fullscreen;
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Restores the portrait 16:9 area from initVideoPlayer, saves the position, locks portrait and
     * clears the window's full-screen flag.
     */
    private void exitFullscreen(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        layoutVideo.setLayoutParams(params);
        // 保存位置
        seekPosition=videoView.getCurrentPosition();
        videoView.setVideoLayout(1);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreen = !fullscreen;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(fullscreen){
            videoView.setVideoLayout(3);
        }else{
            videoView.setVideoLayout(1);
        }
        mediaController.hide();
    }
    /*
           * 获取作业数据，并装入视频列表
            */
    private void loadHomework() {
        String requestUrl=ServerConfig.baseUrl+"member/homework/learn?id="+homeworkId+"&token="+token;
        Log.i("URL",ServerConfig.baseUrl+"member/homework/learn?id="+homeworkId);
        JsonObjectRequest request = new JsonObjectRequest(0, requestUrl, null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseHomework((JSONObject)response);
            }
            private void parseHomework(JSONObject response) {
                try {
                    // Only code 0 counts as success; any other code just hides the loading views.
                    if(response.getInt("code")==0){
                        JSONObject data=response.getJSONObject("data");
                        String remark =data.optString("remark");
                        // optString gives an empty string for a missing key and the text null for
                        // a JSON null, so both leave the remark row hidden.
                        if(remark!=null&&!remark.equals("null")&&!remark.equals("")){
                            layoutRemark.setVisibility(View.VISIBLE);
                            tvRemark.setText(remark);
                        }
                        final JSONArray videos=data.getJSONArray("videos");
                        //获取老师信息
                        JSONObject teacher=data.getJSONObject("teacher");
                        // A missing teacher, username or avatar throws JSONException, which ends
                        // parsing before videoList is rebuilt.
                        String teacherName=teacher.getString("username");
                        String teacherAvatar=teacher.getString("avatar");
                        tvTeacherName.setText(teacherName+"老师：");
                        // Loads the teacher avatar asynchronously, cropped to a circle.
                        Picasso.with(DoHomeworkActivity.this).load(teacherAvatar).transform(new CircleTransform()).into(imgTeacherAvatar);
                            // Empties the list before refilling, so a reload from onRestart
                            // doesn't duplicate videos.
                            videoList.removeAll(videoList);
                        // Every field but expire is read with a throwing getter, so one incomplete
                        // entry aborts the whole parse.
                        for (int i = 0; i < videos.length(); i++) {
                            JSONObject video = videos.getJSONObject(i);
                            HomeworkVideo onevideo = new HomeworkVideo();
                            onevideo.classVideoId = video.getString("class_video_id");
                            onevideo.title = video.getString("title");
                            onevideo.videoId = video.getString("video_id");
                            onevideo.videoUrl = video.getString("video_url");
                            // learn_timelen is in seconds; onPrepared multiplies it by 1000.
                            onevideo.learnTimelen = video.getInt("learn_timelen");
                            onevideo.questionTested = video.getInt("question_tested");
                            onevideo.videoCompleted = video.getInt("video_completed");
                            //试题数目
                            onevideo.questions = video.getInt("questions");
                            onevideo.questionCompleted = video.getInt("question_completed");
                            // optInt returns 0 when expire is absent, so such videos count as not
                            // expired.
                            onevideo.expire=video.optInt("expire");
                            videoList.add(onevideo);
                        }
                        // Tab backgrounds mark finished videos for lists of one to three; any
                        // other size, zero or more than three included, leaves them untouched.
                        switch (videoList.size()){
                            case 1:
                                if(videoList.get(0).videoCompleted==1)
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                break;
                            case 2:
                                if(videoList.get(0).videoCompleted==1)
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                if(videoList.get(1).videoCompleted==1)
                                    tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                break;
                            case 3:
                                if(videoList.get(0).videoCompleted==1)
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo1.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                if(videoList.get(1).videoCompleted==1)
                                    tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo2.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                if(videoList.get(2).videoCompleted==1)
                                    tvVideo3.setBackgroundResource(R.drawable.bg_homework_videocheck_complete);
                                else
                                    tvVideo3.setBackgroundResource(R.drawable.bg_homework_videocheck);
                                break;
                        }
                        // 第一个视频没看完或题目没做完时加载第一个；
                        // 第一个都完成、第二个未完成时加载第二个；
                        // 前两个都完成且有第三个时加载第三个
                        if(videoList.isEmpty()){
                            //没有视频：隐藏视频标签，做题和反馈不可用
                            tvVideo1.setVisibility(View.GONE);
                            // With no videos all tabs are hidden and both buttons disabled, since
                            // their handlers read videoList at currentIndex.
                            tvVideo2.setVisibility(View.GONE);
                            tvVideo3.setVisibility(View.GONE);
                            btnDoExercise.setEnabled(false);
                            btnFeedback.setEnabled(false);
                        }
                        else if(videoList.get(0).questionCompleted==1&&videoList.get(0).videoCompleted==1&&videoList.size()>1) {//一号做完了
                            // Reached only when the first video and its questions are done and a
                            // second exists. Example: three videos, the second with
                            // video_completed 1 but question_completed 0, load the second; the
                            // third loads only when it exists and the second is fully done.
                            if (videoList.get(1).questionCompleted == 1&&videoList.get(1).videoCompleted==1&& videoList.size()>2) {
                                setupVideo3();
                            } else {//2号没做完
                                setupVideo2();//加载第2个视频
                            }
                        }
                        else{//一号没做完
                            // Also taken when there is exactly one video, even if it is fully
                            // done.
                            setupVideo1();//加载第1个视频
                        }
                        // The loading overlay is hidden on success, on a nonzero code and on a
                        // network error.
                        layoutLoading.setVisibility(View.GONE);
                        dismissLoading();
                    }
                    else{
                        layoutLoading.setVisibility(View.GONE);
                        dismissLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On network failure videoList keeps its previous contents and a retry toast
                // appears.
                layoutLoading.setVisibility(View.GONE);
                dismissLoading();
                Toast.makeText(DoHomeworkActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map headers = new HashMap();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }
    /*
           * 上传学习时长
            */
    private void postPlayEnd(String hw_id, String item_id, int videoPosition) {
        // Reports the play position in whole seconds for one video of the assignment; both
        // callbacks only log, so a failed report is not retried.
        RetrofitClient.getAPIService().postHomeWorkPlayEnd(hw_id,videoPosition,item_id).enqueue(new HttpCallback<BaseResponse>(){

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Log.i("TAG","学习时间上传成功");
            }

            @Override
            public void onError(int errCode, String msg) {
                Log.i("TAG","学习时间上传失败");
            }
        });
    }

    /*
    * 把第一个视频信息显示到topbar中，并加载第一个视频信息
     */
    private void setupVideo1() {
        // Loads the first video and redraws the tabs: the active tab shows the playing icon in
        // blue, the others their number in blue if watched or grey if not. Resetting seekPosition
        // lets onPrepared start from the server's learned time.
        currentIndex = 0;
        seekPosition = 0;
        videoView.setVid(videoList.get(0).videoUrl);
        tvVideoName.setText(videoList.get(0).title);
        mediaController.setTitle(videoList.get(0).title);
        //如果没有习题，按钮不可用；
        btnDoExercise.setEnabled(true);
        if (videoList.get(0).questions<1) {
            btnDoExercise.setEnabled(false);
            tvQuestionNum.setText("去做题（" + videoList.get(0).questionTested + "/" + videoList.get(0).questions + "）");
        }else if(videoList.get(0).expire==1){
            tvQuestionNum.setText("查看习题解析");
        } else{
            tvQuestionNum.setText("去做题（" + videoList.get(0).questionTested + "/" + videoList.get(0).questions + "）");
        }

        tvVideo1.setText(R.string.icon_video_playing);
        // 0xff1997eb is opaque blue; 0xffd0d0d0 below is the same grey as Color.rgb(208,208,208)
        // used by the other setup methods, since 0xd0 is 208.
        tvVideo1.setTextColor(0xff1997eb);
        tvVideo1.setTextSize(25);

        // Tabs 2 and 3 get labels only when the list is long enough; with two videos the middle
        // branch hides only tab 3.
        if (videoList.size() < 2) {
            tvVideo2.setVisibility(View.GONE);
            tvVideo3.setVisibility(View.GONE);
        } else if (1 < videoList.size() && videoList.size() < 3) {
            tvVideo2.setText("2");
            if(videoList.get(1).videoCompleted==1){
                tvVideo2.setTextColor(0xff1997eb);
            }else{
                tvVideo2.setTextColor(0xffd0d0d0);
            }
            tvVideo2.setTextSize(25);
            tvVideo3.setVisibility(View.GONE);
        } else if (videoList.size() > 2) {
            tvVideo2.setText("2");
            if(videoList.get(1).videoCompleted==1){
                tvVideo2.setTextColor(0xff1997eb);
            }else{
                tvVideo2.setTextColor(0xffd0d0d0);
            }
            tvVideo2.setTextSize(25);
            tvVideo3.setText("3");
            if(videoList.get(2).videoCompleted==1){
                tvVideo3.setTextColor(0xff1997eb);
            }else{
                tvVideo3.setTextColor(0xffd0d0d0);
            }
            tvVideo3.setTextSize(25);

        }
    }

    /*
    * 显示并加载第2个视频的信息
     */
    private void setupVideo2() {
        // Same steps as setupVideo1 for the second video, which must exist; tab 3 is hidden when
        // there are only two videos.
        currentIndex = 1;
        seekPosition = 0;
        videoView.setVid(videoList.get(1).videoUrl);
        tvVideoName.setText(videoList.get(1).title);
        //如果没有习题，按钮不可用；
        btnDoExercise.setEnabled(true);
        if (videoList.get(1).questions<1) {
            btnDoExercise.setEnabled(false);
            tvQuestionNum.setText("去做题（" + videoList.get(1).questionTested + "/" + videoList.get(1).questions + "）");
        }else if(videoList.get(1).expire==1){
            tvQuestionNum.setText("查看习题解析");
        } else {
            tvQuestionNum.setText("去做题（" + videoList.get(1).questionTested + "/" + videoList.get(1).questions + "）");
        }
        mediaController.setTitle(videoList.get(1).title);

        tvVideo1.setText("1");
        if(videoList.get(0).videoCompleted==1){
            tvVideo1.setTextColor(0xff1997eb);
        }else{
            tvVideo1.setTextColor(Color.rgb(208,208,208));
        }
        tvVideo1.setTextSize(25);
        tvVideo2.setText(R.string.icon_video_playing);
        tvVideo2.setTextColor(0xff1997eb);
        tvVideo2.setTextSize(25);
        if (videoList.size() > 2) {
            tvVideo3.setText("3");
            if(videoList.get(2).videoCompleted==1){
                tvVideo3.setTextColor(0xff1997eb);
            }else{
                tvVideo3.setTextColor(Color.rgb(208,208,208));
            }
            tvVideo3.setTextSize(25);
        } else {
            tvVideo3.setVisibility(View.GONE);
        }

    }

    private void setupVideo3() {
        // Same steps for the third video, which must exist; tabs 1 and 2 always show their
        // numbers.
        currentIndex = 2;
        seekPosition = 0;
        videoView.setVid(videoList.get(2).videoUrl);
        tvVideoName.setText(videoList.get(2).title);
        //如果没有习题，按钮不可用；
        btnDoExercise.setEnabled(true);
        if (videoList.get(2).questions<1) {
            btnDoExercise.setEnabled(false);
            tvQuestionNum.setText("去做题（" + videoList.get(2).questionTested + "/" + videoList.get(2).questions + "）");
        }else if(videoList.get(2).expire==1){
            tvQuestionNum.setText("查看习题解析");
        } else {
            tvQuestionNum.setText("去做题（" + videoList.get(2).questionTested + "/" + videoList.get(2).questions + "）");
        }
        mediaController.setTitle(videoList.get(2).title);
        tvVideo1.setText("1");
        if(videoList.get(0).videoCompleted==1){
            tvVideo1.setTextColor(0xff1997eb);
        }else{
            tvVideo1.setTextColor(Color.rgb(208,208,208));
        }
        tvVideo1.setTextSize(25);
        tvVideo2.setText("2");
        if(videoList.get(1).videoCompleted==1){
            tvVideo2.setTextColor(0xff1997eb);
        }else{
            tvVideo2.setTextColor(Color.rgb(208,208,208));
        }
        tvVideo2.setTextSize(25);
        tvVideo3.setText(R.string.icon_video_playing);
        tvVideo3.setTextColor(0xff1997eb);
        tvVideo3.setTextSize(25);

    }

    @Override
    public void onClick(View v) {
        // Each tab first reports progress for the video still at currentIndex, because the setup
        // call that follows moves currentIndex to the new video.
        switch (v.getId()){
            case R.id.btn_feedback://反馈
                showFeedbackDialog();
                break;
            case R.id.tv_video1:
                postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition()+500)/1000);
                setupVideo1();
                break;
            case R.id.tv_video2:
                postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition()+500)/1000);
                setupVideo2();
                break;
            case R.id.tv_video3:
                postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition()+500)/1000);
                setupVideo3();
                break;
        }
    }

    /*
* 视频播放完成后出现做题弹窗
*/
    private void showExerciseDialog() {
        // Builds a new dialog each time; setContentView runs after show(), because the dialog
        // installs its own content on first show and would replace a layout set earlier.
        exerciseDialog = new AlertDialog.Builder(this)
                .create();
        Window window = exerciseDialog.getWindow();
        exerciseDialog.show();
        window.setContentView(R.layout.alertdialog_goto_exercise);
        Button btn=(Button)window.findViewById(R.id.btn_exercise);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseDialog.dismiss();
                Intent intent=new Intent(DoHomeworkActivity.this,HomeworkExerciseActivity.class);
                //把vid传过去
                Bundle bundle=new Bundle();
                // Reads currentIndex when the button is pressed, not when the dialog was built.
                bundle.putString("vid",videoList.get(currentIndex).classVideoId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Builds the feedback dialog each time, relabels its five options as playback problems, and
     * makes them a single choice that sets feedbackType.
     */
    private void showFeedbackDialog() {
        feedbackDialog = new AlertDialog.Builder(this)
                .create();
        Window window = feedbackDialog.getWindow();
        feedbackDialog.show();
        window.setContentView(R.layout.alertdialog_feedback);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the description field raise the soft keyboard inside
        // the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dialog width is 84 percent of the display: 1080 pixels give 907.
        lp.width = (int) (display.getWidth() * 0.84); //设置宽度
        window.setAttributes(lp);

        iconClose=(TextView)window.findViewById(R.id.icon_feedback_close);
        iconClose.setTypeface(iconTypeface);
        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackDialog.dismiss();
            }
        });
        edtDesc=(EditText)window.findViewById(R.id.edit_desc);
        //设置问题类型选项
        tvAnswerWrong=(TextView)window.findViewById(R.id.tv_answer_wrong);
        // Layout labels are replaced with video problem names, mapped to types 6 through 10 in
        // option order.
        tvAnswerWrong.setText("无法播放");
        tvExplainWrong=(TextView)window.findViewById(R.id.tv_explain_wrong);
        tvExplainWrong.setText("视频卡 ");
        tvQuestionOut=(TextView)window.findViewById(R.id.tv_question_out);
        tvQuestionOut.setText("声音不同步");
        tvPicWrong=(TextView)window.findViewById(R.id.tv_pic_wrong);
        tvPicWrong.setText("播放终端");
        tvOther=(TextView)window.findViewById(R.id.tv_other);
        tvOther.setText("无法显示");
        tvAnswerWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option selects itself and clears the other four, so just one stays selected
                // and feedbackType holds its type.
                tvAnswerWrong.setSelected(true);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType=6;
            }
        });
        tvExplainWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(true);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType=7;

            }
        });
        tvQuestionOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(true);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(false);
                feedbackType=8;

            }
        });
        tvPicWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(true);
                tvOther.setSelected(false);
                feedbackType=9;
            }
        });
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswerWrong.setSelected(false);
                tvExplainWrong.setSelected(false);
                tvQuestionOut.setSelected(false);
                tvPicWrong.setSelected(false);
                tvOther.setSelected(true);
                feedbackType=10;
            }
        });

        tvSure=(TextView)window.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only 6 to 10, the range the options set; the starting 100 fails and
                // shows the choose-a-type toast.
                if(feedbackType>5&&feedbackType<11){

                    postFeedback( videoList.get(currentIndex).videoId,feedbackType);

                }else{
                    Toast.makeText(DoHomeworkActivity.this,"请选择问题类型", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 向后台提交视频反馈
     * type 问题类型（6-10）
     * level 固定为 5
     * desc 用户填写的描述加上设备信息
     */
    private void postFeedback(String videoId, int type) {
        // The user's text and the device info are joined with no separator.
        String desc=edtDesc.getText().toString()+buildDeviceInfo();
        // videoId must be numeric, since Integer.parseInt throws otherwise; on error nothing is
        // shown and the dialog stays open.
        RetrofitClient.getAPIService().postExcerciseFeedback(Integer.parseInt(videoId),type,5,desc).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(DoHomeworkActivity.this,"问题已提交成功，我们会尽快核查解决，谢谢您的帮助与支持", Toast.LENGTH_SHORT).show();

                feedbackDialog.dismiss();
            }
            @Override
            public void onError(int errCode, String msg) {

            }
        });

    }

    /**
     * 构建设备信息
     */
    private String buildDeviceInfo() {
        // Builds one string of model, SDK level, system release and app version, such as
        // …,SDK版本:30,… for an API 30 device.
        return "手机型号:" + android.os.Build.MODEL
                + ",SDK版本:" + android.os.Build.VERSION.SDK_INT
                + ",系统版本:" + android.os.Build.VERSION.RELEASE+",软件版本:"+getAppVersion(this);

    }

    /**
     * 获取版本号
     */
    private String getAppVersion(Context context) {
        // Returns versionName, or an empty string when it is null or empty or the package lookup
        // throws, so the result is never null.
        PackageInfo pi;
        String version = "";
        try {
            pi = context.getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            version = pi.versionName;
            if (TextUtils.isEmpty(version)) {
                version = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onBackPressed() {
        if (fullscreen)
            exitFullscreen();
        else {
            super.onBackPressed();
            if (videoView != null) {
                if (!videoList.isEmpty()) {
                    postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition() + 500) / 1000);
                }
                videoView.release(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock taken in onCreate, reports the final position and releases the
        // player.
        super.onDestroy();
        wakeLock.release();
        if(videoView!=null){
            if (!videoList.isEmpty()) {
                postPlayEnd(homeworkId, videoList.get(currentIndex).classVideoId, (videoView.getCurrentPosition() + 500) / 1000);
            }
            videoView.release(true);
        }
    }
    /**
     * Turns milliseconds into MM:SS, or HH:MM:SS from one hour on. Example: 3,725,000 ms is 3725
     * seconds, giving 01:02:05; 65,000 ms gives 01:05.
     */
    private static String formatTime(int timeMs){
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        // Minutes wrap at 60 because hours are printed separately; hours don't wrap, so 100 hours
        // prints as 100.
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        //用来存储返回值的变量
        String str;
        if (hours > 0) { //如果有小时位，将其格式化为XX:XX:XX的形式
            str=String.format(Locale.US, "%02d:%02d:%02d", hours, minutes,seconds).toString();
        } else { //如果没有小时位，将其格式化为XX:XX的形式
            str=String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
        return str;

    }

}
