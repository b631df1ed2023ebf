/*
 * Binds VideoItem fields to grid tiles through a holder kept as the view tag. setSelectedIndex
 * stores an index and redraws every tile. The tile at that position gets a blue title and the rest
 * dark grey, and the finished mark depends on isComplete.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valrira.student.R;

import app.model.VideoItem;

import java.util.List;

/**
 * The videos of a course as tiles (cover, title, a mark when finished); the selected tile's title
 * is blue. An index outside the list selects none.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoItem> videos;
    /**
     * -1 at start, so no tile is selected until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setSelectedIndex(int selectedIndex) {
        // There is no check against the list size; for example, 20 in a 12-item list matches no
        // position, so every title stays grey.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class VideoHolder {
        ImageView cover;
        TextView title;
        TextView complete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder holder;
        if (convertView == null) {
            holder = new VideoHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_video, parent, false);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_video_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.complete = (TextView) convertView.findViewById(R.id.tv_video_complete);
            convertView.setTag(holder);
        } else {
            holder = (VideoHolder) convertView.getTag();
        }
        VideoItem video = videos.get(position);
        holder.title.setText(video.title);
        // Set on every bind, so a recycled tile loses the blue of an earlier selection.
        holder.title.setTextColor(position == selectedIndex ? 0xFF1997EB : 0xFF333333);
        // Only the value 1 counts as finished; 0 or any other number hides the mark.
        holder.complete.setVisibility(video.isComplete == 1 ? View.VISIBLE : View.GONE);
        // Picasso rejects an empty path, so a video without a cover keeps the placeholder.
        if (video.imageUrl != null && video.imageUrl.length() > 0) {
            Picasso.with(context).load(video.imageUrl).placeholder(R.mipmap.default_img).into(holder.cover);
        } else {
            // Setting the placeholder directly also clears a cover a recycled tile carried from
            // its previous video.
            holder.cover.setImageResource(R.mipmap.default_img);
        }
        return convertView;
    }
}
