/*
 * Lists search suggestions, showing the title of each SearchActivity.SearchResult in one row. The
 * item list comes in through the constructor and is kept in the base adapter.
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
import com.valrira.student.activity.SearchActivity;
import com.valrira.student.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 搜索建议列表适配器
 */
public class RvSearchSuggestAdapter extends BaseRecyclerAdapter<SearchActivity.SearchResult, RvSearchSuggestAdapter.ViewHolder> {

    public RvSearchSuggestAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's layout_ attributes in the item XML are not applied as
        // layout params.
        View view = inflater.inflate(R.layout.item_search_suggest,null,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position must lie within items; only the title of the result is shown.
        SearchActivity.SearchResult result= items.get(position);
        holder.title.setText(result.getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
