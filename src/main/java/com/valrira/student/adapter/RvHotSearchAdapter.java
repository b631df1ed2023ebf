/*
 * Shows a list of hot-search strings, one per row, using the list passed to the constructor and
 * handed to the base adapter. Each row's text view is found by ButterKnife when the holder is
 * created, then set from items at the bound position.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

public class RvHotSearchAdapter extends BaseRecyclerAdapter<String, RvHotSearchAdapter.ViewHolder> {

    public RvHotSearchAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_hotsearch, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The raw list element is cast at bind time, so every entry must be a String or binding
        // throws ClassCastException.
        holder.tvBtn.setText((String) items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tv_btn)
        TextView tvBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
