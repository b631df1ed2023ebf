/*
 * Shows each map as "title(count)" in a text row and highlights at most one row, the one at
 * selectedPosition. For example, title "Math" with count "3" shows "Math(3)". Taps and long
 * presses are mapped to adapter positions through the constructor's RecyclerView and passed to the
 * TitleCountItemListener. The highlight moves only through setSelectedPosition.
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

public class TitleCountAdapter extends RecyclerView.Adapter {
    private final static String TAG = MyRecyclerViewCourseAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater = null;
    private TitleCountItemListener listener;
    private List<Map<String,String>> items;
    private RecyclerView recyclerView = null;
    /**
     * Starting at -1 means no row matches, so none is highlighted.
     */
    private int selectedPosition=-1;//当前选中的item
    /**
     * 传递当前选中的position到适配器
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // An unchanged index is ignored to avoid a needless rebind; -1 clears the selection.
        if (position==selectedPosition)
            return;
        selectedPosition = position;
        // The full rebind restyles both the old and the new selected row.
        notifyDataSetChanged();
    }
    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public TitleCountAdapter(Context context, List<Map<String,String>> items, RecyclerView recyclerView) {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so explicit wrap-content params stand in for the
        // lost XML ones.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TitleCountAdapter.TitleCountViewHolder rvh = new TitleCountAdapter.TitleCountViewHolder(view);
        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleCountAdapter.TitleCountViewHolder rvh = (TitleCountAdapter.TitleCountViewHolder) holder;
        // A missing key prints as "null", e.g. "Math(null)" when "count" is absent.
        rvh.textView.setText(items.get(position).get("title")+"("+items.get(position).get("count")+")");
        // Both the selected and unselected styles are set because recycled holders keep whatever
        // style they last had.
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
        // Requires a numeric "_id"; a missing or non-numeric value throws.
        long aa=Long.parseLong(items.get(position).get("_id").toString());
        return aa;
    }

    public void setOnItemClickListener(TitleCountItemListener listener) {
        this.listener = listener;
    }

    class TitleCountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public TextView textView;

        public TitleCountViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView_myCourse_version);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is NO_POSITION (-1) when the view is not attached to an adapter
                // item.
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
            // A long press with no listener is left unconsumed.
            return false;
        }
    }

    /**
     * position is the adapter index, and onItemLongClick reports whether the press was handled.
     */
    public interface TitleCountItemListener {
        void onItemClick(View v, int position);

        boolean onItemLongClick(View v, int position);
    }


}
