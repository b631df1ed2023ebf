/*
 * Shows the app's video downloads as two lists read from DownloadManager: items still downloading
 * and items already finished. refreshList rebuilds both lists and adapters, shows each section
 * only when it has entries, and shows a blank placeholder when neither does. DownloadingAdapter
 * gives each item's PolyvDownloader a listener whose callbacks post messages to a Handler, which
 * updates that row's progress bar, percentage and button. On success the handler moves the record
 * to the finished list and calls refreshList again. Finished rows open VideoFullActivity unless
 * the item's title holds a date that is not later than now.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.DownloadInfo;

import download.DownloadManager;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.StorageUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.MyListView;
import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 下载列表界面
 */

public class DownloadListActivity extends OldBaseActivity {

    /**
     * Loaded once in initViews and applied to the back icon and to every row's delete icon in both
     * adapters.
     */
    private Typeface iconTypeface;
    private TextView backIcon;
    private FrameLayout blankLayout;
    private MyListView downloadingListView, finishedListView;
    private DownloadingAdapter downloadingAdapter;
    private DownloadFinishedAdapter finishedAdapter;
    /**
     * Replaced by a new instance on every refreshList call; the adapters' listeners use whichever
     * instance the field holds when they run.
     */
    private DownloadManager downloadManager;
    /**
     * Both are set in refreshList. downloadingList is the same list object passed to
     * DownloadingAdapter as its items, so removing from one removes from the other.
     */
    private LinkedList<DownloadInfo> downloadingList, finishedList;
    private LinearLayout downloadingLayout, finishedLayout;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before refreshList, because refreshList sets adapters and visibility
        // on the views that initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadlist);
        initViews();
        refreshList();
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause so the time spent on this screen is recorded between
        // resume and pause.
        MobclickAgent.onPageStart("DownloadListScreen"); // 统计页面
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("DownloadListScreen");
        super.onPause();
    }

    /**
     * Looks up the views and sets the title and back action; it has no data dependency and runs
     * once, from onCreate.
     */
    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        backIcon = findView(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        downloadingListView = findView(R.id.listView_downloading);
        finishedListView = findView(R.id.listView_download_finish);
        downloadingLayout = findView(R.id.layout_downloading);
        finishedLayout = findView(R.id.layout_download_finish);
        blankLayout = findView(R.id.layout_blank);
        titleView = findView(R.id.tv_title);
        titleView.setText("下载列表");

        //返回按钮
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back event is logged after onBackPressed is called, so it is still sent
                // while the activity is finishing.
                onBackPressed();
                MobclickAgent.onEvent(DownloadListActivity.this, "downloadlist_back");
            }
        });
    }


    /**
     * Rebuilds the whole screen from stored records. It is called from onCreate, after a finished
     * item is deleted and after a download succeeds. Each call makes new adapters, so per-row
     * state from the previous DownloadingAdapter is discarded, and new progress listeners are set
     * on the downloaders.
     */
    private void refreshList() {
        //获取下载列表
        downloadManager = new DownloadManager(this);
        downloadingList = downloadManager.getDownloadingList();
        downloadingAdapter =
                new DownloadingAdapter(this,downloadingList);
        downloadingListView.setAdapter(downloadingAdapter);

        //控制下载中列表的显示或隐藏和空白占位图的显示或隐藏
        if (downloadingList != null && downloadingList.size() != 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }

        finishedList = downloadManager.getFinishedList();
        //控制下载完成列表的显示或隐藏和空白占位图的显示或隐藏
        if (finishedList != null && finishedList.size() != 0) {
            finishedLayout.setVisibility(View.VISIBLE);
        } else {
            finishedLayout.setVisibility(View.GONE);
        }
        // The placeholder is shown only when both lists are null or empty. For example, if
        // downloadingList is null and finishedList has 2 entries, the second branch hides it; if
        // both are non-null with sizes 0 and 0, the last branch shows it.
        if (downloadingList == null && finishedList == null) {
            blankLayout.setVisibility(View.VISIBLE);
        } else if (downloadingList == null && finishedList != null) {
            if (finishedList.size() != 0) {
                blankLayout.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
            }
        } else if (downloadingList != null && finishedList == null) {
            if (downloadingList.size() != 0) {
                blankLayout.setVisibility(View.GONE);
            } else {
                blankLayout.setVisibility(View.VISIBLE);
            }
        } else if (downloadingList != null && finishedList != null) {
            if (downloadingList.size() == 0 && finishedList.size() == 0) {
                blankLayout.setVisibility(View.VISIBLE);
            } else {
                blankLayout.setVisibility(View.GONE);
            }
        }

        finishedAdapter = new DownloadFinishedAdapter(this, finishedList);
        finishedListView.setAdapter(finishedAdapter);

        // A network type of -1 is taken as offline. The notice appears on every refresh while
        // offline, including the refreshes after a delete or a completed download.
        if(NetworkUtils.getNetworkType(this)==-1){
            new MyDailogBuilder(this).setMessage("当前未检测到网络，你可以观看已下载的视频").setConfirmText("我知道了").create().show();
        }

    }

    /**
     * 自定义ArrayAdapter
     */
    private class DownloadFinishedAdapter extends ArrayAdapter<DownloadInfo> {
        public DownloadFinishedAdapter(Context context, LinkedList<DownloadInfo> objects) {
            // The resource id is 0 because getView inflates its own row layout and never uses the
            // default one.
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            FinishedViewHolder finishedViewHolder;
            // The holder stored in the view's tag lets a recycled row skip the findViewById
            // lookups. Listeners are set again on every bind, so they always refer to the current
            // item.
            if (convertView == null) {
                finishedViewHolder = new FinishedViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_list_download_finish, null);
                finishedViewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                finishedViewHolder.size = (TextView) convertView.findViewById(R.id.tv_size);
                finishedViewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                finishedViewHolder.questionNum = (TextView) convertView.findViewById(R.id.tv_q_num);
                finishedViewHolder.deleteIcon = (TextView) convertView.findViewById(R.id.icon_delete);
                finishedViewHolder.deleteIcon.setTypeface(iconTypeface);
                finishedViewHolder.playLayout= (RelativeLayout) convertView.findViewById(R.id.layout_play);
                finishedViewHolder.exerciseButton= (Button) convertView.findViewById(R.id.btn_exercise);
                convertView.setTag(finishedViewHolder);
            } else {
                finishedViewHolder = (FinishedViewHolder) convertView.getTag();
            }

            final DownloadInfo item = getItem(position);
            // The title view shows the local path, not the item's title, because the title field
            // is read as a deadline further down.
            finishedViewHolder.title.setText(item.getLocalPath());

            // Converts bytes to megabytes and rounds half-up to two decimals. For example,
            // 1,500,000 bytes gives 1.4305… MB, shown as "1.43M".
            double temp = item.getFileSize() / 1024.0 / 1024.0;
            BigDecimal b1 = new BigDecimal(temp);
            // The duration is stored as text. It is parsed as a float and truncated, so "125.7"
            // becomes 125 before formatDuration.
            int durationFloat = (int) Float.parseFloat(item.getDuration());

            //设置大小和时长
            double f1 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            finishedViewHolder.size.setText("大小：" + f1 + "M");
            finishedViewHolder.time.setText("时长："+StorageUtils.formatDuration(durationFloat));
            finishedViewHolder.questionNum.setText(item.getQuality()+"题");
            // Deletion happens only when the SDK returns a downloader for this vid and state. The
            // video files are removed first, then the stored record, and refreshList then rebuilds
            // both lists from storage.
            finishedViewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(item.getVid(), item.getState());
                    if (downloader != null) {
                        downloader.deleteVideo(item.getVid(), item.getState());
                        downloadManager.deleteFinished(item);
                        refreshList();
                        notifyDataSetChanged();
                    }
                }
            });
            finishedViewHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title field is used as an expiry deadline. A null value or an empty
                    // string plays without any check; any other value is parsed as a date and
                    // compared with the current time.
                    String deadline=item.getTitle();

                    if(deadline!=null){
                        Log.i("deadline",deadline);
                        if(item.getTitle().equals("")){
                            String vid = item.getVid();
                            String title = item.getLocalPath();
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", title);
                            bundle.putString("Vid", vid);
                            bundle.putBoolean("canSelectBitrate", false);
                            Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            // The current time is formatted and parsed again so that both Dates go
                            // through the same Date(String) parsing at one-second precision.
                            SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String date    =    sDateFormat.format(new    java.util.Date());

                            // Hyphens become slashes so that a hyphen-separated deadline matches
                            // the slash-separated form that Date(String) parses.
                            String deadline1= item.getTitle().replaceAll("-","/");
                            Date startDate=new Date(deadline1);
                            Date endDate=new Date(date);
                            // A positive difference means the deadline is still in the future. A
                            // difference of zero or less counts as expired and shows the
                            // repurchase toast.
                            long temp = startDate.getTime() - endDate.getTime();
                            if(temp>0){
                                String vid = item.getVid();
                                String title = item.getLocalPath();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", title);
                                bundle.putString("Vid", vid);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Toast.makeText(DownloadListActivity.this, "您此课程已过期，请购买后重新下载", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else{
                        Log.i("deadline","不过期");
                        String vid = item.getVid();
                        String title = item.getLocalPath();
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", title);
                        bundle.putString("Vid", vid);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            // Uses the same deadline check as the play area and opens the same VideoFullActivity
            // with the same extras.
            finishedViewHolder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String deadline=item.getTitle();

                    if(deadline!=null){
                        Log.i("deadline",deadline);
                        if(item.getTitle().equals("")){
                            String vid = item.getVid();
                            String title = item.getLocalPath();
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", title);
                            bundle.putString("Vid", vid);
                            bundle.putBoolean("canSelectBitrate", false);
                            Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            SimpleDateFormat sDateFormat    =   new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String date    =    sDateFormat.format(new    java.util.Date());

                            String deadline1= item.getTitle().replaceAll("-","/");
                            Date startDate=new Date(deadline1);
                            Date endDate=new Date(date);
                            long temp = startDate.getTime() - endDate.getTime();
                            if(temp>0){
                                String vid = item.getVid();
                                String title = item.getLocalPath();
                                Bundle bundle = new Bundle();
                                bundle.putString("Title", title);
                                bundle.putString("Vid", vid);
                                bundle.putBoolean("canSelectBitrate", false);
                                Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }else{
                                Toast.makeText(DownloadListActivity.this, "您此课程已过期，请购买后重新下载", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else{
                        Log.i("deadline","不过期");
                        String vid = item.getVid();
                        String title = item.getLocalPath();
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", title);
                        bundle.putString("Vid", vid);
                        bundle.putBoolean("canSelectBitrate", false);
                        Intent intent = new Intent(DownloadListActivity.this, VideoFullActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        private class FinishedViewHolder {
            TextView title, time,questionNum,size,deleteIcon;
            Button exerciseButton;
            RelativeLayout playLayout;
        }

    }

    /**
     * 下载中的课程Adapter
     */
    private class DownloadingAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's downloadingList. Deleting a row removes the entry
         * from both.
         */
        private LinkedList<DownloadInfo> items = null;
        private Context context = null;
        private LayoutInflater inflater = null;
        /**
         * Only the holder from the most recent getView call is kept here; each row's own holder
         * lives in its view's tag.
         */
        private DownloadingViewHolder holder = null;
        /**
         * These four lists run parallel to items and hold one slot per position. The handler and
         * the toggle listener look up a row's views and its running flag by index.
         */
        private LinkedList<ProgressBar> progressBars = null;
        private LinkedList<TextView> rateViews= null;
        private LinkedList<Boolean> downloadingFlags= null;
        private LinkedList<Button> buttons= null;
        /**
         * Built without an explicit Looper, so it uses the looper of the thread that creates the
         * adapter. That thread is the UI thread here, so handleMessage can touch views.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 carries the list position captured in attachProgressListeners. It indexes
                // progressBars, buttons, rateViews and downloadingFlags, which hold one slot per
                // item, set when that item's row is bound.
                int position = msg.arg1;
                // Message codes are 1 for progress, 2 for success and 3 for failure, matching the
                // listener callbacks in attachProgressListeners.
                switch(msg.what){
                    case 1:
                        Log.i("size",""+progressBars.size());
                        Log.i("position",""+position);
                        long downloaded = msg.getData().getLong("downloaded");
                        long totalSize = msg.getData().getLong("total");
                        // Integer percent. For example, 3,000,000 of 12,000,000 bytes gives 25.
                        long progress = downloaded * 100 / totalSize;
                        progressBars.get(position).setProgress((int) progress);
                        Button button1=buttons.get(position);
                        button1.setEnabled(true);
                        button1.setText("暂停");
                        // Marks the row as running, so the next tap on its button stops the
                        // download instead of starting it.
                        downloadingFlags.set(position,true);
                        rateViews.get(position).setText(progress+"%");
                        break;
                    case 2:
                        Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        // Moves the record from the downloading store to the finished store, then
                        // refreshList reloads both lists and builds new adapters.
                        downloadManager.deleteDownloading(downloadingList.get(position));
                        downloadManager.addFinished(downloadingList.get(position));
                        refreshList();
                        Button button2=buttons.get(position);
                        button2.setEnabled(true);
                        button2.setText("开始");
                        downloadingFlags.set(position,false);
                        break;
                    case 3:
                        // The failure reason's type comes in msg.obj.
                        String error = String.valueOf(msg.obj);
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        Button button3=buttons.get(position);
                        button3.setEnabled(true);
                        button3.setText("开始");
                        downloadingFlags.set(position,false);
                        break;
                    default:
                        break;
                }

            }
        };

        /**
         * Every slot list gets one entry per item before any listener is attached, so a message
         * that arrives early still finds an index to set.
         */
        public DownloadingAdapter(Context context, LinkedList<DownloadInfo> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            progressBars = new LinkedList<>();
            rateViews= new LinkedList<>();
            buttons = new LinkedList<>();
            downloadingFlags = new LinkedList<>();
            // For example, 3 items give 3 null view slots and 3 false flags in each list.
            for (int i = 0; i < items.size(); i++) {
                progressBars.addLast(null);
                rateViews.addLast(null);
                buttons.addLast(null);
                downloadingFlags.addLast(false);
            }
            attachProgressListeners();
        }

        /**
         * 给每个条目绑定一个下载监听器，以确保每个条目下载进度的实时更新
         */
        private void attachProgressListeners() {
            for (int i = 0; i < items.size(); i++) {
                final DownloadInfo item = items.get(i);
                final int position = i;
                PolyvDownloader videoDownloader =
                        PolyvDownloaderManager.getPolyvDownloader(item.getVid(), item.getState());
                // Sets this adapter's listener on the item's downloader, so callbacks reach the
                // adapter that is current when refreshList last ran.
                videoDownloader.setPolyvDownloadProressListener(
                        new PolyvDownloadProgressListener() {
                            @Override
                            public void onDownload(long current, long total) {
                                // The callback does not touch views. It packs the byte counts into
                                // a Message so the handler can apply them on its own thread.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.arg1 = position;
                                Bundle bundle = new Bundle();
                                bundle.putLong("downloaded", current);
                                bundle.putLong("total", total);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                //保存下载进度
                                long progress=current*100/total;
                                downloadManager.updateProgress(item, (int) progress, total);
                            }

                            @Override
                            public void onDownloadSuccess() {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.arg1 = position;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onDownloadFail(PolyvDownloaderErrorReason errorReason) {
                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = position;
                                // Only the reason's type is sent; the handler turns it into text
                                // with String.valueOf for the toast.
                                msg.obj = errorReason.getType();
                                handler.sendMessage(msg);
                            }
                        });
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change when an earlier row is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view. Otherwise the holder is
            // taken from the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_list_downloading, null);
                holder = new DownloadingViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.deleteIcon = (TextView) convertView.findViewById(R.id.icon_delete);
                holder.deleteIcon.setTypeface(iconTypeface);
                holder.time= (TextView) convertView.findViewById(R.id.tv_time);
                holder.progressBar= (ProgressBar) convertView.findViewById(R.id.progress_download);
                holder.downloadButton= (Button) convertView.findViewById(R.id.btn_download);
                holder.questionNum= (TextView) convertView.findViewById(R.id.tv_q_num);
                holder.size= (TextView) convertView.findViewById(R.id.tv_size);
                holder.rate= (TextView) convertView.findViewById(R.id.tv_rate);
                convertView.setTag(holder);
            } else {
                holder = (DownloadingViewHolder) convertView.getTag();
            }
            // The row's views are kept at the item's position, where the handler looks them up.
            progressBars.set(position, holder.progressBar);
            buttons.set(position, holder.downloadButton);
            rateViews.set(position, holder.rate);
            //设置时长
            int durationFloat = (int) Float.parseFloat(items.get(position).getDuration());
            long size=items.get(position).getFileSize();
            long progress=items.get(position).getProgress();

            Log.i("title",""+items.get(position).getLocalPath());
            holder.title.setText(items.get(position).getLocalPath());
            holder.time.setText("时长："+StorageUtils.formatDuration(durationFloat));
            holder.size.setText("大小：" + StorageUtils.formatSize(size));
            // Shows the progress saved in the record until the first progress callback for this
            // row arrives.
            holder.progressBar.setProgress((int) progress);
            holder.progressBar.setMax(100);
            holder.rate.setText(progress+"%");
            holder.downloadButton.setText("播放");
            holder.questionNum.setText(items.get(position).getQuality()+"题");
            // The button label comes from the SDK downloader's own running state, not from
            // downloadingFlags.
            boolean isDownloading = PolyvDownloaderManager.getPolyvDownloader(items.get(position).getVid(),
                    items.get(position).getState()).isDownloading();
            if (isDownloading) {
                holder.downloadButton.setText("暂停");
            } else {
                holder.downloadButton.setText("开始");
            }
            // A new listener is made on each bind, so the captured vid, state and position always
            // match the current item at this index.
            holder.downloadButton.setOnClickListener(new ToggleClickListener(items.get(position).getVid(),items.get(position).getState(), position));
            holder.deleteIcon.setOnClickListener(new DeleteClickListener(items.get(position), position));
            return convertView;
        }

        /**
         * Removes one in-progress download. The row's position is captured when the row is bound
         * and used to remove the matching slot from each parallel list.
         */
        class DeleteClickListener implements View.OnClickListener{
            private DownloadInfo item;
            int position;
            public DeleteClickListener(DownloadInfo item, int position) {
                this.item = item;
                this.position = position;
            }
            @Override
            public void onClick(View v) {
                // Uses the downloader returned by clearPolyvDownload. If it is null, nothing is
                // deleted and the list is left unchanged.
                PolyvDownloader videoDownloader = PolyvDownloaderManager.clearPolyvDownload(item.getVid(), item.getState());
                Log.i("doenloader",""+videoDownloader);
                if (videoDownloader != null) {
                    videoDownloader.deleteVideo(item.getVid(), item.getState());
                    downloadManager.deleteDownloading(item);
                    // The item and its per-row slots are removed at the same index to keep the
                    // lists aligned. The position is the one captured when the row was bound.
                    items.remove(position);
                    downloadingFlags.remove(position);
                    progressBars.remove(position);
                    rateViews.remove(position);
                    buttons.remove(position);
                    // Later items have shifted down by one, so the listeners are attached again to
                    // carry the new indexes. notifyDataSetChanged then rebinds the rows, which
                    // fills the view slots again.
                    attachProgressListeners();
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Starts or stops one download based on this adapter's flag for the row. The button text
         * changes at once, before any progress callback arrives.
         */
        class ToggleClickListener implements View.OnClickListener {
            private final String vid;
            private final int state;
            private final int position;

            public ToggleClickListener(String vid, int state, int position) {
                this.vid = vid;
                this.state = state;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Flags start as false, so the first tap on a row always starts its download.
                boolean downloading = downloadingFlags.get(position);
                if (!downloading) {
                    ((TextView)v).setText("暂停");
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, state);
                    if (downloader != null) {
                        downloader.start();
                    }
                    // The flag is set to true even when no downloader was found, so the next tap
                    // takes the stop branch.
                    downloadingFlags.set(position, !downloading);
                } else {
                    ((TextView)v).setText("开始");
                    PolyvDownloader downloader = PolyvDownloaderManager.getPolyvDownloader(vid, state);
                    if (downloader != null) {
                        downloader.stop();
                    }
                    // The flag is always true when this branch is reached, so this sets it back to
                    // false.
                    downloadingFlags.set(position, downloading ? false : true);
                }
            }
        }

        /**
         * Holds the row's views so a recycled row can be bound without new lookups; getView also
         * copies three of them into the parallel lists.
         */
        class DownloadingViewHolder {
            TextView title, deleteIcon,time,questionNum,size,rate;
            ProgressBar progressBar;
            Button downloadButton;
        }
    }
}
