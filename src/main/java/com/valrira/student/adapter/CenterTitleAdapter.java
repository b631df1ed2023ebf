/*
 * Backs a list of single-line NamedCount titles with one text view per row, and draws one row in a
 * highlight colour. The caller sets the value to highlight through setSelectedPosition. getView
 * compares that value with each item's count, not its list index, when it picks the colour.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrira.student.R;

import app.model.NamedCount;

import java.util.List;

public class CenterTitleAdapter extends BaseAdapter {
    private List<NamedCount> items;
    private Context context;
    /**
     * Holds the count value to match and starts at 0, so an item whose count is 0 is highlighted
     * until a caller changes it.
     */
    private int selectedPosition = 0;

    public CenterTitleAdapter(Context context,List<NamedCount> items){
        this.context=context;
        this.items=items;
    }
    public void setSelectedPosition(int selectedPosition) {
        // Redraws only on a real change, so setting the same value again does no work.
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    private class CenterTitleHolder{
        TextView name;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CenterTitleHolder holder;
        if(view==null){
            holder=new CenterTitleHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_list_single_center,null);
            holder.name=(TextView)view.findViewById(R.id.tv_name);
            // Keeps the looked-up text view on the row, so recycled rows skip findViewById.
            view.setTag(holder);
        } else {
            holder=(CenterTitleHolder)view.getTag();
        }
        NamedCount item=(NamedCount)getItem(i);
        holder.name.setText(item.name);
        // Both branches set a colour because a recycled row may still carry the highlight of an
        // earlier item.
        if(selectedPosition==item.count){
            holder.name.setTextColor(0xFF1997EB);
        } else {
            holder.name.setTextColor(0xFF515151);
        }
        return view;
    }
}
