/*
 * Keeps list items in its own list and reports their count to BaseMultiTypeAdapter through
 * getAdapterItemCount. Items are only appended by addData or emptied by clearData, and each of
 * these refreshes the whole list.
 */
package com.valrira.student.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import recyclerview.BaseMultiTypeAdapter;

/**
 * A load-more list adapter (see BaseMultiTypeAdapter) that holds its own list of items.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseMultiTypeAdapter<VH> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * getData and getDataList both return this same list, so callers that change it directly must
     * refresh the adapter themselves.
     */
    private List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    public void addData(List<T> list) {
        // A null list adds nothing but still triggers a full refresh.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }
}
