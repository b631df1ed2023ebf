/*
 * Lists course videos in two row layouts chosen by each VideoItem's type. Type 0 uses the
 * not-bought layout with an expandable description; type 1 uses the bought layout with exercise
 * progress, an exercise button and a download button. Tapping a row opens the video detail screen.
 * The exercise button either routes to new exercises or, once progress reaches the question count,
 * offers review through a dialog. The download button loads the video's bitrates and asks for one,
 * then registers a DownloadInfo with DownloadManager, starts a Polyv downloader and posts a custom
 * notification. Download callbacks send messages to the handler, which updates that notification
 * through fields set when the latest download began.
 */
package com.valrira.student.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.activity.DownloadListActivity;
import com.valrira.student.activity.ReExerciseActivity2;
import com.valrira.student.activity.VideoDetailActivity;
import com.valrira.student.application.APP;
import com.valrira.student.util.BitmapLruCache;
import com.easefun.polyvsdk.BitRateEnum;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.easefun.polyvsdk.Video;

import download.DownloadManager;
import app.model.DownloadInfo;
import app.model.VideoItem;
import app.router.RouterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频页面课程listview适配器
 */
public class CourseAdapter extends ArrayAdapter<VideoItem> {
    private Context context;
    private RequestQueue requestQueue = null;
    private Typeface iconTypeface;
    private ImageLoader imageLoader;
    /**
     * pendingIntent, notificationManager, notification and remoteViews stay null until the first
     * download is started and are replaced each time a new one starts. The handler always draws
     * into whichever set was assigned last.
     */
    private PendingIntent pendingIntent;
    /**
     * Read once in the constructor; null means no download is offered and the download button only
     * shows a message.
     */
    private String downloadDir;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    /**
     * Tracks queued and finished downloads; a new task is added only when this manager neither
     * contains it nor reports it downloaded.
     */
    private DownloadManager downloadManager;
    /**
     * Receives messages posted by the download listeners and runs them on the looper of the thread
     * that built the adapter, so notification and list updates leave the download callback thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            long current;
            long total;
            String title;
            title = msg.getData().getString("title");
            // Every message carries the course title under title. what=1 carries progress, 2 means
            // success and 3 means failure.
            switch (msg.what) {

                case 1:
                    current = msg.getData().getLong("current");
                    total = msg.getData().getLong("total");
                    // Progress in whole percent, using integer division. For example, current 512
                    // and total 2048 give 51200 / 2048 = 25, shown as 25%.
                    long percent = current * 100 / total;
                    remoteViews.setTextViewText(R.id.tv_title, title);
                    remoteViews.setTextViewText(R.id.tv_percent, percent + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, (int) total, (int) current, false);
                    // Every case notifies under the same id that was used when the download
                    // started, so each update replaces that one notification instead of adding
                    // another.
                    notificationManager.notify(291, notification);
                    break;
                case 2:
                    remoteViews.setTextViewText(R.id.tv_title, "《" + title + "》" + "下载成功");
                    remoteViews.setTextViewText(R.id.tv_percent, "100%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notificationManager.notify(291, notification);
                    Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                    // On success the list is redrawn so rows can reflect the finished download.
                    notifyDataSetChanged();
                    break;
                case 3:
                    remoteViews.setTextViewText(R.id.tv_title, "《" + title + "》" + "下载失败");
                    remoteViews.setTextViewText(R.id.tv_percent, "0%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notificationManager.notify(291, notification);
                    break;

            }
        }
    };

    /**
     * Each adapter uses the app's shared Volley queue with its own image cache. The download
     * directory is read once here, and it is null-checked before any download is offered.
     */
    public CourseAdapter(Context context, List<VideoItem> list) {
        super(context, 0, list);
        this.requestQueue = APP.getRequestQueue();
        // Cover images for NetworkImageView rows load through this loader, so they share the app
        // queue and this adapter's bitmap cache.
        this.imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
        //获取到自定义的字体文件
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        this.context = context;
        // If the SDK has no download directory here, downloadDir stays null and the click shows
        // the missing-path message.
        Object dir = PolyvSDKClient.getInstance().getDownloadDir();
        this.downloadDir = dir == null ? null : dir.toString();
        this.downloadManager=new DownloadManager(context);
    }


