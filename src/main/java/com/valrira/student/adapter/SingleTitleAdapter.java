/*
 * Backs a ListView of string labels and draws the label at the selected index in blue and all
 * others in dark grey. setSelected redraws only when the index actually changes. Row views are
 * reused through a holder stored as the view's tag.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrira.student.R;

public class SingleTitleAdapter extends ArrayAdapter<String> {

    private int selected;

    private String[] labels;

    public SingleTitleAdapter(Context context, String[] labels, int selected) {
        // Resource id 0 is passed because getView inflates its own layout, so the base class's
        // default view building is never used.
        super(context, 0, labels);
        this.labels = labels;
        this.selected = selected;
    }

    public void setSelected(int selected) {
        if (selected != this.selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SingleTitleViewHolder holder;
        // A null convertView means no recycled row is available: a new row is inflated and its
        // holder saved with setTag; recycled rows get that holder back from getTag.
        if (convertView == null) {
            holder = new SingleTitleViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            holder.labelText =(TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (SingleTitleViewHolder) convertView.getTag();
        }
        holder.labelText.setText(labels[position]);
        // An index outside the labels, such as -1, highlights no row.
        if (selected == position) {
            holder.labelText.setTextColor(0xFF1997EB);
        } else {
            holder.labelText.setTextColor(Color.rgb(51, 51, 51));
        }
        return convertView;
    }

    private class SingleTitleViewHolder {
        TextView labelText;

    }

}
