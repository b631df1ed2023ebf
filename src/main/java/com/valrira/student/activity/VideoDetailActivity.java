/*
 * Runs the course video page: it loads a course's chapter data from the server, plays the chosen
 * video in an embedded player with gesture controls and a full-screen mode, and shows per-video
 * stats, rank avatars and a threaded comment list. The JSON handled in loadChapterInfo fills
 * videoList. The shared fields currentIndex, currentVid, currentPlId, startTime and exerciseState
 * then drive what the buttons do, and picking another video, a 703 result in onActivityResult or
 * refreshVideoInfo rewrite them together. isBought gates liking, asking, ranking, exercises and
 * downloads; unbought users get a preview video plus cart and buy buttons. Downloads go through
 * the player SDK's downloader, whose callbacks post to downloadHandler to drive a status-bar
 * notification. Comment text carries emoji as [face-N-face] codes, built by the face picker and
 * turned into image tags for display.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AnswerBean;
import app.model.CommentBean;
import app.model.DownloadInfo;
import app.model.Label;
import app.model.VideoItem;

import download.DownloadManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.AnswerListAdapter;
import com.valrira.student.adapter.AvatarAdapter;
import com.valrira.student.adapter.BitRateAdapter;
import com.valrira.student.adapter.CommentAdapter;
import com.valrira.student.adapter.FaceImageAdapter;
import com.valrira.student.adapter.VideoListAdapter;
import com.valrira.student.adapter.PagerViewAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.FormulaHtmlUtils;
import com.valrira.student.util.MediaController;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ShareStatUtil;
import com.valrira.student.util.WeiboTokenStore;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.MyMathView;
import com.valrira.student.view.MyListView;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.ijk.IjkVideoView;
import com.easefun.polyvsdk.ijk.OnPreparedListener;
import com.easefun.polyvsdk.util.ScreenTool;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.obvimex.libhttp.token.TokenStore;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.exception.WeiboException;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.ShareResult;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.WeiboShareRequest;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsUtil;

import retrofit2.Call;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements IWeiboHandler.ShareCallback so that onShareResult can turn a Weibo share result code
 * into a toast and, on success, a share statistic.
 */
public class VideoDetailActivity extends OldBaseActivity implements IWeiboHandler.ShareCallback {

    /**
     * Application id handed to Tencent.createInstance in onCreate; the resulting tencent object
     * serves both QQ and Qzone sharing in shareQQ.
     */
    public static String qqAppId = "YOUR_QQ_APP_ID";
    private TextView videoTitleView; //视频标题
    private TextView serializeView; //课程更新状态
    private TextView courseDescView; //简介标题
    private TextView videoInfoView; //准确率或视频数量
    private TextView exerciseView; //习题数量
    private TextView creditsView; //积分
    private TextView descView; //视频简介
    private TextView rankView;
    private TextView commentButton;
    private TextView buyNumView;
    private TextView allExerciseNumView;
    private TextView addOneView;
    private TextView commentsNumView;
    private TextView downloadTextView;
    private IconTextView downloadIconView;
    private TextView expandIconView;
    private TextView allExerciseIconView;
    private TextView actionTypeView; // 手势动作
    private TextView actionValueView; // 手势动作的值
    private String courseTitle;//课程名称
    private String serializeInfo;//课程连载信息
    private String videoNumInfo;//视频数量
    private String authorInfo;//作者
    private String questionNumInfo;//习题数量
    private String courseDesc;//课程简介
    private RelativeLayout descExpandLayout;
    private IjkVideoView videoView;    //播放器
    private LinearLayout progressLayout;    //缓存展示
    private MediaController mediaController;
    /**
     * Portrait screen size and the 16:9 video height, captured once in initVideoPlayer;
     * exitFullScreen restores the video layout to screenWidth x videoHeight, so these must stay at
     * their portrait values.
     */
    private int screenWidth, screenHeight, videoHeight;    //屏幕宽、高，16:9时视频的高
    private float aspectRatio;          //视频的宽高比
    private RelativeLayout videoLayout; //视频布局
    private PowerManager.WakeLock wakeLock; //防锁屏
    private String cookies;
    private String token;
    private String csrfValue;
    private String csrfKey;
    private String downloadDir;
    private DownloadManager downloadManager;
    private List<VideoItem> videoList; //存放这章的所有章节信息
    private List<Label> rankList;//本节排名学生头像URL
    private List<AnswerBean> answerList;
    private VideoListAdapter videoListAdapter; //视频列表适配器
    private AvatarAdapter avatarAdapter; //排名头像适配器
    private CommentAdapter commentAdapter;
    private RelativeLayout courseShowLayout;//课程目录展开、简介
    private RelativeLayout rankLayout;//排名
    private RelativeLayout allExerciseLayout;
    private LinearLayout commentsLayout;//评论
    private LinearLayout shareLayout;//分享
    private LinearLayout doExerciseLayout;//做题
    private LinearLayout downloadLayout;//下载
    private LinearLayout buttonLayout;//未购买时的按钮
    private LinearLayout commentListLayout;//评论列表
    private LinearLayout commentsNumLayout;//评论数
    private LinearLayout changeLayout;//手势动作显示
    private Button addCartButton;
    private Button buyButton;
    private ImageView userAvatarView;//评论头像
    private ImageView likeView;//点赞
    private MyListView commentListView;
    private ScrollView contentScrollView;
    private AlertDialog courseDescDialog;//课程目录展开框
    private AlertDialog shareDialog;//分享框
    private AlertDialog exerciseDoneDialog; //做题dialog
    private AlertDialog gotoExerciseDialog; //跳转做题Dialog
    private GridView videoGridView;
    private GridView avatarGridView;
    private LayoutInflater inflater;
    private HorizontalScrollView videoScrollView;
    private boolean isFree;
    private NotificationManager notificationManager;    //系统栏通知
    private Notification notification;    //状态栏视频下载进度
    private RemoteViews remoteViews; //状态栏视图
    private PendingIntent pendingIntent;
    private AnimationSet likeZoomIn; //点赞图标放大动画
    private AnimationSet likeZoomOut; //点赞图标缩回动画
    private Animation addOneAnimation;  //加一的动画效果
    private boolean isBought; //是否已购买
    /**
     * Index into videoList of the video now selected; the download dialog, like button, onPrepared
     * seek, downloadHandler and refreshVideoInfo all read videoList.get(currentIndex), so it must
     * stay within the list after every reload.
     */
    private int currentIndex; //当前小节编号
    private String courseId; //课程ID
    private String videoId; //视频vid,传递参数
    /**
     * Parsed from the chapter response; loadChapterInfo orders the two values into a min and a max
     * to build the serialisation text, so their relative order in the JSON does not matter.
     */
    private int videoNum, totalVideoNum; //视频数量
    private String shareImageUrl;                        //课程图标
    private String currentVid;                        //视频vid
    private String shareTitle;                        //视频名
    private String currentPlId;                        //视频pl_id
    private boolean inCart; //是否在购物车
    /**
     * Wall-clock start of the current viewing in whole seconds since the epoch (see
     * currentTimeSeconds); it is reset whenever a new video is selected and sent as the start
     * value in reportPlayProgress.
     */
    private long startTime; //计时时间
    private IWXAPI wxApi;
    private RelativeLayout inputLayout;
    private LinearLayout faceContainer; //表情父类Layout
    private TextView faceIconView; //表情图标
    private EditText inputEdit; //输入框
    private Button sendButton;//发送按钮
    private View blankView; // “空白”
    private List<String> faceNames;//表情名称的数据源
    private ViewPager facePager; //放表情图片的ViewPager
    private LinearLayout dotsContainer; //放小圆点的LinearLayout
    public Tencent tencent;
    private TextView courseNameView;
    private TextView updateStatusView;
    private TextView likeCountView;
    private TextView doExerciseView;
    /**
     * Player position in milliseconds recorded on each switch into or out of full screen;
     * onPrepared seeks to it when it is above zero, after any server-side lastPosition seek, so it
     * wins over that value.
     */
    private int playPosition = 0; //播放进度
    /**
     * Flipped by both enterFullScreen and exitFullScreen; onBackPressed and the completion
     * listener read it to decide whether to leave full screen first.
     */
    private boolean isFullScreen = false; //是否处于全屏状态，默认小屏
    private RequestQueue requestQueue = null;
    private boolean isDescExpanded = false;
    /**
     * Set to true whenever a specific video becomes current and to false at the start of a chapter
     * reload in loadChapterInfo.
     */
    private boolean videoTabSelected = true;
    /**
     * Exercise state of the current video: 1 when some questions are still undone, 0 when all are
     * done, -1 when the video has no questions. The do-exercise button and the completion listener
     * branch on it.
     */
    private int exerciseState = -1;
    private IWeiboShareAPI weiboShareApi = null;
    /**
     * Selects the Weibo send path in shareWeibo: 1 sends the request directly, 2 sends it together
     * with auth info and any stored access token.
     */
    private int weiboShareMode = 2;
    /**
     * Faces per page are faceColumns * faceRows - 1 = 6 * 4 - 1 = 23, because one cell of each
     * 24-cell page is kept for the delete icon appended in createFacePage.
     */
    private int faceColumns = 6;
    private int faceRows = 4;
    private List<View> facePages = new ArrayList<View>();
    /**
     * Length of a three-digit face code such as "[face-012-face]": 6 characters for "[face-", 3
     * digits and 6 for "-face]", 15 in total. deleteFace removes exactly this many characters when
     * the cursor sits right after a code.
     */
    private int faceCodeLength = 15;

    /**
     * Runs on the thread that created the activity, so downloader callbacks can post here and have
     * the notification and views updated on the UI thread. Message.what selects the case: 1
     * progress, 2 success, 3 failure.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    long current = msg.getData().getLong("current");
                    long total = msg.getData().getLong("total");
                    // Whole-number percentage by integer division, e.g. current 2,500,000 of total
                    // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    long persent = (current * 100) / total;
                    remoteViews.setTextViewText(R.id.tv_title, videoList.get(currentIndex).title);
                    remoteViews.setTextViewText(R.id.tv_percent, persent + "%");
                    // The progress bar takes the byte counts cast to int as max and progress, so
                    // the bar tracks the same ratio as the percent text.
                    remoteViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // Each case notifies with the same id, so progress, success and failure
                    // replace the single notification built when the download started instead of
                    // stacking new ones.
                    notificationManager.notify(291, notification);
                    break;
                case 2:
                    // On success the download button is disabled and relabelled as finished so the
                    // same video cannot be queued again from this page.
                    downloadLayout.setClickable(false);
                    downloadIconView.setText(
                            getString(R.string.download_finish_icon_font)
                    );
                    downloadTextView.setText(getString(R.string.download_finish));
                    DownloadInfo downLoadInfo = (DownloadInfo) msg.obj;
                    long fileSize = msg.getData().getLong("total");
                    // Progress is recorded as fileSize of fileSize, then the record is marked
                    // finished and persisted; totalSize came from the last onDownload callback, so
                    // a download that never reported progress stores 0 here.
                    downloadManager.updateProgress(downLoadInfo, fileSize, fileSize);
                    downloadManager.markFinished(downLoadInfo);
                    downloadManager.persist(downLoadInfo);
                    remoteViews.setTextViewText(R.id.tv_title, "视频下载成功");
                    remoteViews.setTextViewText(R.id.tv_percent, "100%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationManager.notify(291, notification);
                    Toast.makeText(VideoDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                    // Refreshing the video grid lets its adapter redraw any downloaded marker for
                    // the finished item.
                    videoListAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // 视频下载失败
                    remoteViews.setTextViewText(R.id.tv_title, "视频下载失败");
                    remoteViews.setTextViewText(R.id.tv_percent, "0%");
                    // Failure resets the shared notification to 0%; the DownloadInfo added to
                    // downloadManager at start is left as it is.
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationManager.notify(291, notification);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set once addToCart succeeds; onBackPressed then returns result code 1 to the caller.
     */
    private boolean addedToCart = false;

