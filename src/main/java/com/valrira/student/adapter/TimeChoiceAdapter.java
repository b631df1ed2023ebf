/*
 * Shows each map's "timechoose" value in a text row, highlighting at most one row, the index kept
 * in selectedPosition. Taps and long presses are converted to adapter positions by the
 * RecyclerView passed to the constructor. They are then forwarded to the TimeChoiceItemListener
 * set with setOnItemClickListener. Tapping never moves the highlight by itself; the caller must
 * call setSelectedPosition.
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

public class TimeChoiceAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater = null;
    private TimeChoiceItemListener listener;
    private List<Map<String,String>> items;
    private RecyclerView recyclerView = null;
    /**
     * -1 is no valid index, so nothing is highlighted at first.
     */
    private int selectedPosition=-1;//当前选中的item
    /**
     * 传递当前选中的position到适配器
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // The same position again returns early without a rebind; -1 removes the highlight.
        if (position==selectedPosition)
            return;
        selectedPosition = position;
        // Every row is rebound, so the old selection is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    /**
     * The caller's list is stored as is; null yields zero rows.
     */
    public TimeChoiceAdapter(Context context, List<Map<String,String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation without a parent loses the root's layout params, so wrap-content params are
        // set explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TimeChoiceAdapter.TimeChoiceViewHolder rvh = new TimeChoiceAdapter.TimeChoiceViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimeChoiceAdapter.TimeChoiceViewHolder rvh = (TimeChoiceAdapter.TimeChoiceViewHolder) holder;
        rvh.textView.setText(items.get(position).get("timechoose"));
        // The highlight and the plain style are both applied in full, since a reused holder may
        // still show the other style.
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
        // "_id" must be present and numeric; otherwise NullPointerException or
        // NumberFormatException is thrown.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    public void setOnItemClickListener(TimeChoiceItemListener listener) {
        this.listener = listener;
    }

    class TimeChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView textView;

        public TimeChoiceViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Uses the RecyclerView's view-to-position lookup, which yields NO_POSITION (-1)
                // for a view not bound to an item.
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
            // No listener means the long press stays unhandled.
            return false;
        }
    }

    /**
     * The long-click return value tells the view whether the press was consumed.
     */
    public interface TimeChoiceItemListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }


}
