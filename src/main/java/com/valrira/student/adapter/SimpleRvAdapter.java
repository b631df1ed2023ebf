/*
 * Shows a list of strings, one per row, in a layout chosen by the caller. The strings come from a
 * List or an array, and each bind puts one of them into the row's text view.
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

/**
 * 通用的Adapter，当Adapter的作用需要更新 String,而且布局只有一个简单的TextView时使用
 */
public class SimpleRvAdapter extends BaseRecyclerAdapter<String, SimpleRvAdapter.ViewHolder>{
    /**
     * Any layout passed here must contain a TextView with id tv, as the holder's binding requires
     * it.
     */
    private int layoutResId;

    public SimpleRvAdapter(Context context, int layoutResId, List<String> data) {
        super(context, data);
        this.layoutResId=layoutResId;
    }
    public SimpleRvAdapter(Context context, int layoutResId, String[] data) {
        super(context);
        // Each array element is added in order, so array order is row order; an empty array gives
        // no rows.
        for (int i=0; i < data.length ; i++) {
            add(data[i]);

        }
        this.layoutResId=layoutResId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(items.get(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