    /**
     * Shared by the heart image and the like count. Not logged in opens LoginActivity; logged in
     * but not bought only shows a toast; a bought course likes the current video once, using its
     * liked flag (0 means not yet liked).
     */
    OnClickListener likeClickListener = new OnClickListener() //点赞点击事件
    {
        @Override
        public void onClick(View view) {
            if (token == null) {
                Intent intent = new Intent(VideoDetailActivity.this,
                        LoginActivity.class);
                startActivity(intent);
            } else {
                if (isBought) {
                    if (videoList.get(currentIndex).liked == 0) {
                        likeVideo(videoList.get(currentIndex).vid);
                    } else {
                        Toast.makeText(VideoDetailActivity.this, "您已经为本视频点过赞了，去为您喜欢的其他视频点赞吧", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoDetailActivity.this, "您未购买本课程,不可点赞", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    // 视频信息加载完成后选择清晰度并开始下载
    Video.OnVideoLoaded videoLoadedListener = new Video.OnVideoLoaded() {
        @Override
        public void onloaded(final Video video) {
            // Fired by Video.loadVideo from the download button once the video's metadata is
            // known; it builds one single-choice entry per available definition from getDfNum, so
            // the dialog lists only the bit rates that video offers.
            if (video != null) {
                String[] bitRateNames = BitRateEnum.getBitRateNameArray(video.getDfNum());
                List<VideoItem> bitRateList = new ArrayList<VideoItem>();
                for (int i = 0; i < bitRateNames.length; i++) {
                    VideoItem item = new VideoItem();
                    item.title = bitRateNames[i];
                    bitRateList.add(item);
                }
                // The loading indicator shown by the base class is dismissed only when video is
                // non-null; a null result leaves it as it is and shows no dialog.
                dismissLoading();
                final AlertDialog dialog = new AlertDialog.Builder(VideoDetailActivity.this).create();
                Window window = dialog.getWindow();
                // The dialog is shown before setContentView because AlertDialog installs its own
                // content when first shown, which would replace a layout set earlier.
                dialog.show();
                window.setContentView(R.layout.alertdialog_singlechoice);
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams wl = window.getAttributes();
                // Dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
                wl.width = (int) (display.getWidth() * 0.8);
                window.setAttributes(wl);
                ListView bitRateListView = (ListView) window.findViewById(R.id.list_bitrate);
                bitRateListView.setAdapter(new BitRateAdapter(VideoDetailActivity.this, bitRateList));
                bitRateListView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions are zero-based while bit rates start at 1, so the first
                        // row (position 0) downloads bit rate 1.
                        int bitRate = position + 1;
                        // The record carries the current video's pl_id, duration, file size at the
                        // chosen rate, chapter name, question count, bit rate, download folder and
                        // dateline, so what DownloadListActivity later shows is fixed at this
                        // moment.
                        final DownloadInfo downloadInfo = new DownloadInfo(currentPlId, video.getDuration(),
                                video.getFileSize(bitRate), videoList.get(currentIndex).chapterName,
                                videoList.get(currentIndex).questionNum, bitRate, downloadDir, "",
                                videoList.get(currentIndex).dateline);
                        Log.i("下载过期时间", "" + videoList.get(currentIndex).dateline);
                        // The local path is set to the video title, and that value becomes part of
                        // the stored record.
                        downloadInfo.setLocalPath(videoList.get(currentIndex).title);
                        // A task is queued only if the manager exists and the record is neither
                        // already queued nor already downloaded; otherwise the else branch tells
                        // the user it is a duplicate.
                        if (downloadManager != null && !downloadManager.contains(downloadInfo)
                                && !downloadManager.isDownloaded(downloadInfo)) {
                            downloadManager.add(downloadInfo);
                            // A downloader is obtained per pl_id and bit rate, so the same video
                            // at another definition is a separate task.
                            PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(
                                    videoList.get(currentIndex).plId, bitRate);
                            downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                // Remembers the last total byte count so onDownloadSuccess can
                                // pass the file size to the handler, which then marks the download
                                // complete.
                                private long totalSize;

                                @Override
                                public void onDownloadSuccess() {
                                    Message message = new Message();
                                    message.what = 2;
                                    message.obj = downloadInfo;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("total", totalSize);
                                    message.setData(bundle);
                                    // Success carries the DownloadInfo in msg.obj so case 2 can
                                    // update and persist that exact record.
                                    downloadHandler.sendMessage(message);
                                }

                                @Override
                                public void onDownloadFail(PolyvDownloaderErrorReason reason) {
                                    Message message = new Message();
                                    message.what = 3;
                                    downloadHandler.sendMessage(message);
                                }

                                @Override
                                public void onDownload(long current, long total) {
                                    totalSize = total;
                                    Message message = new Message();
                                    message.what = 1;
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("current", current);
                                    bundle.putLong("total", total);
                                    message.setData(bundle);
                                    downloadHandler.sendMessage(message);
                                }
                            });
                            // The download starts before the notification objects are built just
                            // below; case 1 of downloadHandler uses remoteViews and notification,
                            // which are assigned here.
                            downloader.start();
                            Toast.makeText(VideoDetailActivity.this, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            Intent intent = new Intent(VideoDetailActivity.this, DownloadListActivity.class);
                            pendingIntent = PendingIntent.getActivity(VideoDetailActivity.this, 0, intent, 0);
                            notification = new Notification();
                            // FLAG_AUTO_CANCEL removes the notification when tapped, and the
                            // PendingIntent opens DownloadListActivity.
                            notification.flags = Notification.FLAG_AUTO_CANCEL;
                            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
                            notification.contentView = remoteViews;
                            notification.tickerText = "正在下载";
                            notification.icon = R.mipmap.icon_noty;
                            notification.contentIntent = pendingIntent;
                            remoteViews.setTextViewText(R.id.tv_title, videoList.get(currentIndex).title);
                            remoteViews.setTextViewText(R.id.tv_percent, "0%");
                            remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                            notificationManager.notify(291, notification);
                        } else {
                            // The duplicate-task toast goes through runOnUiThread, which runs it
                            // at once when already on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoDetailActivity.this, "下载任务已经增加到队列，无需重复添加", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // The dialog closes whether the task was queued or rejected as a
                        // duplicate.
                        dialog.dismiss();
                    }
                });
            }
        }
    };

    /**
     * Receives QQ and Qzone share outcomes from tencent.shareToQQ and shareToQzone;
     * onActivityResult forwards the matching request codes to it via Tencent.onActivityResultData.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(VideoDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(VideoDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object o) {
            Toast.makeText(VideoDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Only a completed share is counted; cancel and error just show a toast.
            ShareStatUtil.record(1, 3);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videodetail);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // This keeps the screen bright while the page is in the foreground. It is released in
        // onPause and taken again in onResume.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        wakeLock.acquire();
        // Order matters: views exist before data and listeners use them, faceNames must be loaded
        // before initFacePager counts pages, and initVideoPlayer must create mediaController
        // before loadChapterInfo's response calls setTitle on it.
        initViews();
        initData();
        initAnimations();
        loadFaceNames();
        initFacePager();
        initVideoPlayer();
        // courseId and videoId come from the launching intent in initData; a null videoId makes
        // loadChapterInfo start at the server's last_study index.
        loadChapterInfo(courseId, videoId);
        // The WeChat, Weibo and QQ clients are created once here and reused by the share methods;
        // Weibo additionally needs registerApp before sending.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//注册微信
        weiboShareApi = WeiboShareSDK.createWeiboApi(this, "YOUR_WEIBO_APP_KEY");
        weiboShareApi.registerApp();
        tencent = Tencent.createInstance(qqAppId, this);
    }


    /**
     * Looks up every view and attaches click listeners. Most listeners read isBought, token,
     * currentVid or courseId when clicked rather than when attached, so they pick up values set
     * later by initData and the server responses.
     */
    private void initViews() {
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        faceContainer = (LinearLayout) findViewById(R.id.chat_face_container);
        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        // Keeps the dot row under the face pager in step with the visible page.
        facePager.setOnPageChangeListener(new PageChangeListener());
        dotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);

        expandIconView = (TextView) findViewById(R.id.icon_expand);   //简介展开图标
        likeView = (ImageView) findViewById(R.id.img_like);            //“喜欢”的爱心
        allExerciseIconView = (TextView) findViewById(R.id.icon_allexercise);
        faceIconView = (TextView) findViewById(R.id.icon_face);

        courseNameView = (TextView) findViewById(R.id.tv_coursename);//课程名称
        updateStatusView = (TextView) findViewById(R.id.tv_update_status);//视频更新状态
        likeCountView = (TextView) findViewById(R.id.tv_likenum);    //喜欢人数
        doExerciseView = (TextView) findViewById(R.id.tv_doexercise); //做题进度

        // 课程简介
        videoTitleView = (TextView) findViewById(R.id.tv_video_title);       //视频标题
        serializeView = (TextView) findViewById(R.id.tv_serialize);         //课程更新状态
        videoInfoView = (TextView) findViewById(R.id.tv_video);             //视频数量
        exerciseView = (TextView) findViewById(R.id.tv_exercise);          //习题数量
        creditsView = (TextView) findViewById(R.id.tv_cridits);           //积分数量
        descView = (TextView) findViewById(R.id.tv_desc);              //视频简介
        rankView = (TextView) findViewById(R.id.tv_rank);

        courseDescView = (TextView) findViewById(R.id.tv_course_desc);       //课程目录简介
        buyNumView = (TextView) findViewById(R.id.tv_buynum);            //已购买数量
        allExerciseNumView = (TextView) findViewById(R.id.tv_allexercise_num);   //题库数量
        addOneView = (TextView) findViewById(R.id.tv_one);               // +1的动画按钮
        commentsNumView = (TextView) findViewById(R.id.tv_comments_num);            // 评论数量

        actionTypeView = (TextView) findViewById(R.id.tv_type);    // 动作
        actionValueView = (TextView) findViewById(R.id.tv_value); // 有效值
        changeLayout = (LinearLayout) findViewById(R.id.layout_change);   //改变值时的布局
        addCartButton = (Button) findViewById(R.id.btn_addcart);
        buyButton = (Button) findViewById(R.id.btn_buy);
        commentListLayout = (LinearLayout) findViewById(R.id.layout_listcomment);
        videoScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView_video); //横向ScrollView

        // 没有购买 --  加入购物车点击事件
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (token != null) {
                    addToCart(courseId);
                } else {
                    Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        // 没有购买 -- 立即购买点击事件
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A free course shows a toast instead of creating an order; isFree is whatever the
                // last chapter response left in it.
                if (isFree) {
                    Toast.makeText(VideoDetailActivity.this, "该视频为免费视频", Toast.LENGTH_SHORT).show();
                } else {
                    if (token != null) {
                        createOrder(courseId);
                    } else {
                        Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });


        inputEdit = (EditText) findViewById(R.id.edit_answer);
        // Tapping the text field hides the face panel so the keyboard and face grid are not shown
        // together.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceContainer.setVisibility(View.GONE);
            }
        });

