/*
 * Shows each VideoItem's title in a single-line row. Rows are reused through a holder stored as
 * the view tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import app.model.VideoItem;

import java.util.List;

/**
 * Bitrate names for the download dialog; each name sits in the item's title.
 */
public class BitRateAdapter extends ArrayAdapter<VideoItem> {

    public BitRateAdapter(Context context, List<VideoItem> bitRates) {
        // Resource id 0 is passed because getView inflates its rows itself, so ArrayAdapter's own
        // inflation is never used.
        super(context, 0, bitRates);
    }

    private class BitRateHolder {
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BitRateHolder holder;
        if (convertView == null) {
            holder = new BitRateHolder();
            // Inflated with a null parent, so the root layout params from the row XML are not
            // applied to the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (BitRateHolder) convertView.getTag();
        }
        holder.name.setText(getItem(position).title);
        return convertView;
    }
}
