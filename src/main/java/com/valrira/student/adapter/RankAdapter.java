/*
 * Builds on BaseRecyclerAdapter, using its inflater, imageLoader and items list. While myBean is
 * set, the row count grows by one: position 0 shows the user's own figures, and each later
 * position reads items at position minus one. While myBean is null, positions map straight onto
 * items. type affects only the user's row; list rows always show their own rank and credits.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvimex.libhttp.model.RankBean;
import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;

/**
 * Credit rank list of the rank screen. Once the user's own rank is set, row 0 shows it (weekly
 * figures for type 0, totals for type 1) and the list rows follow from row 1.
 */
public class RankAdapter extends BaseRecyclerAdapter<RankBean.RankDataBean, RankAdapter.ViewHolder> {
    /**
     * 0 shows weekly rank and credits in the user's row; any other value shows the totals.
     */
    private int type;
    private RankBean.MyBean myBean;

    public RankAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    public void setMyBean(RankBean.MyBean myBean) {
        this.myBean = myBean;
        // A full refresh, because adding or removing the user's row shifts every other position by
        // one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with myBean set give 11 rows; with myBean null they give 10.
        return myBean == null ? super.getItemCount() : super.getItemCount() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (myBean != null && position == 0) {
            // The divider shows only under the user's row, and the other branch hides it again on
            // recycled holders.
            holder.divider.setVisibility(View.VISIBLE);
            imageLoader.loadAvatar(myBean.getAvatar(), holder.ivAvatar);
            holder.tvNick.setText(myBean.getNick());
            if (type == 0) {
                // String.valueOf turns the value into text; an int passed straight to setText
                // would be looked up as a string resource.
                holder.tvRank.setText(String.valueOf(myBean.getWeek_rank()));
                holder.tvCredits.setText(String.valueOf(myBean.getWeek_credits()));
            } else {
                holder.tvRank.setText(String.valueOf(myBean.getRank()));
                holder.tvCredits.setText(String.valueOf(myBean.getCredits()));
            }
        } else {
            // Shifts by one past the user's row; for example, with myBean set, position 3 reads
            // items.get(2).
            RankBean.RankDataBean item = items.get(myBean == null ? position : position - 1);
            holder.divider.setVisibility(View.GONE);
            imageLoader.loadAvatar(item.getAvatar(), holder.ivAvatar);
            holder.tvNick.setText(item.getNick());
            holder.tvRank.setText(item.getRank());
            holder.tvCredits.setText(item.getCredits());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNick;
        TextView tvRank;
        TextView tvCredits;
        View divider;

        ViewHolder(View view) {
            super(view);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_item_rank_avatar);
            tvNick = (TextView) view.findViewById(R.id.tv_item_rank_nick);
            tvRank = (TextView) view.findViewById(R.id.tv_rank);
            tvCredits = (TextView) view.findViewById(R.id.tv_credits);
            divider = view.findViewById(R.id.divider);
        }
    }
}
