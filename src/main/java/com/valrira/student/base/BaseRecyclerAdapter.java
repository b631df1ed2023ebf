package com.valrira.student.base;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.valrira.student.util.IconFontLoader;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoaderManager;

/**
 * Base of the RecyclerView adapters: holds the context, an inflater, the image loader, the icon
 * font and one list of items, which items and dataList both name.
 * A list given to the constructor or to setDataList is held as it is, not copied.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * items and dataList are always set together through hold, so both name one list.
     */
    protected List<T> items;
    protected List<T> dataList;
    protected ImageLoaderManager imageLoader;
    protected Typeface typeface;
    protected OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // With a null context, inflater stays null.
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
        imageLoader = ImageLoaderManager.getInstance();
        typeface = IconFontLoader.getIconTypeface();
        // The caller's list itself is held. A null list becomes an empty one, so items is never
        // null.
        hold(items == null ? new ArrayList<T>() : items);
    }

    private void hold(List<T> list) {
        items = list;
        dataList = list;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    /**
     * Replaces the held items with a copy of the given ones. Given the held list itself (filled by
     * the caller), only refreshes.
     */
    public void setData(List<T> list) {
        if (list != items) {
            hold(list == null ? new ArrayList<T>() : new ArrayList<T>(list));
        }
        notifyDataSetChanged();
    }

    /** Holds the given list in place of the current one. */
    public void setDataList(List<T> list) {
        // Unlike setData, this keeps the caller's list. Later add or clear calls here change that
        // list too.
        hold(list == null ? new ArrayList<T>() : list);
        notifyDataSetChanged();
    }

    public void updateData(List<T> list) {
        setDataList(list);
    }

    public void refreshData(List<T> list) {
        setDataList(list);
    }

    public void addData(List<T> list) {
        addAll(list);
    }

    public void addItems(List<T> list) {
        addAll(list);
    }

    public void addAll(List<T> list) {
        if (list != null) {
            // Appends to the held list, which may be the caller's own list from the constructor or
            // setDataList.
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        add(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearData() {
        clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
