/*
 * Shows each mounted storage volume in a list with its name, total and free space and a usage bar,
 * and lets the user pick where downloaded videos go. Tapping a row writes the volume's path and id
 * to the "Storage" preferences and points the PolyvSDKClient download folder at a subfolder of
 * that path. Until the first tap, the check mark follows the StorageId saved earlier. After a tap,
 * the mark follows the adapter's selected position instead. The count field, shared by the click
 * handler and StorageAdapter.getView, decides which of these two rules applies.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.StorageUtils;
import com.easefun.polyvsdk.PolyvSDKClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;

public class SetDownloadPath extends OldBaseActivity {
    /**
     * Icon font loaded from assets. The back button's TextView needs it to draw its glyph.
     */
    private Typeface iconTypeface;
    private TextView tvIconBack, tvTitle;
    /**
     * Volumes from StorageUtils.getMountedVolumes. The adapter and the click handler both index
     * into this same list, so a list position maps straight to a volume.
     */
    private List<StorageUtils.StorageVolumeInfo> storageList;
    private ListView listView;
    private StorageAdapter adapter;
    /**
     * Volume id read from preferences once in onCreate. Only getView reads it, and only while
     * count is still 0.
     */
    private int StorageId;
    /**
     * Counts row taps. A value above zero tells getView to mark selectedPosition instead of the
     * saved StorageId.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepath);
        PushAgent.getInstance(this).onAppStart();
        SharedPreferences prefs = getSharedPreferences("Storage", Context.MODE_PRIVATE);
        // With nothing saved yet, the id defaults to 0, so the mark lands on whichever volume
        // reports mStorageId 0.
        StorageId = prefs.getInt("StorageId", 0);

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        tvIconBack = (TextView) findViewById(R.id.icon_back);
        tvIconBack.setTypeface(iconTypeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改下载路径");

        tvIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.listView_storage);
        storageList = StorageUtils.getMountedVolumes(this);

        adapter = new StorageAdapter(this, storageList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                // These locals shadow the StorageId field, so the field keeps its onCreate value.
                // That is why count is needed to switch getView over to the tapped position.
                String path = storageList.get(position).mPath;
                int StorageId = storageList.get(position).mStorageId;
                SharedPreferences prefs = getSharedPreferences("Storage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("path", path);
                editor.putInt("StorageId", StorageId);
                // commit() writes synchronously, so the new path and id are on disk before the SDK
                // folder changes.
                editor.commit();

                // Example: a volume at /storage/sdcard1 gives /storage/sdcard1/cjkt/VideoDownload.
                PolyvSDKClient.getInstance().setDownloadDir(new File(path + "/cjkt/VideoDownload"));

                count++;
                // This line must come after count++. The redraw it may trigger then already takes
                // the count > 0 branch.
                adapter.setSelectedPosition(position);
            }
        });

    }

    private class StorageAdapter extends ArrayAdapter<StorageUtils.StorageVolumeInfo> {
        /**
         * Starts at 100. Any tapped position below 100 differs from it, so the first tap always
         * triggers a redraw.
         */
        private int selectedPosition = 100;

        public void setSelectedPosition(int position) {
            // Tapping the row that is already selected skips notifyDataSetChanged and leaves the
            // list as it is.
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        public StorageAdapter(Context context, List<StorageUtils.StorageVolumeInfo> data) {
            // Resource id 0 is passed because getView inflates its own row layout and never uses
            // the default one.
            super(context, 0, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder as a tag, so findViewById runs only
            // when a row is inflated for the first time.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_storage, null);
                holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
                holder.TotalSizeTV = (TextView) convertView.findViewById(R.id.tv_TotalSize);
                holder.AvaliableSizeTV = (TextView) convertView.findViewById(R.id.tv_AvaliableSize);
                holder.pbSize = (ProgressBar) convertView.findViewById(R.id.progressBar_size);
                holder.markImage = (ImageView) convertView.findViewById(R.id.image_mark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameTV.setText(getItem(position).mDescription);
            holder.TotalSizeTV.setText("总容量：" + getItem(position).To);
            holder.AvaliableSizeTV.setText("可用容量：" + getItem(position).av);
            // Each row takes exactly one of the two mark images, so a recycled row never keeps a
            // stale check.
            if (count > 0) {
                if (selectedPosition == position) {
                    holder.markImage.setImageResource(R.drawable.geren_true);
                } else {
                    holder.markImage.setImageResource(R.drawable.geren_false);
                }
            } else  {
                if (StorageId == getItem(position).mStorageId) {
                    holder.markImage.setImageResource(R.drawable.geren_true);
                } else {
                    holder.markImage.setImageResource(R.drawable.geren_false);
                }
            }
            // Bytes become MB by two divisions by 1024. Example: 34359738368 total bytes gives
            // 32768, and 8589934592 free bytes gives 8192, so used is 32768 − 8192 = 24576.
            long TotalSizeMB = getItem(position).Totalsize / 1024 / 1024;
            long UsedSizeMB = TotalSizeMB - getItem(position).availablesize / 1024 / 1024;
            // The bar's max is the total in MB and its progress is the used MB. In the example
            // above the bar shows 24576 of 32768, three quarters full.
            holder.pbSize.setMax((int) TotalSizeMB);
            holder.pbSize.setProgress((int) UsedSizeMB);

            return convertView;
        }

        private class ViewHolder {
            TextView nameTV, TotalSizeTV, AvaliableSizeTV;
            ProgressBar pbSize;
            ImageView markImage;
        }
    }

    @Override
    public void onResume() {
        // The same page name goes to onPageStart here and to onPageEnd in onPause, so the
        // analytics SDK can pair the two calls.
        MobclickAgent.onPageStart("设置下载路径页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("设置下载路径页面");
        super.onPause();
    }
}
