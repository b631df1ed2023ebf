/*
 * Lists VideoItem entries as single-line rows, showing each item's desc text in the left-aligned
 * title layout; there is no selection state.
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

public class SubjectAdapter extends ArrayAdapter<VideoItem> {
    public SubjectAdapter(Context context, List<VideoItem> subjects) {
        super(context, 0, subjects);
    }

    private class SubjectHolder {
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectHolder holder;
        if (convertView == null) {
            holder = new SubjectHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            // Stores the holder on the row so recycled views skip the view lookup.
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }

        VideoItem item = getItem(position);
        // Only desc is bound, so other VideoItem fields do not appear in this list.
        holder.name.setText(item.desc);
        return convertView;
    }
}
