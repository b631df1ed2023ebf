/*
 * Shows each map's "time" value as a text row and highlights at most one row, the index kept in
 * selectedPosition. A tap or long press on a row is mapped to its adapter position by the
 * RecyclerView passed to the constructor. That position is then handed to the
 * StatisticsTimeItemListener set with setOnItemClickListener. Taps never change the highlight
 * themselves; only setSelectedPosition does.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.student.R;

import java.util.List;
import java.util.Map;

public class StatisticsTimeAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater = null;
    private StatisticsTimeItemListener listener;
    private List<Map<String,String>> items;
    private RecyclerView recyclerView = null;
    /**
     * -1 equals no row index, so every row draws unselected until a position is set.
     */
    private int selectedPosition=-1;//当前选中的item
    /**
     * 传递当前选中的position到适配器
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Repeating the current position does nothing; -1 clears the selection.
        if (position==selectedPosition)
            return;
        selectedPosition = position;
        // A full rebind redraws the previously selected row plain as well as the new one.
        notifyDataSetChanged();
    }
    /**
     * The list is stored by reference, not copied; a null list means zero rows.
     */
    public StatisticsTimeAdapter(Context context, List<Map<String,String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is null when inflating, so the root's XML layout params are lost and replaced
        // on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview_statisticstime, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        StatisticsTimeAdapter.StatisticsTimeViewHolder rvh = new StatisticsTimeAdapter.StatisticsTimeViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StatisticsTimeAdapter.StatisticsTimeViewHolder rvh = (StatisticsTimeAdapter.StatisticsTimeViewHolder) holder;
        rvh.textView.setText(items.get(position).get("time"));
        // Because holders are recycled, each bind sets the background and colour in both cases, so
        // a row selected earlier cannot keep the highlight.
        if (selectedPosition==position) {//设置选中item
            rvh.textView.setBackgroundResource(R.drawable.chose_shape_a);
            rvh.textView.setTextColor(Color.rgb(255,255,255));

        }else{
            rvh.textView.setBackgroundResource(R.color.white);
            rvh.textView.setTextColor(Color.rgb(93,93,93));

        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Throws NullPointerException for a missing "_id" and NumberFormatException for a
        // non-numeric one.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    public void setOnItemClickListener(StatisticsTimeAdapter.StatisticsTimeItemListener listener) {
        this.listener = listener;
    }

    class StatisticsTimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView textView;

        public StatisticsTimeViewHolder(View view) {
            super(view);
            // The layout must contain a TextView with this id, or textView stays null and the
            // first setText throws.
            textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The RecyclerView resolves the position, which is NO_POSITION (-1) if the view is
                // no longer linked to an item.
                int position = recyclerView.getChildAdapterPosition(v);
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // False leaves the long press unconsumed when no listener is set.
            return false;
        }
    }

    /**
     * The listener's long-click result is returned to the view as whether the press was handled.
     */
    public interface StatisticsTimeItemListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }


}