    /**
     * One holder class serves both layouts. Each layout fills only its own subset of fields and
     * leaves the rest null for that row.
     */
    static class CourseViewHolder {
        NetworkImageView coverImage;      //封面
        TextView title;     //标题
        TextView desc;     //描述
        TextView precisionIcon;     //icon-精确
        TextView creditsIcon;     //icon-积分
        TextView expandIcon;     //icon-展开
        TextView exerciseIcon;     //icon-练习
        TextView doExerciseIcon;     //icon-做练习
        TextView downloadIcon;     //下载图标
        TextView subProgress;     //做题进度
        TextView credits;      //积分
        TextView questionNum;      //做题
        TextView exerciseCount;    // 做题（n/n）
        TextView precision;      //准确率
        TextView beatNum;        //积分，击败了全国xx%的用户
        ProgressBar progressBar;   //视频学习进度条
        RelativeLayout exerciseButton;     //做题按钮
        RelativeLayout downloadButton;     //下载按钮
        RelativeLayout layoutContent;      //整个课程内容部分
        RelativeLayout layoutAll;      //整个课程内容部分

    }


    @Override
    public int getViewTypeCount() {
        // Two view types match item types 0 and 1, so the ListView hands back a recycled
        // convertView only from the same type. That is why each case can cast the tag to its
        // holder and rely on its layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0 and 1 are used directly as view types. Any other type, for example 2, becomes
        // IGNORE_ITEM_VIEW_TYPE, and getView's default branch leaves convertView as it is.
        int type = getItem(position).type;
        return type == 0 || type == 1 ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final VideoItem item = getItem(position);
        switch (item.type) {
            //没有购买课程信息
            case 0: {
                CourseViewHolder holder;
                // A row is inflated only when no recycled view of this type is given; the icon
                // font is applied to its icon views once, at creation.
                if (convertView == null) {
                    holder = new CourseViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_notbuy,
                            null);
                    holder.title = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    holder.creditsIcon = (TextView) convertView.findViewById(R.id.icon_cridits);
                    holder.creditsIcon.setTypeface(iconTypeface);
                    holder.credits = (TextView) convertView.findViewById(R.id.tv_cridits);
                    holder.exerciseIcon = (TextView) convertView.findViewById(R.id.icon_exercise);
                    holder.exerciseIcon.setTypeface(iconTypeface);
                    holder.questionNum = (TextView) convertView.findViewById(R.id.tv_q_num);
                    holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
                    holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    holder.layoutAll = (RelativeLayout) convertView.findViewById(R.id.layout_all);
                    holder.expandIcon = (TextView) convertView.findViewById(R.id.icon_expand);
                    holder.expandIcon.setTypeface(iconTypeface);
                    convertView.setTag(holder);
                } else {
                    holder = (CourseViewHolder) convertView.getTag();
                }
                //装填内容数据
                holder.title.setText(item.title);
                // Labels are built by concatenation; for example, credits 20 gives 积分：20 and
                // questionCount 8 gives 习题：8题.
                holder.credits.setText("积分：" + item.credits);
                holder.questionNum.setText("习题：" + item.questionCount + "题");
                holder.desc.setText(item.desc);
                holder.coverImage.setImageUrl(item.coverUrl, imageLoader);

                // Listeners are set again on every bind and capture this position's item, so a
                // recycled row opens the detail screen with the current item's cid and vid.
                holder.layoutAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入VideoDetailActivity
                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", item.cid);
                        bundle.putString("vid", item.vid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

                // The holder is copied into a final variable so the click listener can reach the
                // description and arrow views of this row.
                final CourseViewHolder finalHolder1 = holder;
                holder.expandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The expanded flag lives on the item, so each tap flips the state from
                        // its last value. Collapsed becomes multi-line with an up arrow; expanded
                        // returns to a single line with a down arrow.
                        if (!item.expanded) {
                            finalHolder1.desc.setSingleLine(false);
                            finalHolder1.expandIcon.setText(R.string.icon_arrow_up);
                            item.expanded = true;
                        } else {
                            finalHolder1.desc.setSingleLine(true);
                            finalHolder1.expandIcon.setText(R.string.icon_arrow_down);
                            item.expanded = false;
                        }
                        // Redraws the list after the toggle so the row height follows the new line
                        // setting.
                        notifyDataSetChanged();
                    }
                });
            }
            break;
            //已经购买课程信息
            case 1: {
                final CourseViewHolder holder;
                if (convertView == null) {
                    holder = new CourseViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_video_havebuy,
                            null);
                    holder.title = (TextView) convertView.findViewById(R.id.textView_myCourse_title);
                    holder.precision = (TextView) convertView.findViewById(R.id.textView_myCourse_precision);
                    holder.beatNum = (TextView) convertView.findViewById(R.id.tv_beatnum);
                    holder.exerciseCount = (TextView) convertView.findViewById(R.id.tv_exercise);
                    holder.subProgress = (TextView) convertView.findViewById(R.id.textView_myCourse_subProgress);
                    holder.precisionIcon = (TextView) convertView.findViewById(R.id.textView_myCourse_precisionIcon);
                    holder.precisionIcon.setTypeface(iconTypeface);
                    holder.creditsIcon = (TextView) convertView.findViewById(R.id.icon_cridits);
                    holder.creditsIcon.setTypeface(iconTypeface);
                    holder.doExerciseIcon = (TextView) convertView.findViewById(R.id.icon_doexercise);
                    holder.doExerciseIcon.setTypeface(iconTypeface);
                    holder.downloadIcon = (TextView) convertView.findViewById(R.id.icon_download);
                    holder.downloadIcon.setTypeface(iconTypeface);
                    holder.exerciseButton = (RelativeLayout) convertView.findViewById(R.id.btn_exercise);
                    holder.downloadButton = (RelativeLayout) convertView.findViewById(R.id.btn_download);
                    holder.coverImage = (NetworkImageView) convertView.findViewById(R.id.imageView_myCourse_pic);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_myCourse_sub);
                    holder.layoutContent = (RelativeLayout) convertView.findViewById(R.id.layout_content);
                    convertView.setTag(holder);
                } else {
                    holder = (CourseViewHolder) convertView.getTag();
                }
                //装填内容数据
                holder.title.setText(item.title);
                // For example, precision 85, points 120 and beatPercent 60 read 准确率：85%, then
                // 积分：120，击败了全国60%的用户.
                holder.precision.setText("准确率：" + item.precision + "%");
                holder.beatNum.setText("积分：" + item.points + "，击败了全国" + item.beatPercent + "%的用户");
                holder.coverImage.setImageUrl(item.coverUrl, imageLoader);
                // The bar's maximum is the question count and its position the questions done.
                // With progress 3 of 10 the bar is 30% full and the texts read 3/10 and 做题（3/10).
                holder.progressBar.setMax(item.questionCount);
                holder.progressBar.setProgress(item.progress);
                holder.subProgress.setText(item.progress + "/" + item.questionCount);
                holder.exerciseCount.setText("做题（" + item.progress + "/" + item.questionCount + ")");

                holder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While questions remain, new exercises open through the router; once
                        // progress reaches or passes questionCount, the review dialog is shown
                        // instead.
                        if (item.progress < item.questionCount) {
                            String vid = item.vid;
                            // The router takes the vid as an int, so vid must be a decimal integer
                            // string or Integer.parseInt throws NumberFormatException.
                            RouterManager.getService().openExercise(context, Integer.parseInt(vid), "视频");
                        } else {
                            showCompletedDialog(item.vid);
                        }
                    }
                });

                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("===>", "点了" + item.polyvVid);
                        // Without a download directory, nothing is loaded and only the
                        // missing-path toast at the end of this listener appears.
                        if (downloadDir != null) {

                            //开启下载
                            Video.loadVideo(item.polyvVid, new Video.OnVideoLoaded() {

                                //获得视频加载回调
                                @Override
                                public void onloaded(Video video) {
                                    // Video info is loaded asynchronously by the SDK. When it
                                    // comes back null, no dialog is shown and the click has no
                                    // further effect.
                                    if (video != null) {
                                        //获得清晰度的个数以及每种清晰度所对应的名称
                                        String[] bitRateNameArray = BitRateEnum.getBitRateNameArray(video.getDfNum());
                                        // Each bitrate name is wrapped in a VideoItem desc, which
                                        // SubjectAdapter lists. The list position maps to
                                        // the bitrate choice.
                                        final List<VideoItem> subjectList = new ArrayList<>();
                                        // One list entry per bitrate name, in SDK order; if three
                                        // names come back, the dialog shows three rows.
                                        for (int i = 0; i < bitRateNameArray.length; i++) {
                                            VideoItem subject = new VideoItem();
                                            subject.desc = bitRateNameArray[i];
                                            subjectList.add(subject);
                                        }
                                        final AlertDialog dlg = new AlertDialog.Builder(context).create();
                                        Window window = dlg.getWindow();
                                        // The custom layout is set on the window after show(),
                                        // because AlertDialog installs its own content when it is
                                        // first shown and would replace an earlier one.
                                        dlg.show();
                                        window.setContentView(R.layout.alertdialog_singlechoice);
                                        //得到屏幕宽
                                        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
                                        //得到window的属性并设置
                                        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
                                        // The dialog is sized to 80% of the screen width, cast
                                        // down to whole pixels; on a 1080-pixel-wide screen it is
                                        // 864 pixels wide.
                                        p.width = (int) (d.getWidth() * 0.8);   //宽度设置为屏幕的0.8
                                        window.setAttributes(p);

                                        ListView listBitrate = (ListView) window.findViewById(R.id.list_bitrate);
                                        listBitrate.setAdapter(new SubjectAdapter(context, subjectList));
                                        listBitrate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                                                //获取选择的清晰度item的位置
                                                final int choice = which + 1;
                                                // Bitrate choices count from 1 while list rows count
                                                // from 0, so tapping the first row (which 0) gives
                                                // choice 1 and the second gives choice 2. The same
                                                // choice selects the file size here and the
                                                // downloader below.
                                                final DownloadInfo downLoadInfo = new DownloadInfo(item.polyvVid, video.getDuration(), video.getFileSize(choice), item.chapterName, item.questionCount, choice, downloadDir, "", item.courseName);
                                                // The course title is stored as the local path of
                                                // this download record.
                                                downLoadInfo.setLocalPath(item.title);

                                                //未在下载且未下载过时才添加任务
                                                if (downloadManager != null && !downloadManager.contains(downLoadInfo)
                                                        && !downloadManager.isDownloaded(downLoadInfo)) {
                                                    //添加任务并获得PolyvDownloader
                                                    downloadManager.add(downLoadInfo);
                                                    // The downloader is obtained for the same vid and
                                                    // bitrate as the DownloadInfo, so its callbacks can
                                                    // be matched to that record.
                                                    final PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(item.polyvVid, choice);

                                                    //添加下载进度的回调显示
                                                    downloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
                                                        // Kept from the latest progress callback so success
                                                        // can record the full size as done. It stays 0 if
                                                        // success arrives before any progress call.
                                                        private long totalBytes;

                                                        // The manager's progress is set to complete and the
                                                        // success message is posted; the record is then
                                                        // marked finished and persisted.
                                                        @Override
                                                        public void onDownloadSuccess() {

                                                            //下载列表对应项数值修改
                                                            downloadManager.updateProgress(downLoadInfo, totalBytes, totalBytes);

                                                            Message msg = new Message();
                                                            //设置标识参数，便于后续更新进度信息
                                                            msg.what = 2;
                                                            //设置传递消息
                                                            Bundle b = new Bundle();
                                                            b.putString("title", item.title);
                                                            msg.setData(b);
                                                            //执行方法，调用主线程重绘
                                                            handler.sendMessage(msg);
                                                            //标记课程已经下载
                                                            downloadManager.markFinished(downLoadInfo);
                                                            //保存下载记录
                                                            downloadManager.persist(downLoadInfo);

                                                        }


                                                        // A failure only resets the notification to 0%
                                                        // through the handler; the manager's record is not
                                                        // changed here.
                                                        @Override
                                                        public void onDownloadFail(
                                                                PolyvDownloaderErrorReason error) {

                                                            Message msg = new Message();
                                                            //设置标识参数，便于后续更新进度信息
                                                            msg.what = 3;
                                                            //设置传递消息
                                                            Bundle b = new Bundle();
                                                            b.putString("title", item.title);
                                                            msg.setData(b);
                                                            //执行方法，调用主线程重绘
                                                            handler.sendMessage(msg);
                                                        }


                                                        // Every progress event is forwarded to the handler
                                                        // with the raw byte counts, and the handler turns
                                                        // them into the percentage shown.
                                                        @Override
                                                        public void onDownload(long current, long total) {
                                                            //保存总大小，下载成功时用于更新进度
                                                            this.totalBytes = total;
                                                            Message msg = new Message();
                                                            //设置标识参数，便于后续更新进度信息
                                                            msg.what = 1;
                                                            //设置传递消息
                                                            Bundle b = new Bundle();
                                                            b.putString("title", item.title);
                                                            b.putLong("current", current);
                                                            b.putLong("total", total);
                                                            msg.setData(b);
                                                            //执行方法，调用主线程重绘
                                                            handler.sendMessage(msg);
                                                        }

                                                    });
                                                    //调用下载
                                                    downloader.start();
                                                    // Runs right after start(), so the confirmation
                                                    // appears before any progress event is drawn.
                                                    Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();

                                                    //创建通知
                                                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                                                    //创建一个intent对象，点击通知后打开同的Activity
                                                    Intent intent = new Intent(context, DownloadListActivity.class);
                                                    // Tapping the notification opens the download list
                                                    // screen.
                                                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

                                                    //创建通知的实例
                                                    notification = new Notification();
                                                    //点击后自动取消
                                                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                                                    //自定义通知
                                                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_layout);
                                                    // The notification is drawn from the custom layout
                                                    // held in remoteViews. Handler updates change that
                                                    // same object and re-notify, so its views change in
                                                    // place.
                                                    notification.contentView = remoteViews;
                                                    notification.tickerText = "正在下载";
                                                    notification.icon = R.mipmap.icon_noty;
                                                    notification.contentIntent = pendingIntent;

                                                    Log.i("===>", "开始下载");

                                                    remoteViews.setTextViewText(R.id.tv_title, item.title);
                                                    remoteViews.setTextViewText(R.id.tv_percent, "0%");
                                                    remoteViews.setProgressBar(R.id.notificationProgress, 0, 100, false);
                                                    // Posts the starting state under the id the handler
                                                    // reuses for progress, success and failure.
                                                    notificationManager.notify(291, notification);
                                                } else {
                                                    ((Activity) context).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // When the task is already queued or already
                                                            // downloaded, the same queued message is shown and
                                                            // no new downloader starts.
                                                            Toast.makeText(context, "下载任务已经增加到队列", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }
                                                // The bitrate dialog closes after any choice,
                                                // whether or not a task was added.
                                                dlg.dismiss();
                                            }
                                        });

                                    }
                                }
                            });

                        } else {
                            // Shown when the SDK reported no download directory at construction
                            // time.
                            Toast.makeText(context, "未检测到可用的下载路径，请到设置中心设置正确的下载路径", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                // Tapping the content area of a bought course opens the same detail screen as a
                // not-bought row, with this item's cid and vid.
                holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入视频详情界面
                        String vid = item.vid;

                        Intent intent = new Intent(context, VideoDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cid", item.cid);
                        bundle.putString("vid", vid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });

            }
            break;
            // Items with any other type get no binding here, matching the ignored view type from
            // getItemViewType.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Shown once every question of the section is done. Confirming opens the review exercise
     * screen for this vid and closes the dialog; cancel only closes it.
     */
    private void showCompletedDialog(final String vid) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        Window window = dlg.getWindow();
        dlg.show();
        window.setContentView(R.layout.alertdialog_notitle);
        //得到屏幕宽
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        //得到window的属性并设置
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Sized to 84% of the screen width, cast down to whole pixels; on a 1080-pixel-wide screen
        // that is 907 pixels.
        p.width = (int) (d.getWidth() * 0.84);   //宽度设置为屏幕的0.84
        window.setAttributes(p);

        //设置提示文字
        TextView tvInfo = (TextView) window.findViewById(R.id.tv_info);
        // The message says that redoing the section's questions earns no further points.
        tvInfo.setText("本节题目已全部做完，复习题目将不会获得积分");
        //设置按钮文字
        final Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);

        //确认去做题按钮
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review screen receives only the vid, under the vid key.
                Intent intent = new Intent(context, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dlg.dismiss();
            }
        });
        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling only closes the dialog and starts nothing.
                dlg.dismiss();
            }
        });
    }

}
