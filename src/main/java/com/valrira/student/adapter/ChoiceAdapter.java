/*
 * Shows each map's "resultchoose" value as a text row and highlights at most one row, the index
 * held in selectedPosition. Taps and long presses on a row are turned into adapter positions
 * through the RecyclerView given to the constructor. They are then passed to the
 * ChoiceItemListener set with setOnItemClickListener. Nothing here moves the highlight on a tap,
 * so the highlight only changes when setSelectedPosition is called.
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

public class ChoiceAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater = null;
    private ChoiceItemListener listener;
    private List<Map<String,String>> items;
    private RecyclerView recyclerView = null;
    /**
     * Starts at -1, which no row position equals, so no row is highlighted until a real index is
     * passed in.
     */
    private int selectedPosition=-1;//当前选中的item
    /**
     * 传递当前选中的position到适配器
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // An unchanged position returns early and skips a full rebind; passing -1 clears the
        // highlight.
        if (position==selectedPosition)
            return;
        selectedPosition = position;
        // Every visible row is rebound, so the old highlighted row is redrawn plain and the new
        // one is styled.
        notifyDataSetChanged();
    }
    /**
     * The caller's list is kept by reference; a null list gives zero rows through getItemCount.
     */
    public ChoiceAdapter(Context context, List<Map<String,String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root's layout params, which is why the next
        // line sets wrap-content params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ChoiceAdapter.ChoiceViewHolder rvh = new ChoiceAdapter.ChoiceViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceAdapter.ChoiceViewHolder rvh = (ChoiceAdapter.ChoiceViewHolder) holder;
        rvh.textView.setText(items.get(position).get("resultchoose"));
        // Both branches set the background and text colour because holders are reused; without the
        // else branch, a recycled row would keep the highlighted style.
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
        // A missing "_id" throws NullPointerException at toString, and a non-numeric value throws
        // NumberFormatException.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    public void setOnItemClickListener(ChoiceItemListener listener) {
        this.listener = listener;
    }

    class ChoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView textView;

        public ChoiceViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The index comes from the RecyclerView, and it is RecyclerView.NO_POSITION (-1)
                // when the view is not tied to an adapter item.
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
            // With no listener, the long press is not consumed.
            return false;
        }
    }

    /**
     * position is the adapter index, and the onItemLongClick result decides whether the long press
     * is consumed.
     */
    public interface ChoiceItemListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }


}
