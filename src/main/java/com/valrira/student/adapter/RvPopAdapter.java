/*
 * Shows a list of strings in a popup and marks one entry as selected by disabling its text view.
 * The constructor hands the strings to the base adapter and keeps the selected index.
 * setSelectedPosition moves that index and rebinds all rows, so the old entry is re-enabled and
 * the new one disabled.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

public class RvPopAdapter extends BaseRecyclerAdapter {

    /**
     * Row index of the selected entry, compared against each position in bindItem.
     */
    private Integer selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public RvPopAdapter(Context context, List<String> data, Integer selectedPosition) {
        super(context, data);
        this.selectedPosition = selectedPosition;

    }

    public ViewHolder createItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_pop, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void bindItem(ViewHolder holder, final int position) {
        String data = (String) dataList.get(position);
        holder.tv.setText(data);

        // Both branches set the enabled state, so a recycled view never keeps the state of the row
        // it showed before; e.g. with selectedPosition 2 only the third row is disabled.
        if (position == selectedPosition) {
            holder.tv.setEnabled(false);
        } else {
            holder.tv.setEnabled(true);
        }

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv)
        TextView tv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
