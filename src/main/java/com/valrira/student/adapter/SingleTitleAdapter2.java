/*
 * Shows NamedCount entries as single-line rows in the left-aligned title layout and colours one as
 * selected. The selected value comes from the constructor and changes through setSelectedPosition.
 * getView matches it against each item's count, not the row index.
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

import app.model.NamedCount;

import java.util.List;

public class SingleTitleAdapter2 extends ArrayAdapter<NamedCount> {
    private int selectedPosition;

    public SingleTitleAdapter2(Context context, List<NamedCount> namedCounts, int selectedPosition) {
        super(context, 0, namedCounts);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Skips the redraw when the value is unchanged.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    private class SingleTitleHolder {
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleTitleHolder holder;
        if (convertView == null) {
            holder = new SingleTitleHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (SingleTitleHolder) convertView.getTag();
        }

        NamedCount namedCount = getItem(position);
        holder.name.setText(namedCount.name);
        //选中状态
        if (selectedPosition == namedCount.count) {
            holder.name.setTextColor(Color.rgb(0,183,238));
        } else {
            holder.name.setTextColor(Color.rgb(51,51,51));
        }
        return convertView;
    }
}
