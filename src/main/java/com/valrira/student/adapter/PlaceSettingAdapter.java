/*
 * Lists regions as single-line rows and colours the selected one. The selection is a region id,
 * given to the constructor and changed by setSelectedPosition. getView compares it with each
 * RegionItem's id, not its list position.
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
import com.valrira.student.activity.PlaceSettingActivity;

import java.util.List;

public class PlaceSettingAdapter extends ArrayAdapter<PlaceSettingActivity.RegionItem> {
    private int selectedPosition;

    public PlaceSettingAdapter(Context context, List<PlaceSettingActivity.RegionItem> regions, int selectedPosition) {
        super(context, 0, regions);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Calls notifyDataSetChanged only when the value differs, so repeated taps on the current
        // region cause no redraw.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    private class PlaceSettingHolder {
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceSettingHolder holder;
        if (convertView == null) {
            holder = new PlaceSettingHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_listview_singletitle_left, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (PlaceSettingHolder) convertView.getTag();
        }

        PlaceSettingActivity.RegionItem item = getItem(position);
        holder.name.setText(item.name);
        //选中状态
        if (selectedPosition == item.id) {
            holder.name.setTextColor(Color.rgb(0,183,238));
        } else {
            holder.name.setTextColor(Color.rgb(51,51,51));
        }
        return convertView;
    }
}
