/*
 * Lists watched videos with their cover, title, watched position against total length, and the
 * time watching ended. Items come in through the constructor, and each bind formats the values of
 * one VideoHistoryData.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.VideoHistoryData;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 视频的观看记录适配器
 */
public class RvVideoHistoryAdapter extends BaseRecyclerAdapter<VideoHistoryData, RvVideoHistoryAdapter.ViewHolder> {

    public RvVideoHistoryAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_video_history, parent, false);
        return new ViewHolder(view);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoHistoryData data = items.get(position);
        /**
         * 封面图片加载
         */
        imageLoader.load(data.getPic_url(), holder.iv);
        holder.tvTitle.setText(data.getTitle());
        //观看进度
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        holder.tvPosition.setText(sdf.format(data.getPosition() * 1000L) + "/" + sdf.format(data.getTimelen() * 1000L));

        // End_time is read as epoch seconds and shown as date plus hours and minutes in the
        // device's default time zone.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.tvTime.setText(time.format(data.getEnd_time() * 1000L));


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_position)
        TextView tvPosition;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