        sendButton = (Button) findViewById(R.id.btn_send);
        blankView = findViewById(R.id.view_blank);
        // The blank area behind the input bar closes it: it hides the bar and the face panel,
        // clears the draft and hides the keyboard if a focused view exists.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
            }
        });

        userAvatarView = (ImageView) findViewById(R.id.image_user_avatar);

        commentButton = (TextView) findViewById(R.id.btn_comments);//发表评论

        // Asking a question needs a bought course. Each tap opens the input bar and rebinds
        // sendButton to submitQuestion, which replaces any reply binding made earlier by tapping a
        // comment.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    inputLayout.setVisibility(View.VISIBLE);
                    inputEdit.setHint("说说你的看法");
                    inputEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard rather than forcing it open, so opening
                    // it relies on the keyboard being hidden at that moment.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty text is ignored and nothing is sent.
                            if (!inputEdit.getText().toString().equals("")) {
                                String source = inputEdit.getText().toString();
                                // Each face code is rewritten with its number parsed from the
                                // three characters after "[face-", e.g. "[face-012-face]" gives
                                // "012", parsed to 12, and is rewritten as "[face-12-face]".
                                Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
                                Matcher matcher = pattern.matcher(source);
                                while (matcher.find()) {
                                    String strMatcher = matcher.group();
                                    int fece_location = Integer.parseInt(strMatcher.substring(6, 9));
                                    Log.i("location", fece_location + "");
                                    source = source.replace(strMatcher, "[face-" + fece_location + "-face]");
                                }
                                //不进行表情的转码
                                submitQuestion(source);
                            }
                        }
                    });
                } else {
                    Toast.makeText(VideoDetailActivity.this, "购买了才可以提问哦，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });//提问按钮

        allExerciseLayout = (RelativeLayout) findViewById(R.id.layout_allexercise);

        rankLayout = (RelativeLayout) findViewById(R.id.layout_rank);
        // Only bought users can open the rank page, which receives the current vid; both branches
        // log a different analytics event.
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_havebuy_comment");//点击排行榜
                    Intent intent = new Intent(VideoDetailActivity.this, OutStandingStudentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vid", currentVid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_nobuy_comment");//没有购买点击排行榜
                    Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，暂不能查看学习排名，快去购买吧", Toast.LENGTH_SHORT).show();
                }
            }
        });//排名


        // Heart and count share one listener so both tap targets behave the same.
        likeView.setOnClickListener(likeClickListener); //点赞
        likeCountView.setOnClickListener(likeClickListener); //点赞人数

        inputLayout = (RelativeLayout) findViewById(R.id.layout_allinput);

        // Shows the face grid and hides the keyboard so the two do not overlap.
        faceIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                faceContainer.setVisibility(View.VISIBLE);
                View view1 = getCurrentFocus();
                hideKeyboard(view1 != null ? view1.getWindowToken() : null);

            }
        });

        videoLayout = (RelativeLayout) findViewById(R.id.layout_video);


        courseShowLayout = (RelativeLayout) findViewById(R.id.layout_courseshow);
        // Logs which kind of user opened the course outline, then shows it from the fields filled
        // by loadChapterInfo.
        courseShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_havebuy_course_desc");//点击课程目录
                }else{
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_nobuy_course_desc");//没有购买点击课程目录
                }
                showCourseDescDialog(); //点击课程目录
               }

       });

        shareLayout = (LinearLayout) findViewById(R.id.layout_share); //分享按钮
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        doExerciseLayout = (LinearLayout) findViewById(R.id.layout_doexercise);
        // With a bought course the action follows exerciseState: -1 shows that there are no
        // exercises, 0 offers review through showExerciseDoneDialog, and 1 opens the exercise page
        // through the base class's pageRouter with the current vid parsed as an int.
        doExerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {
                    switch (exerciseState) {
                        case -1:
                            Toast.makeText(VideoDetailActivity.this, "本课程暂未提供习题", Toast.LENGTH_SHORT).show();
                            break;
                        case 0://可以前往做题，复习
                            showExerciseDoneDialog(currentVid);
                            break;
                        case 1://可以前往做题
                            VideoDetailActivity.this.pageRouter.openExercise(VideoDetailActivity.this, Integer.parseInt(currentVid), "课程");
                            break;
                        default:
                            break;
                    }
                } else {
                    Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，暂不能做题，快去购买吧", Toast.LENGTH_SHORT).show();
                }

            }
        });//做题按钮

        downloadLayout = (LinearLayout) findViewById(R.id.layout_download);
        // Downloads need a bought course and a download folder. Network type 1 loads video
        // metadata at once; any other type except -1 loads it only if the CARD_NET_SWITCH
        // preference allows mobile data, else a dialog offers the settings page.
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBought) {//是否已购买此课程
                    if(downloadDir !=null) {
                        int networkConn = NetworkUtils.getNetworkType(VideoDetailActivity.this);
                        boolean netswitch = PrefsUtil.getBoolean(VideoDetailActivity.this, "CARD_NET_SWITCH");
                        if (networkConn == 1) {// wifi
                            Video.loadVideo(currentPlId, videoLoadedListener);//加载视频信息，加载完毕后执行回调
                        }
                        else if(networkConn != -1){//流量已连接
                            if(netswitch){
                                Video.loadVideo(currentPlId, videoLoadedListener);//加载视频信息，加载完毕后执行回调
                                Toast.makeText(VideoDetailActivity.this, "您正在使用流量下载", Toast.LENGTH_SHORT).show();
                            }else{
                                // The settings page is opened with request code 38;
                                // onActivityResult reloads the chapter data for that code so a
                                // changed network preference takes effect.
                                new MyDailogBuilder(VideoDetailActivity.this).setTitle("提示")
                                        .setMessage("当前无wifi，是否允许用流量下载")
                                        .build()
                                        .setPositiveButton("前往设置", new MyDailogBuilder.DialogConfirmListener() {
                                            @Override
                                            public void onConfirm(AlertDialog dialog) {
                                                Intent intent = new Intent(VideoDetailActivity.this,SettingActivity.class);
                                                startActivityForResult(intent,38);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setCancelable(true)
                                        .show();
                            }
                        }
                    }else{
                        Toast.makeText(VideoDetailActivity.this, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，暂不能进行下载", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentsNumLayout = (LinearLayout) findViewById(R.id.layout_comments_num);
        // Jumps the content scroll view to the comments block by its top offset.
        commentsNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentScrollView.scrollTo(0, commentsLayout.getTop());
            }
        });

        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn);

        commentsLayout = (LinearLayout) findViewById(R.id.layout_comments);

        videoView = (IjkVideoView) findViewById(R.id.videoview);

        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);

        descExpandLayout = (RelativeLayout) findViewById(R.id.layout_desc_expand);
        // Toggles the video description between one line and full text and swaps the arrow icon;
        // isDescExpanded tracks which state is showing.
        descExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isBought) {
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_havebuy_video_desc");//点击视频简介
                }else{
                    MobclickAgent.onEvent(VideoDetailActivity.this,"video_nobuy_video_desc");//没有购买点击视频简介
                }
                if (!isDescExpanded) {
                    descView.setSingleLine(false);
                    expandIconView.setText(R.string.icon_pullup);
                    isDescExpanded = true;
                } else {
                    descView.setSingleLine(true);
                    expandIconView.setText(R.string.icon_pulldown);
                    isDescExpanded = false;
                }
            }
        });

        contentScrollView = (ScrollView) findViewById(R.id.scrollView_content);

        // The lists are created once and handed to their adapters, so later responses must change
        // them in place (removeAll, addAll, add) rather than assign new lists, or the adapters
        // would keep drawing the old ones.
        videoList = new ArrayList<VideoItem>();
        rankList = new ArrayList<Label>();
        videoListAdapter = new VideoListAdapter(this, videoList);
        avatarAdapter = new AvatarAdapter(this, rankList);
        commentListView = (MyListView) findViewById(R.id.mylistview_comments);
        answerList = new ArrayList<AnswerBean>();
        commentAdapter = new CommentAdapter(this, answerList);
        // The list view stays hidden; loadComments builds comment cards straight into
        // commentListLayout instead.
        commentListView.setVisibility(View.GONE);
        // Tapping a row rebinds sendButton to reply to that question's id, with the author's nick
        // as the hint.
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final String id = answerList.get(i).id;
                String nick = answerList.get(i).nick;
                inputLayout.setVisibility(View.VISIBLE);
                inputEdit.setHint("回复" + nick);
                inputEdit.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!inputEdit.getText().toString().equals("")) {
                            String source = inputEdit.getText().toString();
                            Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
                            Matcher matcher = pattern.matcher(source);
                            while (matcher.find()) {
                                String strMatcher = matcher.group();
                                int fece_location = Integer.parseInt(strMatcher.substring(6, 9));
                                Log.i("location", fece_location + "");
                                source = source.replace(strMatcher, "[face-" + fece_location + "-face]");
                            }
                            //不进行表情的转码
                            submitReply(source, id);
                        }
                    }
                });
            }
        });

        videoGridView = (GridView) findViewById(R.id.gridview_video);
        // Switching videos is only for bought courses. It first reports progress of the old video,
        // stops playback, refreshes every per-video label from the chosen item, reloads its
        // comments and only then sets the new vid on the player.
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //视频列表点击监听器
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBought) {
                    // Position is rounded to the nearest second before reporting, e.g. 61,499 ms
                    // gives 61,999 / 1000 = 61 and 61,500 ms gives 62.
                    reportPlayProgress(currentVid, startTime, (int) (videoView.getCurrentPosition() + 500) / 1000);
                    videoView.stopPlayback();
                    videoGridView.setSelection(position);
                    videoListAdapter.setSelectedIndex(position);
                    // The download button is disabled when this pl_id is already fully downloaded
                    // and re-enabled otherwise, because the previous video may have been in the
                    // other state.
                    if (downloadManager.isFinished(videoList.get(position).plId)) {
                        downloadLayout.setClickable(false);
                        downloadIconView.setText(
                                getString(R.string.download_finish_icon_font)
                        );
                        downloadTextView.setText(getString(R.string.download_finish));
                    } else {
                        downloadLayout.setClickable(true);
                        downloadIconView.setText(getString(R.string.icon_download));
                        downloadTextView.setText(getString(R.string.download));
                    }
                    videoTitleView.setText(videoList.get(position).title); //视频标题。
                    shareTitle = videoList.get(position).title;
                    serializeView.setVisibility(View.GONE);
                    videoInfoView.setText("准确率：" + videoList.get(position).rightRate + "%");
                    exerciseView.setText("习题：" + videoList.get(position).questionNum + "题");
                    creditsView.setText("积分：" + videoList.get(position).totalCredits + "分");
                    doExerciseView.setText("做题（" + videoList.get(position).completeQuestion + "/" + videoList.get(position).questionNum + "）");
                    likeCountView.setText("" + videoList.get(position).likeNum);
                    commentsNumView.setText("" + videoList.get(position).remarkNum);

                    if(videoList.get(position).liked==0){
                        likeView.setImageResource(R.mipmap.love_no);
                    }else{
                        likeView.setImageResource(R.mipmap.love_yes);
                    }

                    // Example: 3 of 5 done gives 1, 5 of 5 gives 0, and 0 of 0 fails the first
                    // test (0 < 0) and gives -1.
                    if (videoList.get(position).completeQuestion < videoList.get(position).questionNum) {
                        exerciseState = 1;
                    } else if (videoList.get(position).questionNum == 0) {
                        exerciseState = -1;
                    } else {
                        exerciseState = 0;
                    }

                    descView.setText("" + videoList.get(position).desc);
                    rankView.setText("排名");
                    // The rank list is emptied and refilled in place with the chosen video's
                    // avatars so avatarAdapter sees the new contents.
                    rankList.removeAll(rankList);
                    rankList.addAll(videoList.get(position).rankList);
                    avatarAdapter.notifyDataSetChanged();
                    currentIndex = position;
                    videoTabSelected = true;
                    currentPlId = videoList.get(position).plId;
                    currentVid = videoList.get(position).vid;
                    // Restarting the clock after the report above means the next report covers
                    // only the new video.
                    startTime = currentTimeSeconds();
                    mediaController.setTitle(videoList.get(position).title);
                    loadComments(videoList.get(position).vid);
                    // setVid comes after currentIndex is updated because onPrepared reads
                    // videoList.get(currentIndex).lastPosition to seek.
                    videoView.setVid(currentPlId);
                } else {
                    Toast.makeText(VideoDetailActivity.this, "您还没购买此课程，只能观看预览视频", Toast.LENGTH_SHORT).show();
                }
            }
        });

        avatarGridView = (GridView) findViewById(R.id.gridview_avatar); //头像布局GridView

        downloadIconView = (IconTextView) findViewById(R.id.icon_download);
        downloadTextView = (TextView) findViewById(R.id.tv_download);

    }

    /**
     * Reads the login cookie and CSRF values from the "Login" preferences, the token from
     * TokenStore, and cid and vid from the intent extras; a missing extras bundle leaves courseId
     * and videoId null.
     */
    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        // A null token is what the login checks in the click listeners test for.
        token = TokenStore.getTokenStore().getToken();
        Intent intent = getIntent();

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                courseId = bundle.getString("cid");
                videoId = bundle.getString("vid");
            }
        }

        // No folder set leaves downloadDir null, which the download button reports.
        downloadDir = PolyvSDKClient.getInstance().getDownloadDir() != null ? PolyvSDKClient.getInstance().getDownloadDir().toString() : null; //获取下载地址
        // One DownloadManager serves the whole page: the download dialog adds records to it and
        // the view updates ask it whether a pl_id is finished.
        downloadManager = new DownloadManager(this); //下载管理类
    }

    /**
     * Builds the +1 animation and the two-stage heart animation; likeVideo calls this again before
     * each like so every run starts from fresh animation objects.
     */
    private void initAnimations() {
        addOneAnimation = AnimationUtils.loadAnimation(VideoDetailActivity.this, R.anim.anim_add_one);
        likeZoomIn = new AnimationSet(true);
        // The heart grows from nothing to 1.4 times its size around its centre while fading to
        // half opacity over 1000 ms; setFillAfter keeps that end state.
        ScaleAnimation button_small = new ScaleAnimation(0, 1.4f, 0, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation a = new AlphaAnimation(1.0f, 0.5f);
        a.setDuration(1000);
        button_small.setDuration(1000);
        likeZoomIn.addAnimation(a);
        likeZoomIn.addAnimation(button_small);
        likeZoomIn.setFillAfter(true);
        // When the grow stage ends, the shrink stage is attached to the heart so it settles back
        // to normal size.
        likeZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                likeView.setAnimation(likeZoomOut);
            }
        });

        likeZoomOut = new AnimationSet(true);
        // The shrink stage goes from 1.4 back to 1.0 and from half to full opacity over 400 ms.
        ScaleAnimation button_big = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation a1 = new AlphaAnimation(0.5f, 1.0f);
        a1.setDuration(400);
        button_big.setDuration(400);
        likeZoomOut.addAnimation(a1);
        likeZoomOut.addAnimation(button_big);
        likeZoomOut.setFillAfter(true);
        likeZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

    }

    /**
     * Builds one grid per face page and one dot per page in the same loop, so the dot count always
     * equals the page count, then selects the first dot.
     */
    private void initFacePager() {
        for (int i = 0; i < getFacePageCount(); i++) {
            facePages.add(createFacePage(i));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    16, 16);
            dotsContainer.addView(createDotView(i), params);
        }
        PagerViewAdapter<View> viewListPagerAdapter = new PagerViewAdapter<View>(
                facePages);
        facePager.setAdapter(viewListPagerAdapter);
        dotsContainer.getChildAt(0).setSelected(true);
    }

    /**
     * Fills faceNames from the file names in the assets folder face/static; on any exception the
     * list stays as far as it got, possibly empty.
     */
    private void loadFaceNames() {

        try {
            faceNames = new ArrayList<String>();
            // 读取assets下的文件夹 返回值是 文件的名字
            String[] Names = this.getAssets().list("face/static");
            for (int i = 0; i < Names.length; i++) {
                faceNames.add(Names[i]);
            }
            // The delete icon is taken out of the face list so it is not paged like a face;
            // createFacePage appends it as the last cell of every page.
            faceNames.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // 表情页数
    private int getFacePageCount() {
        // Pages needed at 23 faces each, rounded up: 50 faces gives 50 % 23 = 4, which is not
        // zero, so 50 / 23 + 1 = 3 pages; 46 faces gives exactly 2.
        int faceCount = faceNames.size();
        return faceCount % (faceColumns * faceRows - 1) == 0 ? faceCount
                / (faceColumns * faceRows - 1) : faceCount / (faceColumns * faceRows - 1) + 1;
    }


    // 表情页的gridview
    private View createFacePage(int page) {
        // Inflates one grid page and fills it with that page's slice of faceNames plus the delete
        // icon.
        View view = ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.face_gridview,
                null);
        GridView gridview = (GridView) view.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<String>();
        // Slice bounds for page 2 of 50 faces: start 2 * 23 = 46, end min(23 * 3 = 69, 50) = 50,
        // so that page holds 4 faces and then the delete icon.
        subList.addAll(faceNames.subList(page * (faceColumns * faceRows - 1),
                (faceColumns * faceRows - 1) * (page + 1) > faceNames.size() ? faceNames.size() : (faceColumns
                        * faceRows - 1)
                        * (page + 1)));
        subList.add("emotion_del_normal.png");

        FaceImageAdapter mGvAdapter = new FaceImageAdapter(subList, this);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(faceColumns);
        // gridview 点击事件
        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The tapped cell's asset name is read from the second child of its layout,
                    // which FaceImageAdapter is expected to fill with the name.
                    String png = ((TextView) ((LinearLayout) view)
                            .getChildAt(1)).getText().toString();
                    // Any name containing the delete icon's name deletes a face or character;
                    // every other name inserts that face at the cursor.
                    if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
                        insertFace(buildFaceSpan(png));
                    } else {
                        Log.i("=23213sdaf", "delete");
                        deleteFace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return gridview;
    }

    /**
     * Builds the text that stands for a face: a code made from three characters of the asset name,
     * overlaid by an ImageSpan of the asset bitmap so the field shows the picture while its text
     * stays the code.
     */
    private SpannableStringBuilder buildFaceSpan(String png) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            // Characters 16 to 18 of the asset name become the code's number, giving 15-character
            // codes such as "[face-012-face]" that match faceCodeLength.
            String tempText = "[face-" + png.substring(16, 19) + "-face]";
            ssb.append(tempText);
            ssb.setSpan(new ImageSpan(VideoDetailActivity.this, BitmapFactory.decodeStream(getAssets().open("face/static/" + png))),
                    ssb.length() - tempText.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置表情图片
            return ssb;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a failed asset read the builder may already hold the code text without an image, and
        // that partial result is returned.
        return ssb;
    }


    /**
     * 向输入框里添加表情
     */
    private void insertFace(CharSequence text) {

        // Any selected text is removed first so the face replaces the selection, and the face then
        // goes in at the cursor.
        int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
        int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
        if (iCursorStart != iCursorEnd) {
            inputEdit.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(inputEdit.getText());
        inputEdit.getText().insert(iCursor, text);
        Log.i("STR", inputEdit.getText().toString());
    }

    /**
     * 删除表情
     */

    private void deleteFace() {

        // Nothing happens on an empty field or a cursor at 0. A selection is deleted whole;
        // otherwise a whole face code before the cursor is removed in one step, or else one
        // character.
        if (inputEdit.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(inputEdit.getText());
            int iCursorStart = Selection.getSelectionStart(inputEdit.getText());
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    // Example: text "hi[face-012-face]" with the cursor at the end (17): the last
                    // 15 characters form a code, so characters 2 to 17 are deleted, leaving "hi".
                    if (endsWithFaceCode(iCursorEnd)) {
                        inputEdit.getText().delete(iCursorEnd - faceCodeLength,
                                iCursorEnd);
                    } else {
                        inputEdit.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    inputEdit.getText().delete(iCursorStart,
                            iCursorEnd);
                }
            }

        }
    }

    // 判断光标前是否为表情
    private boolean endsWithFaceCode(int iCursorEnd) {
        // True only when the 15 characters just before the cursor match the face pattern
        // completely; a shorter prefix returns false at once.
        boolean bState = false;
        String subStr = inputEdit.getText()
                .toString().substring(0, iCursorEnd);
        Log.i("content", subStr);
        if (subStr.length() >= faceCodeLength) {
            String tmpStr = subStr.substring(
                    subStr.length()
                            - faceCodeLength,
                    subStr.length());
            Log.i("checkStr", tmpStr);
            Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
            Matcher matcher = pattern.matcher(tmpStr);
            bState = matcher.matches();
        }
        return bState;
    }

    /**
     * Each dot's view id is set to its page index.
     */
    private ImageView createDotView(int index) {
        ImageView imageView = (ImageView) ((LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dot_image, null).findViewById(R.id.face_dot);
        imageView.setId(index);
        return imageView;
    }

    /**
     * Sizes the portrait video area to 16:9 of the screen width, then wires the player's
     * preparation, completion, gesture and controller callbacks.
     */
    @SuppressLint("NewApi")
    private void initVideoPlayer() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        aspectRatio = 16.0f / 9.0f;

        //确定视频页的高度
        videoHeight = (int) (Math.ceil(screenWidth / aspectRatio));

        //最开始初始化小屏
        videoLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, videoHeight));

        // The same layout mode is applied again in onPrepared and onConfigurationChanged so the
        // picture is re-fitted after each load and each rotation.
        videoView.setVideoLayout(1);

        //设置缓存页面
        videoView.setMediaBufferingIndicator(progressLayout);

        //设置数据准备监听器
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                videoView.setVideoLayout(1);
                Log.i("sss--sss--sss", "准备好了");
                // lastPosition comes from the server in seconds, so 75 becomes a seek to 75,000
                // ms; a positive playPosition, already in milliseconds, is applied after it and
                // overrides it.
                if (videoList.get(currentIndex).lastPosition > 0) {
                    videoView.seekTo(videoList.get(currentIndex).lastPosition * 1000);
                }

                if (playPosition > 0) {
                    videoView.seekTo(playPosition);
                }
            }
        });

        //设置视频状态监听器
        videoView.setOnVideoStatusListener(new PolyvVideoView.OnVideoStatusListener() {
            @Override
            public void onStatus(int what) {
            }
        });

        //视频播放失败的监听器
        videoView.setOnVideoPlayErrorLisener(new PolyvVideoView.OnVideoPlayErrorLisener() {
            @Override
            public boolean onVideoPlayError(IjkVideoView.ErrorReason errorReason) {
                // Returning false leaves handling of a playback error to the player.
                return false;
            }
        });

        //设置播放完成监听器
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // In full screen the page first returns to portrait, so any exercise dialog opens
                // in the normal layout; both branches then offer review when exerciseState is 0 or
                // the exercise page when it is 1, for bought courses only.
                if (isFullScreen) {                           //处于全屏状态
                    exitFullScreen();
                    if (isBought) {                       //已购买
                        switch (exerciseState) {
                            case 0://可以前往做题，复习
                                showExerciseDoneDialog(currentVid);
                                break;
                            case 1://可以前往做题
                                showGotoExerciseDialog();
                                break;
                            default:
                                break;
                        }
                    }
                } else {                            //未处于全屏状态
                    if (isBought) {                       //已经购买
                        switch (exerciseState) {
                            case 0://可以前往做题，复习
                                showExerciseDoneDialog(currentVid);
                                break;
                            case 1://可以前往做题
                                showGotoExerciseDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Progress is reported after every completion, bought or not, using the rounded
                // position.
                reportPlayProgress(currentVid, startTime, (int) (videoView.getCurrentPosition() + 500) / 1000);
            }
        });

        //允许手势滑动
        videoView.setNeedGestureDetector(true);

        //手势向左滑动监听器
        videoView.setSwipeLeft(new PolyvVideoView.SwipeLeft() {
            @Override
            public void callback(boolean isHorizontolSwipe, boolean isSwipe) {
                // The overlay is shown at the start of a horizontal swipe and hidden once the
                // swipe has ended.
                if (isHorizontolSwipe)
                    changeLayout.setVisibility(View.VISIBLE);

                // Each left-swipe callback seeks back 5 seconds from the current position.
                videoView.seekTo(videoView.getCurrentPosition() - 5000);

                actionTypeView.setText("快退");
                // Shows position over duration via formatDuration, e.g. 125,000 of 3,725,000 ms
                // reads "02:05/01:02:05".
                actionValueView.setText(formatDuration(videoView.getCurrentPosition()) + "/" +
                        formatDuration(videoView.getDuration()));

                if (isSwipe)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //手势向右滑动监听器
        videoView.setSwipeRight(new PolyvVideoView.SwipeRight() {
            @Override
            public void callback(boolean isHorizontolSwipe, boolean isSwipe) {
                if (isHorizontolSwipe)
                    changeLayout.setVisibility(View.VISIBLE);

                // Each right-swipe callback seeks forward 5 seconds.
                videoView.seekTo(videoView.getCurrentPosition() + 5000);

                actionTypeView.setText("快进");
                actionValueView.setText(formatDuration(videoView.getCurrentPosition()) + "/" +
                        formatDuration(videoView.getDuration()));

                if (isSwipe)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //左半边上滑监听器
        videoView.setLeftUp(new PolyvVideoView.LeftUp() {
            @Override
            public void callback(boolean firstTouch, boolean changeBrightness) {
                Log.d("666666", String.format("LeftUp %b %b brightness %d", firstTouch, changeBrightness, videoView.getBrightness()));
                if (firstTouch)
                    changeLayout.setVisibility(View.VISIBLE);

                // Brightness rises 5 points per callback and is capped at 100, e.g. 98 becomes
                // 100.
                int brightness = videoView.getBrightness() + 5;
                if (brightness > 100)
                    brightness = 100;

                actionTypeView.setText("亮度");
                actionValueView.setText(brightness + "%");

                videoView.setBrightness(brightness);

                if (changeBrightness)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //左半边下滑监听器
        videoView.setLeftDown(new PolyvVideoView.LeftDown() {
            @Override
            public void callback(boolean firstTouch, boolean changeBrightness) {
                // From Android 6.0 (API 23), changing brightness needs the write-settings
                // permission; without it the system settings screen for this app opens and
                // brightness is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(VideoDetailActivity.this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return;
                    }
                }

                Log.d("666666", String.format("LeftDown %b %b brightness %d", firstTouch, changeBrightness, videoView.getBrightness()));
                if (firstTouch)
                    changeLayout.setVisibility(View.VISIBLE);

                // Brightness falls 5 points per callback and stops at 0.
                int brightness = videoView.getBrightness() - 5;
                if (brightness < 0)
                    brightness = 0;

                actionTypeView.setText("亮度");
                actionValueView.setText(brightness + "%");

                videoView.setBrightness(brightness);

                if (changeBrightness)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //右半边上滑监听器
        videoView.setRightUp(new PolyvVideoView.RightUp() {
            @Override
            public void callback(boolean firstTouch, boolean changeVolume) {
                Log.d("666666", String.format("RightUp %b %b volume %d", firstTouch, changeVolume, videoView.getVolume()));
                if (firstTouch)
                    changeLayout.setVisibility(View.VISIBLE);

                // Volume rises 10 points per callback and is capped at 100, e.g. 95 becomes 100.
                int volume = videoView.getVolume() + 10;
                if (volume > 100)
                    volume = 100;

                actionTypeView.setText("音量");
                actionValueView.setText(volume + "%");

                videoView.setVolume(volume);

                if (changeVolume)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //右半边下滑监听器
        videoView.setRightDown(new PolyvVideoView.RightDown() {
            @Override
            public void callback(boolean firstTouch, boolean changeVolume) {
                Log.d("666666", String.format("RightDown %b %b volume %d", firstTouch, changeVolume, videoView.getVolume()));
                if (firstTouch)
                    changeLayout.setVisibility(View.VISIBLE);

                // Volume falls 10 points per callback and stops at 0, e.g. 4 becomes 0.
                int volume = videoView.getVolume() - 10;
                if (volume < 0)
                    volume = 0;

                actionTypeView.setText("音量");
                actionValueView.setText(volume + "%");

                videoView.setVolume(volume);

                if (changeVolume)
                    changeLayout.setVisibility(View.GONE);
            }
        });

        //单指点击监听器
        videoView.setClick(new PolyvVideoView.Click() {
            @Override
            public void callback(boolean clickScreen, boolean doubleClickScreen) {
                // A single or double tap on the picture only shows or hides the controller.
                mediaController.toggleVisibility();
            }
        });

        //自定义MediaController
        mediaController = new MediaController(this, false);
        mediaController.setIjkVideoView(videoView);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        mediaController.setonbackclickListener(new MediaController.BackClickListener() {
            @Override
            public void onBackClick() {
                // The controller's back button logs an event that depends on purchase state and
                // then goes through onBackPressed, so full screen is left before the page closes.
                if(isBought){
                    MobclickAgent.onEvent(VideoDetailActivity.this, "video_havebuy_back");
                }
                else
                {
                    MobclickAgent.onEvent(VideoDetailActivity.this, "video_nobuy_back");
                }
                onBackPressed();
            }
        });

        mediaController.setOnBoardChangeListener(new MediaController.BoardChangeListener() {
            @Override
            public void enterFullScreen() {
                // The controller's full-screen button switches to landscape full screen, and its
                // exit switches back.
                VideoDetailActivity.this.enterFullScreen();
            }


            @Override
            public void exitFullScreen() {
                VideoDetailActivity.this.exitFullScreen();
            }
        });


    }

    // 切换到横屏全屏播放
    public void enterFullScreen(){
        // Sets the window to full screen and landscape, resets the status bar for notched screens
        // and sizes the video area to the size ScreenTool.getNormalWH returns.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);     //设置窗体全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //将屏幕设置为横屏模式

        // 适配刘海屏和水滴屏的状态栏
        ScreenTool.reSetStatusBar(this);

        int screenSize[] = ScreenTool.getNormalWH(this);
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(screenSize[0], screenSize[1]);
        videoLayout.setLayoutParams(rl2);

        // The position is saved so onPrepared can seek back to it if the player prepares again
        // after the orientation change.
        playPosition = videoView.getCurrentPosition();
        // The flag is flipped rather than set, so enterFullScreen and exitFullScreen must
        // alternate for it to stay correct.
        isFullScreen = !isFullScreen;
        buttonLayout.setVisibility(View.GONE);
    }

    // 退出全屏，回到竖屏小屏播放
    public void exitFullScreen() {
        // Restores portrait and the videoHeight captured in initVideoPlayer, saves the position
        // and flips isFullScreen back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //将屏幕设置为竖屏模式

        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(screenWidth, videoHeight);
        videoLayout.setLayoutParams(rl2);

        playPosition = videoView.getCurrentPosition();
        isFullScreen = !isFullScreen;
        // The cart and buy buttons come back only for unbought courses; bought courses keep them
        // hidden.
        if(!isBought)
            buttonLayout.setVisibility(View.VISIBLE);
    }

    //横屏和竖屏的界面调整
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The page handles rotation itself: the picture is re-fitted, the controller hidden and
        // the status bar reset for the new orientation.
        super.onConfigurationChanged(newConfig);
        videoView.setVideoLayout(1);
        mediaController.hide();
        // 适配刘海屏和水滴屏的状态栏
        ScreenTool.reSetStatusBar(this);
    }


    /**
     * Lays out a single-row horizontal grid: count columns of size pixels, with the grid width set
     * to (size + 4) * count so every item fits side by side inside the horizontal scroll view.
     */
    private void setupGrid(GridView gridView, int size, int count) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        // Example: a 420 px column and 5 videos give (420 + 4) * 5 = 2,120 px of grid width.
        int gridWidth = (size + 4) * count;
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(size);
        gridView.setHorizontalSpacing(3);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(count);
    }

    /**
     * Shows the outline sheet across the full width at the bottom, filled from courseTitle,
     * serializeInfo, authorInfo, videoNumInfo, questionNumInfo and courseDesc, which stay null
     * until a chapter response has arrived.
     */
    private void showCourseDescDialog() { //课程目录展开框
        courseDescDialog = new AlertDialog.Builder(VideoDetailActivity.this, R.style.dialog_common).create();
        Window window = courseDescDialog.getWindow();
        courseDescDialog.show();
        window.setContentView(R.layout.alertdialog_course_desc);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = display.getWidth();
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(courseTitle);
        TextView tv_serialize = (TextView) window.findViewById(R.id.tv_serialize);
        tv_serialize.setText(serializeInfo);
        TextView tv_teacher = (TextView) window.findViewById(R.id.tv_teacher);
        tv_teacher.setText(authorInfo);
        TextView tv_video = (TextView) window.findViewById(R.id.tv_video);
        tv_video.setText(videoNumInfo);
        TextView tv_exercise = (TextView) window.findViewById(R.id.tv_exercise);
        tv_exercise.setText(questionNumInfo);
        TextView tv_desc_value = (TextView) window.findViewById(R.id.tv_desc_value);
        tv_desc_value.setText(courseDesc);
    }

    /**
     * Main loader: fetches the chapter and its videos with the token in the query and the cookie
     * header, rebuilds videoList and rankList, then sets up the page either for a bought course
     * (pick and play a video) or for an unbought one (preview, cart, buy).
     */
    private void loadChapterInfo(final String cid, final String vid) {
        String url = ServerConfig.baseUrl + "chapter/video?cid=" + cid + "&token=" + token;
        Log.i("avatar", ServerConfig.baseUrl + "chapter/video?cid=" + cid);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.e("TAG", "response" + response);
                try {
                    int code = response.getInt("code");
                    // Code 0 is success; LOGIN_OTHER_DEVICE shows the re-login window; any other
                    // code leaves the page unchanged.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        int isBuy = data.getInt("is_buy");
                        courseNameView.setText("" + data.optString("title"));
                        courseTitle = "" + data.optString("title");
                        videoNum = Integer.parseInt(data.optString("video_num"));
                        totalVideoNum = Integer.parseInt(data.optString("total_video_num"));
                        // Example: video_num 8 and total_video_num 12 give min 8 and max 12, so
                        // the text says 12 episodes updated to 8 and the status reads as still
                        // updating; equal values read as fully updated.
                        int min = (totalVideoNum > videoNum) ? videoNum : totalVideoNum;
                        int max = (totalVideoNum > videoNum) ? totalVideoNum : videoNum;
                        serializeInfo = max + "集连载，更新至第" + min + "集";
                        String updateStatus = String.format("共%s集，%s", max, (min < max) ? "更新中..." : "已全部更新");
                        updateStatusView.setText(updateStatus);
                        videoNumInfo = "视频：" + data.optString("video_num") + "集";
                        authorInfo = "主讲：" + data.optString("author");
                        questionNumInfo = "习题：" + data.optString("question_num") + "题";
                        courseDesc = "" + data.optString("desc");
                        videoTabSelected = false;
                        // Both lists are emptied in place before refilling so a reload, e.g. after
                        // returning from settings, does not append duplicates.
                        videoList.removeAll(videoList);
                        rankList.removeAll(rankList);

                        if (isBuy == 1) {                                // 已经购买了
                            isBought = true;
                            JSONArray jar = data.getJSONArray("videos");//视频
                            buttonLayout.setVisibility(View.GONE);
                            allExerciseIconView.setTextColor(Color.rgb(0, 183, 238));

                            int id = 0;
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject jo = (JSONObject) jar.get(i);
                                VideoItem item = new VideoItem();
                                item.vid = jo.optString("vid");
                                // With a vid from the intent, the matching video's index is chosen
                                // (0 if none matches); without one, the server's last_study value
                                // is used as the index.
                                if (vid != null) {
                                    if (vid.equals(item.vid)) {
                                        Log.i("list_position", i + "");
                                        id = i;
                                    }
                                } else {
                                    id = data.optInt("last_study");
                                }
                                Log.d("Json", "123123123");
                                Log.d("Json", jo.toString());
                                item.isFree=jo.optInt("is_free");
                                // isFree is overwritten on every item, so after the loop it holds
                                // the last video's flag.
                                isFree = item.isFree == 1;
                                item.title = jo.optString("title");
                                item.desc = jo.optString("desc");
                                item.plId = jo.optString("pl_id");
                                item.rightRate = jo.optString("rate_rate");
                                item.questionNum = jo.optInt("question_num");
                                item.completeQuestion = jo.optInt("complete_question");
                                item.imageUrl = jo.optString("img");
                                item.totalCredits = jo.optString("total_cridits");
                                item.lastPosition = jo.optInt("last_position");
                                String dateline = jo.optString("dateline");
                                // A null dateline is stored as an empty string; it is later passed
                                // into each DownloadInfo.
                                if (dateline == null) {
                                    item.dateline = "";
                                } else {
                                    item.dateline = dateline;
                                }

                                item.likeNum = jo.optInt("like");
                                item.remarkNum = jo.optInt("remark");
                                item.liked = jo.optInt("liked");
                                item.rankList = new ArrayList<Label>();
                                // getJSONArray requires every video to carry a "rank" array;
                                // otherwise the JSONException ends parsing at the catch below,
                                // with videoList only partly filled.
                                JSONArray array = jo.getJSONArray("rank");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject obj = array.getJSONObject(j);

                                    Label l = new Label();
                                    l.text = obj.getString("avatar");
                                    item.rankList.add(l);
                                }

                                item.isComplete = jo.optInt("is_complete");

                                videoList.add(item);
                            }

                            // The whole-course exercise row: with questions, it shows done/total
                            // and opens the exercise page while some remain, or the review dialog
                            // once all are done; with no exercise object or q_num 0 the row is
                            // hidden.
                            JSONObject exerciseinfo = data.optJSONObject("exercise");
                            if (exerciseinfo != null) {
                                final String exerciseId = exerciseinfo.optString("id");
                                int qNum = exerciseinfo.optInt("q_num");
                                int done = exerciseinfo.optInt("do");
                                if (qNum > 0) {
                                    allExerciseNumView.setText("(" + done + "/" + qNum + ")");
                                    if (done < qNum) {
                                        allExerciseLayout.setOnClickListener(new OnClickListener() { // 综合练习的监听事件
                                            @Override
                                            public void onClick(View v) {
                                                VideoDetailActivity.this.pageRouter.openExercise(VideoDetailActivity.this, Integer.parseInt(exerciseId), "视频");//跳转到做题页面
                                            }
                                        });
                                    } else {
                                        allExerciseLayout.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showExerciseDoneDialog(exerciseId);
                                            }
                                        });
                                    }
                                } else {
                                    allExerciseLayout.setVisibility(View.GONE);
                                }
                            } else {
                                allExerciseLayout.setVisibility(View.GONE);
                            }

                            // Video cards are laid out as one horizontal row of 140 dp columns.
                            setupGrid(videoGridView, OldBaseActivity.dp2px(VideoDetailActivity.this, 140.0F), videoList.size());
                            videoGridView.setAdapter(videoListAdapter);
                            Picasso.with(VideoDetailActivity.this)
                                    .load("" + data.opt("my_avatar"))
                                    .transform(new CircleTransform()).into(userAvatarView);  //个人头像

                            videoListAdapter.notifyDataSetChanged();

                            // Playback starts at once on network type 1, shows a no-network toast
                            // on -1, and on other types starts only if CARD_NET_SWITCH allows
                            // mobile data, else offers the settings page.
                            final int networkConn = NetworkUtils.getNetworkType(VideoDetailActivity.this);
                            final boolean netswitch = PrefsUtil.getBoolean(VideoDetailActivity.this, "CARD_NET_SWITCH");
                            final int finalId = id;
                            if (networkConn == 1) {// wifi网络可用
                                videoView.setVid("" + videoList.get(finalId).plId);
                            }
                            else if(networkConn == -1)
                            {
                                Toast.makeText(VideoDetailActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
                            }
                            else{//判断是否允许流量播放。
                                if(netswitch){
                                    videoView.setVid("" + videoList.get(finalId).plId);
                                    Toast.makeText(VideoDetailActivity.this,"您正在使用流量观看", Toast.LENGTH_SHORT).show();
                                }else{
                                    new MyDailogBuilder(VideoDetailActivity.this).setTitle("提示")
                                            .setMessage("当前无wifi，是否允许用流量播放")
                                            .build()
                                            .setPositiveButton("前往设置", new MyDailogBuilder.DialogConfirmListener() {
                                                @Override
                                                public void onConfirm(AlertDialog dialog) {
                                                    Intent intent = new Intent(VideoDetailActivity.this,SettingActivity.class);
                                                    startActivityForResult(intent,38);
                                                    dialog.dismiss();
                                                }
                                            })
                                            .setCancelable(true)
                                            .show();
                                }
                            }
                            // The current-video fields are set whether or not playback started, so
                            // the buttons work even while the user decides about mobile data.
                            currentPlId = videoList.get(finalId).plId;
                            currentVid = videoList.get(finalId).vid;
                            currentIndex = finalId;
                            shareTitle = videoList.get(finalId).title;
                            startTime = currentTimeSeconds();
                            mediaController.setTitle("" + videoList.get(finalId).title);
                            videoTitleView.setText(videoList.get(finalId).title); //视频标题。
                            serializeView.setVisibility(View.GONE);
                            videoInfoView.setText("准确率：" + videoList.get(finalId).rightRate + "%");
                            exerciseView.setText("习题：" + videoList.get(finalId).questionNum + "题");

                            // Same rule as in the video grid listener: undone questions give 1,
                            // none at all gives -1, all done gives 0.
                            if (videoList.get(finalId).completeQuestion < videoList.get(finalId).questionNum) {
                                exerciseState = 1;
                            } else if (videoList.get(finalId).questionNum == 0) {
                                exerciseState = -1;
                            } else {
                                exerciseState = 0;
                            }
                            if(videoList.get(finalId).liked==0){
                                likeView.setImageResource(R.mipmap.love_no);
                            }else{
                                likeView.setImageResource(R.mipmap.love_yes);
                            }

                            likeCountView.setText(""+videoList.get(finalId).likeNum);
                            videoListAdapter.setSelectedIndex(finalId);


                            // The download button reflects whether the selected video is already
                            // fully downloaded.
                            if (downloadManager.isFinished(videoList.get(finalId).plId)) {//已下载完成
                                downloadLayout.setClickable(false);
                                downloadIconView.setText(
                                        getString(R.string.download_finish_icon_font)
                                );
                                downloadTextView.setText(getString(R.string.download_finish));
                            } else {
                                downloadLayout.setClickable(true);
                                downloadIconView.setText(getString(R.string.icon_download));
                                downloadTextView.setText(getString(R.string.download));
                            }
                            creditsView.setText("积分：" + videoList.get(finalId).totalCredits + "分");
                            doExerciseView.setText("做题（" + videoList.get(finalId).completeQuestion + "/" + videoList.get(finalId).questionNum + "）");
                            commentsNumView.setText("" + videoList.get(finalId).remarkNum);
                            courseDescView.setText("视频简介");
                            descView.setText("" + videoList.get(finalId).desc);
                            rankView.setText("排名");
                            shareImageUrl = videoList.get(finalId).imageUrl;
                            rankList.addAll(videoList.get(finalId).rankList);
                            avatarAdapter.notifyDataSetChanged();//个人排名视图布局。
                            // Comments are loaded for the selected video, and the avatar grid is
                            // then sized to the number of rank avatars at 56 dp each.
                            loadComments(videoList.get(finalId).vid);

                            setupGrid(avatarGridView, OldBaseActivity.dp2px(VideoDetailActivity.this, 56.0F), rankList.size());
                            avatarGridView.setAdapter(avatarAdapter);//头像布局

                        } else {

                            // Unbought branch: shows the cart and buy buttons and the comment
                            // label, plays the try_video preview if present, and fills the list
                            // and rank avatars from course-level fields.
                            isBought = false;
                            MobclickAgent.onEvent(VideoDetailActivity.this, "videodetail_nobuy");//没有购买进入课程界面

                            //没有购买
                            buttonLayout.setVisibility(View.VISIBLE);
                            commentsNumView.setText("评论");

                            // Replaces the add-to-cart handler from initViews. With in_cart 0 it
                            // adds the course, or opens the cart once inCart is true; otherwise
                            // the button is relabelled and always opens the cart.
                            if (data.optInt("in_cart") == 0) { // 没有在我的购物车里面
                                inCart = false;
                                addCartButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (token != null) {
                                            if (inCart) {
                                                Intent intent = new Intent(VideoDetailActivity.this, ShoppingCartActivity.class);
                                                startActivity(intent);
                                            } else {
                                                addToCart(cid);
                                            }
                                        } else {
                                            Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else { // 已在购物车中
                                inCart = true;
                                addCartButton.setText("前往购物车");
                                addCartButton.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(VideoDetailActivity.this, ShoppingCartActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            JSONArray jar = data.getJSONArray("videos");
                            // Only the preview video's pl_id is set on the player; currentIndex,
                            // currentVid and currentPlId are not changed in this branch.
                            JSONObject jsonObjectPreview = data.optJSONObject("try_video");
                            if (jsonObjectPreview != null) {
                                videoView.setVid("" + jsonObjectPreview.optString("pl_id"));
                            }

                            shareTitle = "" + data.optString("title");
                            likeCountView.setText("" + data.optString("like"));
                            mediaController.setTitle("您尚未购买该课程，只能观看预览视频");

                            //添加GridView 视频列表
                            for (int i = 0; i < jar.length(); i++) {
                                // Unbought items carry only id, title, pl_id, image, liked and
                                // completion, so per-video stats are not available until purchase.
                                JSONObject jo = (JSONObject) jar.get(i);
                                VideoItem item = new VideoItem();

                                Log.d("Json", "123123123");
                                Log.d("Json", jo.toString());
                                // This branch reads the free flag from "isfree", while the bought
                                // branch reads "is_free".
                                item.isFree=jo.optInt("isfree");
                                isFree = item.isFree == 1;
                                item.vid = jo.optString("vid");
                                item.title = jo.optString("title");
                                item.plId = jo.optString("pl_id");
                                item.imageUrl=jo.optString("img");
                                item.liked=jo.optInt("liked");
                                item.isComplete = jo.optInt("is_complete");
                                videoList.add(item);
                            }
                            videoListAdapter.notifyDataSetChanged();

                            allExerciseLayout.setOnClickListener(new OnClickListener() { // 综合练习的监听事件
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，不能进行综合练习", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // The heart reflects the first video's liked flag, so this branch
                            // needs at least one video in the response.
                            if(videoList.get(0).liked==0){
                                likeView.setImageResource(R.mipmap.love_no);
                            }else{
                                likeView.setImageResource(R.mipmap.love_yes);
                            }

                            setupGrid(videoGridView, OldBaseActivity.dp2px(VideoDetailActivity.this, 140.0F), videoList.size());
                            videoGridView.setAdapter(videoListAdapter);
                            videoListAdapter.setSelectedIndex(1000);

                            videoTitleView.setText("" + data.optString("title"));
                            doExerciseView.setText("做题");
                            buyNumView.setText("" + data.optString("buyer_num") + "人已购买");
                            // Unlike the bought branch, these labels show course-level totals
                            // straight from the response strings.
                            serializeView.setText("" + data.optString("total_video_num") + "集连载，更新至第" + data.optString("video_num") + "集");
                            videoInfoView.setText("视频：" + data.optString("video_num") + "集");
                            exerciseView.setText("习题：" + data.optString("question_num") + "题");
                            creditsView.setText("积分:" + data.optString("cridits_num") + "分");
                            descView.setText("" + data.optString("desc"));

                            if (data.opt("my_avatar") != null) {
                                Picasso.with(VideoDetailActivity.this)
                                        .load("" + data.opt("my_avatar"))
                                        .transform(new CircleTransform()).into(userAvatarView);
                            }


                            // The first video's image becomes the thumbnail for shares.
                            shareImageUrl = videoList.get(0).imageUrl;

                            // At most 7 avatars are taken from the course's user ranking, e.g. 10
                            // users give 7 and 4 users give 4.
                            JSONArray userrank = data.getJSONArray("user");
                            if (userrank.length() > 0) {
                                if (userrank.length() > 7) {
                                    for (int j = 0; j < 7; j++) {
                                        JSONObject ob = userrank.optJSONObject(j);
                                        Label l = new Label();
                                        l.text = ob.optString("avatar");
                                        rankList.add(l);
                                    }
                                } else {
                                    for (int j = 0; j < userrank.length(); j++) {
                                        JSONObject ob = userrank.optJSONObject(j);
                                        Label l = new Label();
                                        l.text = ob.optString("avatar");
                                        rankList.add(l);
                                    }
                                }
                            }


                            avatarAdapter.notifyDataSetChanged();
                            loadComments(videoList.get(0).vid);
                            setupGrid(avatarGridView, OldBaseActivity.dp2px(VideoDetailActivity.this, 56.0F), rankList.size());

                            avatarGridView.setAdapter(avatarAdapter);

                        }

                    } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                        ReloginHelper.showReloginWindow(VideoDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every Volley request from this page sends the stored login cookie string as its
                // Cookie header.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // Timeout of 30,000 ms with one retry and a backoff multiplier of 1.0, so a retry keeps
        // the same 30-second timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Re-reads the chapter after returning from another screen. It only acts when the course is
     * bought, rebuilds videoList and the exercise row, and refreshes the labels for the same
     * currentIndex without setting a new vid, so playback is not restarted.
     */
    private void refreshVideoInfo() {
        String url = ServerConfig.baseUrl + "chapter/video?cid=" + courseId + "&token=" + token;
        Log.i("avatar", ServerConfig.baseUrl + "chapter/video?cid=" + courseId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    code = (int) response.getInt("code");
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        int isBuy = data.getInt("is_buy");
                        if (isBuy == 1) {					 //判断是否购买
                            isBought = true;
                            // The list is rebuilt in place, and currentIndex must still be valid
                            // in the new list for the lookups below.
                            videoList.removeAll(videoList);
                            JSONArray jar = data.getJSONArray("videos");
                            buttonLayout.setVisibility(View.GONE);
                            for (int i = 0; i < jar.length(); i++) {
                                JSONObject jo = (JSONObject) jar.get(i);
                                VideoItem item = new VideoItem();
                                item.vid = jo.optString("vid");
                                item.title = jo.optString("title");
                                item.desc = jo.optString("desc");
                                item.plId = jo.optString("pl_id");
                                item.rightRate = jo.optString("rate_rate");
                                item.questionNum = jo.optInt("question_num");
                                item.completeQuestion = jo.optInt("complete_question");
                                item.imageUrl = jo.optString("img");
                                item.totalCredits = jo.optString("total_cridits");
                                item.lastPosition = jo.optInt("last_position");
                                item.likeNum = jo.optInt("like");
                                item.remarkNum = jo.optInt("remark");
                                item.liked = jo.optInt("liked");
                                item.rankList = new ArrayList<Label>();
                                JSONArray array = jo.getJSONArray("rank");
                                for (int j = 0; j < array.length(); j++) {
                                    JSONObject obj = array.getJSONObject(j);
                                    Label l = new Label();
                                    l.text = obj.getString("avatar");
                                    item.rankList.add(l);
                                }
                                item.isComplete = jo.optInt("is_complete");
                                videoList.add(item);
                            }

                            JSONObject exerciseinfo = data.optJSONObject("exercise");
                            if (exerciseinfo != null) {
                                final String exerciseId = exerciseinfo.optString("id");
                                int qNum = exerciseinfo.optInt("q_num");
                                int done = exerciseinfo.optInt("do");
                                // Unlike loadChapterInfo, the done/total counter is shown even
                                // when q_num is 0, and the row is not hidden in that case.
                                allExerciseNumView.setText("(" + done + "/" + qNum + ")");
                                if (done < qNum) {
                                    allExerciseLayout.setOnClickListener(new OnClickListener() { // 综合练习的监听事件
                                        @Override
                                        public void onClick(View v) {
                                            VideoDetailActivity.this.pageRouter.openExercise(VideoDetailActivity.this, Integer.parseInt(exerciseId), "课程");//跳转到做题页面
                                        }
                                    });
                                } else {
                                    allExerciseLayout.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showExerciseDoneDialog(exerciseId);
                                        }
                                    });
                                }

                            } else {
                                allExerciseLayout.setVisibility(View.GONE);
                            }

                            videoListAdapter.notifyDataSetChanged();
                            currentPlId = videoList.get(currentIndex).plId;
                            currentVid = videoList.get(currentIndex).vid;
                            shareTitle = videoList.get(currentIndex).title;
                            startTime = currentTimeSeconds();
                            videoTitleView.setText(videoList.get(currentIndex).title); //视频标题。
                            serializeView.setVisibility(View.GONE);
                            videoInfoView.setText("准确率:" + videoList.get(currentIndex).rightRate + "%");
                            exerciseView.setText("习题：" + videoList.get(currentIndex).questionNum + "题");

                            // Exercise state is recomputed because the user may have just come
                            // back from answering questions.
                            if (videoList.get(currentIndex).completeQuestion < videoList.get(currentIndex).questionNum) {
                                exerciseState = 1;
                            } else if (videoList.get(currentIndex).questionNum == 0) {
                                exerciseState = -1;
                            } else {
                                exerciseState = 0;
                            }
                            videoListAdapter.setSelectedIndex(currentIndex);
                            if (downloadManager.isFinished(videoList.get(currentIndex).plId)) {
                                downloadLayout.setClickable(false);
                                downloadIconView.setText(
                                        getString(R.string.download_finish_icon_font)
                                );
                                downloadTextView.setText(getString(R.string.download_finish));
                            } else {
                                downloadLayout.setClickable(true);
                                downloadIconView.setText(getString(R.string.icon_download));
                                downloadTextView.setText(getString(R.string.download));
                            }
                            creditsView.setText("积分" + videoList.get(currentIndex).totalCredits + "分");
                            doExerciseView.setText("做题（" + videoList.get(currentIndex).completeQuestion + "/" + videoList.get(currentIndex).questionNum + "）");
                            courseDescView.setText("视频简介");
                            descView.setText("" + videoList.get(currentIndex).desc);
                            rankView.setText("排名");
                            shareImageUrl = videoList.get(currentIndex).imageUrl;
                            // Rank avatars are replaced in place with the current video's list.
                            rankList.removeAll(rankList);
                            rankList.addAll(videoList.get(currentIndex).rankList);
                            avatarAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    //课程评论区域
    private void loadComments(String vid) {
        // Fetches the question list for one video and builds each card by inflating
        // item_listview_comments into commentListLayout, with up to two answers inflated under it.
        String url = ServerConfig.baseUrl + "chapter/questions?video_id=" + vid;
        Log.i("url", url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int code;
                try {
                    code = (int) response.getInt("code");
                    if (code == 0) {
                        JSONArray data = response.getJSONArray("data");
                        // The old entries and card views are removed first so a reload after
                        // posting replaces the list instead of adding to it.
                        answerList.removeAll(answerList);
                        commentListLayout.removeAllViews();
                        for (int i = 0; i < data.length(); i++) {
                            final JSONObject item = data.getJSONObject(i);
                            JSONObject level = item.getJSONObject("level");
                            final AnswerBean bean = new AnswerBean();
                            bean.id = item.getString("id");
                            bean.avatar = item.getString("avatar");
                            bean.nick = item.getString("nick");
                            // Content goes through face conversion, then cleanHtml, then a
                            // small-font wrapper, then LaTeX conversion; if LaTeX conversion fails
                            // the wrapped HTML is kept, and if cleaning fails the raw text is
                            // HTML-escaped before face conversion.
                            String source=convertFaceCodes(item.optString("content"));
                            try {
                                String fomulasStr =
                                        "<font size=\"2\" >" + FormulaHtmlUtils.cleanHtml(source)
                                                + "</font>";
                                try {
                                    bean.content = FormulaHtmlUtils.convertLatexFormulas(fomulasStr);
                                } catch (Exception e) {
                                    bean.content = fomulasStr;
                                }
                            } catch (Exception e) {
                                bean.content = "<font size=\"2\" >"
                                        + convertFaceCodes(TextUtils.htmlEncode(item.optString("content"))) + "</font>";
                            }

                            bean.time = item.getString("time");
                            bean.count = item.getInt("count");
                            bean.levelId = level.getString("id");
                            bean.levelName = level.getString("name");
                            JSONArray answers = item.optJSONArray("answers");

                            bean.answers = new ArrayList<CommentBean>();
                            // Each question keeps its own answer list and adapter, filled below
                            // with at most two answers.
                            bean.answerAdapter = new AnswerListAdapter(VideoDetailActivity.this, bean.answers);
                            answerList.add(bean);

                            //一个item布局
                            View view = inflater.inflate(R.layout.item_listview_comments, null);

                            ImageView image = (ImageView) view.findViewById(R.id.image_avatar);
                            TextView nick = (TextView) view.findViewById(R.id.tv_nick);
                            TextView tv_level = (TextView) view.findViewById(R.id.tv_level);
                            MyMathView content = (MyMathView) view.findViewById(R.id.webview_content);
                            TextView time = (TextView) view.findViewById(R.id.tv_time);
                            TextView answer_num = (TextView) view.findViewById(R.id.tv_answer_num);
                            TextView tv_checkmore = (TextView) view.findViewById(R.id.tv_checkmore);
                            LinearLayout layout_more_btn = (LinearLayout) view.findViewById(R.id.layout_checkanswer);
                            LinearLayout layout_answer = (LinearLayout) view.findViewById(R.id.layout_answer);
                            // The view-all link appears only when there are 3 or more answers,
                            // i.e. more than the two shown.
                            if (answers.length() < 3) {
                                tv_checkmore.setVisibility(View.GONE);
                            } else {
                                tv_checkmore.setVisibility(View.VISIBLE);
                            }

                            // Shows at most two answers: 0 or 1 answers show that many, 5 answers
                            // show 2.
                            int length = (answers.length() < 2) ? answers.length() : 2;
                            for (int j = 0; j < length; j++) {
                                JSONObject jo = answers.getJSONObject(j);
                                JSONObject start_user = jo.optJSONObject("start_user");
                                JSONObject to_user = jo.optJSONObject("to_user");
                                final CommentBean cbean = new CommentBean();
                                cbean.id = jo.optString("id");
                                cbean.userId = start_user.optString("id");
                                cbean.nick = start_user.optString("nick");
                                cbean.avatar = start_user.optString("avatar");
                                cbean.toNick = to_user.optString("nick");
                                String source1=convertFaceCodes(jo.optString("content"));
                                try {
                                    String str = FormulaHtmlUtils.cleanHtml(source1);
                                    // An answer shows "reply @nick" with the target nick
                                    // HTML-escaped and coloured, followed by the cleaned content.
                                    String text = "<font size=\"2\" >回复<font color=\""
                                            + "#1997eb\">@" + TextUtils.htmlEncode(cbean.toNick) + "</font>" + str
                                            + "</font>";
                                    try {
                                        cbean.content = FormulaHtmlUtils.convertLatexFormulas(text);
                                    } catch (Exception e) {
                                        cbean.content = text;
                                    }
                                } catch (Exception e) {
                                    cbean.content = "<font size=\"2\" >回复<font color=\""
                                            + "#1997eb\">@" + TextUtils.htmlEncode(cbean.toNick) + "</font>"
                                            + convertFaceCodes(TextUtils.htmlEncode(jo.optString("content"))) + "</font>";
                                }


                                cbean.time = jo.optString("time");
                                bean.answers.add(cbean);
                                //回答item布局
                                View view2 = inflater.inflate(R.layout.item_listview_answer, null);

                                ImageView i2 = (ImageView) view2.findViewById(R.id.image_avatar);
                                TextView n2 = (TextView) view2.findViewById(R.id.tv_nick);
                                MyMathView co = (MyMathView) view2.findViewById(R.id.webview_content);
                                TextView t2 = (TextView) view2.findViewById(R.id.tv_time);
                                // An author sent as the text "null" gets a guest label with a
                                // random number from 1000 to 9999, drawn again each time the list
                                // is built.
                                if (cbean.nick.equals("null")) {
                                    int guestNumber = (int) (Math.random() * 9000 + 1000);
                                    n2.setText("游客" + guestNumber);
                                } else {
                                    n2.setText(cbean.nick);
                                }

                                // A "null" avatar URL falls back to the bundled default image,
                                // cropped to a circle like the others.
                                if (cbean.avatar.equals("null")) {
                                    Picasso.with(VideoDetailActivity.this).load(R.mipmap.default_ava).transform(new CircleTransform()).into(i2);
                                } else {
                                    Picasso.with(VideoDetailActivity.this).load(cbean.avatar).transform(new CircleTransform()).into(i2);
                                }

                                co.setHorizontalScrollBarEnabled(false);
                                co.setVerticalScrollBarEnabled(false);
                                co.setEngine(0);
                                co.setFocusable(false);
                                co.setText(cbean.content);
                                t2.setText(cbean.time);
                                // Tapping an answer row rebinds sendButton to submitComment with
                                // that answer's id, only for bought courses.
                                view2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isBought) {
                                            final String id = cbean.id;
                                            String nick = cbean.nick;
                                            inputLayout.setVisibility(View.VISIBLE);
                                            inputEdit.setHint("回复" + nick);
                                            inputEdit.requestFocus();

                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                            sendButton.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!inputEdit.getText().toString().equals("")) {
                                                        String source = inputEdit.getText().toString();
                                                        Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
                                                        Matcher matcher = pattern.matcher(source);
                                                        while (matcher.find()) {
                                                            String strMatcher = matcher.group();
                                                            int fece_location = Integer.parseInt(strMatcher.substring(6, 9));
                                                            Log.i("location", fece_location + "");
                                                            source = source.replace(strMatcher, "[face-" + fece_location + "-face]");
                                                        }
                                                        //不进行表情的转码
                                                        submitComment(source, id);
                                                    }
                                                }
                                            });
                                        } else {
                                            Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，暂不能进行评价，快去购买吧", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                layout_answer.addView(view2); //最多添加2个回答
                            }

                            //外面大的评论框
                            Picasso.with(VideoDetailActivity.this)
                                    .load(item.getString("avatar"))
                                    .transform(new CircleTransform()).into(image);  //user icon
                            nick.setText(item.getString("nick"));
                            tv_level.setText("等级" + level.getString("id") + ":" + level.getString("name"));
                            // The count is shown as the reply total, and the two "more" targets
                            // open AnswerDetailActivity with the question id only when it is above
                            // zero.
                            final int num = item.getInt("count");
                            answer_num.setText("" + num);
                            tv_checkmore.setText("点击查看全部回复（" + num + ")");//回复的次数
                            content.setHorizontalScrollBarEnabled(false);
                            content.setVerticalScrollBarEnabled(false);
                            content.setEngine(0);
                            content.setFocusable(false);
                            content.setText(bean.content);
                            time.setText(item.getString("time"));
                            layout_more_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (num > 0) {
                                        String qid = null;
                                        try {
                                            qid = item.getString("id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        Intent intent = new Intent(VideoDetailActivity.this, AnswerDetailActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("qid", qid);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                }
                            });

                            tv_checkmore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (num > 0) {
                                        String qid = null;
                                        try {
                                            qid = item.getString("id");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        Intent intent = new Intent(VideoDetailActivity.this, AnswerDetailActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("qid", qid);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                }
                            });

                            // Tapping the question card rebinds sendButton to submitReply with
                            // that question's id, only for bought courses.
                            view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (isBought) {
                                        final String id = bean.id;
                                        String nick = bean.nick;
                                        inputLayout.setVisibility(View.VISIBLE);
                                        inputEdit.setHint("回复" + nick);
                                        inputEdit.requestFocus();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                        sendButton.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!inputEdit.getText().toString().equals("")) {
                                                    String source = inputEdit.getText().toString();
                                                    Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
                                                    Matcher matcher = pattern.matcher(source);
                                                    while (matcher.find()) {
                                                        String strMatcher = matcher.group();
                                                        int fece_location = Integer.parseInt(strMatcher.substring(6, 9));
                                                        Log.i("location", fece_location + "");
                                                        source = source.replace(strMatcher, "[face-" + fece_location + "-face]");
                                                    }
                                                    //不进行表情的转码
                                                    submitReply(source, id);
                                                }
                                            }
                                        });
                                    } else {
                                        Toast.makeText(VideoDetailActivity.this, "您尚未购买此课程，暂不能进行评价，快去购买吧", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            commentListLayout.addView(view);

                        }
                        commentAdapter.notifyDataSetChanged();
                    } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                        ReloginHelper.showReloginWindow(VideoDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    //视频播放进度上传
    private void reportPlayProgress(String vid, final long startTime, final int playSeconds) {
        // Reports the video id, whole seconds played and start time in epoch seconds; success is
        // only logged and failure shows a toast, with no retry.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postPlayEnd(vid, "" + playSeconds, "" + startTime);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Log.i("Videoplay", "学习时间上传成功");
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(VideoDetailActivity.this, "视频进度上传失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    //提问
    private void submitQuestion(String question) {

        // Posts a new question on the current video; on success the input bar, face panel, draft
        // and keyboard are cleared and the comments reload so the new question appears.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postAskVideo(currentVid,question);

        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                MobclickAgent.onEvent(VideoDetailActivity.this,"commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                loadComments(currentVid);
            }

            @Override
            public void onError(int code, String msg) {
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });

    }

    //回复
    private void submitReply(String reply, String qid) {

        // Posts a reply to a question id; both outcomes clear the input and reload the comment
        // list, and a failure shows no toast.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postAskReply(qid,reply);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                MobclickAgent.onEvent(VideoDetailActivity.this,"commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                loadComments(currentVid);
            }

            @Override
            public void onError(int code, String msg) {
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                loadComments(currentVid);
            }
        });
    }

    //评价
    private void submitComment(String comments, String qid) {

        // Posts a comment on an answer id; success clears the input and reloads comments, failure
        // clears the input and shows a toast without reloading.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postAskComment(qid,comments);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                MobclickAgent.onEvent(VideoDetailActivity.this,"commont_success");
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                loadComments(currentVid);
            }

            @Override
            public void onError(int code, String msg) {
                inputLayout.setVisibility(View.GONE);
                faceContainer.setVisibility(View.GONE);
                inputEdit.setText("");
                View view = getCurrentFocus();
                hideKeyboard(view != null ? view.getWindowToken() : null);
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Turns each [face-N-face] code into a 24 px img tag; codes below 107 are padded to three
     * digits and point at a .gif, others keep their digits and point at a .png.
     */
    private String convertFaceCodes(String source) {
        String strFinal = source;
        Pattern pattern = Pattern.compile("\\[face-([0-9]+)-face\\]");
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            String strMatcher = matcher.group();
            // The number lies between the 6-character prefix and the 6-character suffix, e.g.
            // "[face-7-face]" (length 13) gives substring(6, 7) = "7".
            String stemp = strMatcher.substring(6,strMatcher.length()-6);
            if (Integer.parseInt(stemp) < 107) {
                // Padding example: "7" becomes "007" and "42" becomes "042"; a number of 107 or
                // more is used as it is.
                if (stemp.length() == 1) {
                    stemp = "00" + stemp;
                } else if (stemp.length() == 2) {
                    stemp = "0" + stemp;
                }
                // replace swaps every copy of the same code at once, so a repeated code is
                // converted on its first match.
                strFinal = strFinal.replace(strMatcher, "<img src=\"http://static.example/images/qqface/f" + stemp + ".gif\" style=\"width:24px;height:24px;\">");
            } else {
                strFinal = strFinal.replace(strMatcher, "<img src=\"http://static.example/images/qqface/f" + stemp + ".png\" style=\"width:24px;height:24px;\">");
            }
            Log.i("inputfaceStr", strFinal);
        }
        return strFinal;
    }

    private void createOrder(String cid) {
        // Submits an order for the course and opens ConfirmOrderActivity with the returned order
        // id as a string.
        Call<BaseResponse<SubmitOrderBean>> call = RetrofitClient.getAPIService().postSubmitOrder(cid,"");
        call.enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                Intent intent = new Intent(VideoDetailActivity.this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id",String.valueOf(response.getData().getId()));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void addToCart(String id) {
        // On success the button changes to go-to-cart and inCart makes later taps open the cart;
        // addedToCart lets onBackPressed report the change to the caller.
        Call<BaseResponse<ShopCarAddData>> call = RetrofitClient.getAPIService().postAddShopCar(id,0);
        call.enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(VideoDetailActivity.this, "课程已成功加入购物车", Toast.LENGTH_SHORT).show();
                inCart = true;
                addCartButton.setText("前往购物车");
                addedToCart=true;
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static String formatDuration(int ms) {
        // Example: 3,725,000 ms is 3,725 s, giving s = 5, m = 2 and h = 1, so "01:02:05"; 125,000
        // ms has no hours and gives "02:05".
        int seconds = ms / 1000;
        int s = seconds % 60;
        int m = (seconds / 60) % 60;
        int h = (seconds / 3600);
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                    .toString();
        }
        return String.format(Locale.US, "%02d:%02d", m, s).toString();
    }

    private void likeVideo(String vid) {
        // Sends the like and, on success, plays the +1 and heart animations and shows the filled
        // heart.
        Call<BaseResponse> call = RetrofitClient.getAPIService().postVideoLike(vid);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                if (isBought) {
                    // Clearing the old animation and rebuilding the animation objects lets the
                    // heart animate again even if a previous run left its fill-after state.
                    likeView.clearAnimation();
                    initAnimations();
                    addOneView.startAnimation(addOneAnimation);
                    addOneView.setVisibility(View.VISIBLE);
                    likeView.setImageResource(R.mipmap.love_yes);
                    likeView.setAnimation(likeZoomIn);
                    // The +1 label is hidden again after 1000 ms.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            addOneView.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // For a bought course the current video's count and liked flag are updated
                    // locally, e.g. 12 becomes 13, so a second tap shows the already-liked toast
                    // without another request.
                    videoList.get(currentIndex).likeNum = videoList.get(currentIndex).likeNum + 1;
                    likeCountView.setText("" + videoList.get(currentIndex).likeNum);
                    videoList.get(currentIndex).liked=1;
                } else {
                    likeView.clearAnimation();
                    initAnimations();
                    addOneView.startAnimation(addOneAnimation);
                    addOneView.setVisibility(View.VISIBLE);
                    likeView.setImageResource(R.mipmap.love_yes);
                    likeView.setAnimation(likeZoomIn);
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            addOneView.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // For an unbought course the first video is marked liked and the count is read
                    // back from the label text and incremented; this needs the label to hold a
                    // plain integer.
                    videoList.get(0).liked = 1;
                    likeView.setImageResource(R.mipmap.love_yes);
                    int likeNum = Integer.parseInt(likeCountView.getText().toString());
                    likeCountView.setText(String.valueOf(likeNum + 1));
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(VideoDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offers review once all questions are done; the confirm button opens ReExerciseActivity2 with
     * the given id, used both for a single video's vid and for the whole-course exercise id.
     */
    private void showExerciseDoneDialog(final String vid_exercise) {
        exerciseDoneDialog = new AlertDialog.Builder(this).create();
        Window window = exerciseDoneDialog.getWindow();
        exerciseDoneDialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Dialog width is 84% of the display width, e.g. 1080 px gives 907 px.
        wl.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(wl);
        TextView tv_info = (TextView) window.findViewById(R.id.tv_info);
        tv_info.setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
        btn_sure.setText("去做题");
        btn_sure.setTextColor(Color.rgb(0, 183, 238));
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDetailActivity.this, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid_exercise);
                intent.putExtras(bundle);
                startActivity(intent);
                exerciseDoneDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exerciseDoneDialog.dismiss();
            }
        });

    }

    /**
     * Shown after playback completes while questions remain; its button closes the dialog and
     * opens the exercise page for the current vid parsed as an int.
     */
    private void showGotoExerciseDialog() {
        gotoExerciseDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window window = gotoExerciseDialog.getWindow();
        gotoExerciseDialog.show();
        window.setContentView(R.layout.alertdialog_goto_exercise);
        Button bt_exercise = (Button) window.findViewById(R.id.btn_exercise);
        bt_exercise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoExerciseDialog.dismiss();
                VideoDetailActivity.this.pageRouter.openExercise(VideoDetailActivity.this, Integer.parseInt(currentVid), "视频");
            }
        });
    }

    /**
     * Bottom sheet with five targets, all sharing shareTitle and courseId; the type argument
     * selects friend (1) or timeline/Qzone (0).
     */
    private void showShareDialog() {
        shareDialog = new AlertDialog.Builder(VideoDetailActivity.this, R.style.dialog_common).create();
        Window window = shareDialog.getWindow();
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_share);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = display.getWidth();
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout layout_wechat = (LinearLayout) window.findViewById(R.id.layout_wechat);
        LinearLayout layout_moment = (LinearLayout) window.findViewById(R.id.layout_moment);
        LinearLayout layout_qq = (LinearLayout) window.findViewById(R.id.layout_qq);
        LinearLayout layout_qonze = (LinearLayout) window.findViewById(R.id.layout_qonze);
        LinearLayout layout_weibo = (LinearLayout) window.findViewById(R.id.layout_weibo);

        // 微信点击事件
        layout_wechat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(shareTitle, courseId, 1);
            }
        });

        // 微信朋友圈点击事件
        layout_moment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(shareTitle, courseId, 0);
            }
        });

        // QQ 点击事件
        layout_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(shareTitle, courseId, 1);
            }
        });

        // QQ空间 点击事件
        layout_qonze.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareQQ(shareTitle, courseId, 0);
            }
        });

        // weibo 点击事件
        layout_weibo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeibo(shareTitle, courseId);
            }
        });

    }

    /**
     * Shares a course link to WeChat after checking that WeChat is installed and new enough for
     * timeline sharing; the request is sent only after the thumbnail has downloaded, so a failed
     * image load means no share.
     */
    private void shareWechat(final String title, final String cid, final int type) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return;
        } else if (wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The app id is registered again before each share, on the same wxApi created in
            // onCreate.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            String url = "http://mobile.example/#video?cid=" + cid;    //以课程形式分享
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title; // 课程名
            msg.description = "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？"; // 分享内容 介绍
            // Volley scales the image to fit within 140 x 80 px and decodes it as ARGB_4444 to
            // keep the thumbnail small.
            ImageRequest imageRequest = new ImageRequest(
                    shareImageUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // The thumbnail is compressed by BitmapUtil before being attached to
                            // the message.
                            msg.thumbData = BitmapUtil.compress(response, true);
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = "3";
                            req.message = msg;
                            // type 0 posts to the timeline; any other value sends to a chat.
                            if (type == 0) {//朋友圈分享
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            } else {//好友分享
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                            }
                            wxApi.sendReq(req);
                        }
                    }, 140, 80, Bitmap.Config.ARGB_4444,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(VideoDetailActivity.this, "获取分享图片失败", Toast.LENGTH_SHORT).show();

                        }
                    }
            );
            requestQueue.add(imageRequest);
        }
    }

    private void shareWeibo(final String title, final String cid) {
        // Shares to Weibo after checking the app is installed; like WeChat, the message is
        // assembled only after the 200 x 113 px image has downloaded.
        if (!weiboShareApi.isWeiboAppInstalled()) {
            Toast.makeText(this, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
            return;
        } else {
            final WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

            ImageRequest imageRequest = new ImageRequest(
                    shareImageUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {

                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(response);
                            weiboMessage.imageObject = imageObject;

                            TextObject textObject = new TextObject();
                            textObject.text = "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
                            weiboMessage.textObject = textObject;

                            WebpageObject mediaObject = new WebpageObject();
                            // Each web-page object gets a newly generated GUID as its identifier.
                            mediaObject.identify = Utility.generateGuid();
                            mediaObject.title = title;
                            mediaObject.description = "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
                            mediaObject.setThumbImage(response);
                            mediaObject.actionUrl = "http://mobile.example/#video?cid=" + cid;
                            mediaObject.defaultText = "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？";
                            weiboMessage.mediaObject = mediaObject;

                            WeiboShareRequest shareRequest = new WeiboShareRequest();
                            // The current time in milliseconds serves as a unique transaction id
                            // for the request.
                            shareRequest.transaction = String.valueOf(System.currentTimeMillis());
                            shareRequest.multiMessage = weiboMessage;
                            if (weiboShareMode == 1) {
                                weiboShareApi.sendRequest(VideoDetailActivity.this, shareRequest);
                            } else if (weiboShareMode == 2) {
                                AuthInfo authInfo = new AuthInfo(VideoDetailActivity.this, "YOUR_WEIBO_APP_KEY",
                                        "https://api.weibo.com/oauth2/default.html",
                                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
                                // Mode 2 passes any saved access token (or an empty string)
                                // together with the auth info and a fixed scope list; when
                                // authorisation completes, the new token is saved for later
                                // shares.
                                Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(getApplicationContext());
                                String token = "";
                                if (accessToken != null) {
                                    token = accessToken.getToken();
                                }
                                weiboShareApi.sendRequest(VideoDetailActivity.this, shareRequest, authInfo, token, new WeiboAuthListener() {
                                    @Override
                                    public void onWeiboException(WeiboException e) {

                                    }

                                    @Override
                                    public void onComplete(Bundle bundle) {
                                        Oauth2AccessToken newToken = Oauth2AccessToken.fromBundle(bundle);
                                        WeiboTokenStore.saveToken(getApplicationContext(), newToken);
                                        Toast.makeText(getApplicationContext(), "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }
                    }, 200, 113, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(VideoDetailActivity.this, "获取分享图片失败", Toast.LENGTH_SHORT).show();
                        }
                    });

            requestQueue.add(imageRequest);
        }
    }

    private void shareQQ(final String title, final String cid, int type) {
        // QQ sharing goes ahead if either of the two QQ client packages is installed.
        if (!AppInstallUtils.isAppInstalled(this, "com.tencent.mobileqq") &&
                !AppInstallUtils.isAppInstalled(this, "com.tencent.tim")) {
            Toast.makeText(this, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        // Qzone takes a list of image URLs while QQ takes a single URL plus an app name; both use
        // req_type 1 and the same summary and target link.
        if (type == 0) {
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？");
            ArrayList<String> images = new ArrayList<>();
            images.add(shareImageUrl);
            bundle.putString("targetUrl", "http://mobile.example/#video?cid=" + cid);
            bundle.putStringArrayList("imageUrl", images);
            tencent.shareToQzone(this, bundle, shareListener);
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", "我正在#星光学堂#学习  不是为了显摆给你看，而是为了记录我的新进步，我努力ing，高调一下不行啊？");
            bundle.putString("targetUrl", "http://mobile.example/#video?cid=" + cid);
            bundle.putString("imageUrl", shareImageUrl);
            bundle.putString("appName", "星光学堂");
            tencent.shareToQQ(this, bundle, shareListener);
        }
    }

    /**
     * A null window token means there is nothing to hide, so the call is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onShareResult(ShareResult shareResult) {
        // Code 0 counts the share and reports success, 1 reports cancel, 2 shows the failure with
        // its message; other codes are ignored.
        if(shareResult != null) {
            switch (shareResult.code){
                case 0:
                    ShareStatUtil.record(0, 3);
                    Toast.makeText(this, "分享成功",  Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败"+"Error Message: " + shareResult.message,  Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    private long currentTimeSeconds() {
        // Integer division drops milliseconds, e.g. 1,700,000,123,456 ms gives 1,700,000,123 s.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returning activity triggers refreshVideoInfo, then the login values are re-read;
        // the token here comes from the "Login" preferences, whereas initData took it from
        // TokenStore.
        refreshVideoInfo();//刷新视频信息
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfKey = sharedPreferences.getString("csrf_code_key", null);
        csrfValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);

        // Only these two request codes are forwarded to Tencent so shareListener receives the QQ
        // or Qzone outcome.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }

        // A 703 result carries the finished video's id in the "vid" extra; the video after it in
        // videoList becomes current, or the first one if it was the last.
        if (resultCode == 703) {//切换到下一节视频
            int index = data.getIntExtra("vid", 0);
            for (int i = 0; i < videoList.size(); i++) {
                VideoItem item = videoList.get(i);

                // Example: with 4 videos and the returned id matching index 1, index 2 is played;
                // matching index 3 (the last) falls to the branch below, which wraps to index 0
                // with a toast.
                if (item.vid.equals(String.valueOf(index)) && (i < videoList.size() - 1)) {
                    videoView.stopPlayback();
                    // The new vid is set both here and again further down after the fields are
                    // updated, and startTime is reset both times.
                    videoView.setVid(videoList.get(i + 1).plId);
                    startTime = currentTimeSeconds();
                    videoGridView.setSelection(i + 1);
                    videoListAdapter.setSelectedIndex(i + 1);
                    if (downloadManager.isFinished(videoList.get(i + 1).plId)) {
                        downloadLayout.setClickable(false);
                        downloadIconView.setText(
                                getString(R.string.download_finish_icon_font)
                        );
                        downloadTextView.setText(getString(R.string.download_finish));
                    } else {
                        downloadLayout.setClickable(true);
                        downloadIconView.setText(getString(R.string.icon_download));
                        downloadTextView.setText(getString(R.string.download));
                    }
                    videoTitleView.setText(videoList.get(i + 1).title); //视频标题。
                    shareTitle = videoList.get(i + 1).title;
                    serializeView.setVisibility(View.GONE);
                    videoInfoView.setText("准确率:" + videoList.get(i + 1).rightRate + "%");
                    exerciseView.setText("习题：" + videoList.get(i + 1).questionNum + "题");
                    creditsView.setText("积分" + videoList.get(i + 1).totalCredits + "分");
                    doExerciseView.setText("做题（" + videoList.get(i + 1).completeQuestion + "/" + videoList.get(i + 1).questionNum + "）");

                    if (videoList.get(i + 1).completeQuestion < videoList.get(i + 1).questionNum) {
                        exerciseState = 1;
                    } else if (videoList.get(i + 1).questionNum == 0) {
                        exerciseState = -1;
                    } else {
                        exerciseState = 0;
                    }

                    descView.setText("" + videoList.get(i + 1).desc);
                    rankView.setText("排名");
                    rankList.removeAll(rankList);
                    rankList.addAll(videoList.get(i + 1).rankList);
                    avatarAdapter.notifyDataSetChanged();

                    // currentIndex, currentVid and currentPlId move to the new video so like,
                    // download and exercise actions follow it.
                    currentIndex = i + 1;
                    videoTabSelected = true;
                    videoView.setVid(videoList.get(i + 1).plId);
                    currentPlId = videoList.get(i + 1).plId;
                    currentVid = videoList.get(i + 1).vid;
                    startTime = currentTimeSeconds();
                    mediaController.setTitle(videoList.get(i + 1).title);
                } else if (item.vid.equals(String.valueOf(index)) && (i == videoList.size() - 1)) {
                    videoView.stopPlayback();
                    videoView.stopPlayback();
                    videoView.setVid(videoList.get(0).plId);
                    startTime = currentTimeSeconds();
                    videoGridView.setSelection(0);
                    videoListAdapter.setSelectedIndex(0);
                    if (downloadManager.isFinished(videoList.get(0).plId)) {
                        downloadLayout.setClickable(false);
                        downloadIconView.setText(
                                getString(R.string.download_finish_icon_font)
                        );
                        downloadTextView.setText(getString(R.string.download_finish));
                    } else {
                        downloadLayout.setClickable(true);
                        downloadIconView.setText(getString(R.string.icon_download));
                        downloadTextView.setText(getString(R.string.download));
                    }
                    videoTitleView.setText(videoList.get(0).title); //视频标题。
                    shareTitle = videoList.get(0).title;
                    serializeView.setVisibility(View.GONE);
                    videoInfoView.setText("准确率:" + videoList.get(0).rightRate + "%");
                    exerciseView.setText("习题：" + videoList.get(0).questionNum + "题");
                    creditsView.setText("积分" + videoList.get(0).totalCredits + "分");
                    doExerciseView.setText("做题（" + videoList.get(0).completeQuestion + "/" + videoList.get(0).questionNum + "）");

                    if (videoList.get(0).completeQuestion < videoList.get(0).questionNum) {
                        exerciseState = 1;
                    } else if (videoList.get(0).questionNum == 0) {
                        exerciseState = -1;
                    } else {
                        exerciseState = 0;
                    }
                    descView.setText("" + videoList.get(0).desc);
                    rankView.setText("排名");
                    rankList.removeAll(rankList);
                    rankList.addAll(videoList.get(0).rankList);
                    avatarAdapter.notifyDataSetChanged();
                    currentIndex = 0;
                    videoTabSelected = true;
                    videoView.setVid(videoList.get(0).plId);
                    currentPlId = videoList.get(0).plId;
                    currentVid = videoList.get(0).vid;
                    startTime = currentTimeSeconds();
                    mediaController.setTitle(videoList.get(0).title);
                    Toast.makeText(this, "这已经是最后一节了，已返回第一节", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Coming back from the settings page opened for mobile-data permission reloads the whole
        // chapter, so a newly allowed network choice can start playback.
        if(requestCode==38) {
            loadChapterInfo(courseId, videoId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // In full screen, back only returns to portrait. Otherwise the page finishes, progress is
        // reported for bought courses and the player is released.
        if (isFullScreen) { //全屏状态，回到普通状态
            exitFullScreen();
        }else{
            super.onBackPressed();
            if (videoView != null) {
                if (isBought) {
                    reportPlayProgress(currentVid, startTime, (int) (videoView.getCurrentPosition() + 500) / 1000);
                }
                videoView.release(true);
            }
        }
        Log.d("VEDIO","isADD:"+addedToCart);
        // A course added to the cart during this visit is reported to the caller with result code
        // 1.
        if(addedToCart){ //加入了购物车
            setResult(1);
        }
    }

    @Override
    protected void onPause() {
        // Page-end analytics pairs with onPageStart in onResume; the screen-bright lock is
        // released while the page is hidden, and progress is reported for bought courses.
        MobclickAgent.onPageEnd("视频详情页面");
        super.onPause();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (videoView != null) {
            if (isBought) {
                reportPlayProgress(currentVid, startTime, (int) (videoView.getCurrentPosition() + 500) / 1000);
            }
        }
    }


    @Override
    public void onResume() {
        MobclickAgent.onPageStart("视频详情页面");  //统计页面
        super.onResume();
        // The wake lock is re-acquired only if not already held, since onCreate has just acquired
        // it on first start.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the screen-bright wake lock if it is still held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A final progress report for bought courses, then the player is released; onBackPressed
        // may already have done both.
        if (videoView != null) {
            if (isBought) {
                reportPlayProgress(currentVid, startTime, (int) (videoView.getCurrentPosition() + 500) / 1000);
            }
            videoView.release(true);
        }
    }

    // 表情页切换时更新小圆点
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // All dots are cleared and then the one at the selected page index is marked, relying
            // on one dot per page in the same order as the pages.
            for (int i = 0; i < dotsContainer.getChildCount(); i++) {
                dotsContainer.getChildAt(i).setSelected(false);
            }
            dotsContainer.getChildAt(position).setSelected(true);
        }

    }

}
