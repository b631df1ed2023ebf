/*
 * Shows ranking rows from fourth place on, with credits in bold, a nickname and a round avatar.
 * The row of the user set by setCurrentUserId also gets a border and the credit gap to the rows
 * above and below. Each bind first restores the defaults the holder saved when it was built and
 * then applies the current user's extras, so recycled rows do not keep them. Credits are strings,
 * parsed as integers only for the current user's gaps.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.VideoRankBean;

/**
 *
 * 视频排名榜
 */
public class RvViedoRankAdapter extends BaseRecyclerAdapter<VideoRankBean.RankBean, RvViedoRankAdapter.MyViewHolder>{
    /**
     * Compared with each row's user id; while it is null, no row is marked.
     */
    private String currentUserId;

    public RvViedoRankAdapter(Context context) {
        super(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_vidiorank, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        VideoRankBean.RankBean r = items.get(position);
        String credits = r.getCredits();
        SpannableString ss = new SpannableString(credits);
        //通过AbsoluteSizeSpan设置字体大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, credits.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //通过StyleSpan设置字体样式
        StyleSpan ss2 = new StyleSpan(Typeface.BOLD);
        ss.setSpan(ss2, 0, credits.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // setText replaces the text, so a recycled row does not keep the previous row's credits.
        holder.tvItemViewrankCredits.setText(ss);
        holder.tvItemViewrankNick.setText(r.getNick());
        // Rows start at rank 4, so position 0 shows 4 and position 2 shows 6.
        holder.tvRank.setText(String.valueOf(position + 4));
        imageLoader.loadCircle(r.getAvatar(), holder.imItemViewrankAvatar);
        // The border and gap lines are only set for the current user's row; other rows get the
        // layout's defaults back.
        holder.tvItemViewrankGaplast.setVisibility(holder.defaultGaplastVisibility);
        holder.tvItemViewrankGapnest.setVisibility(holder.defaultGapnestVisibility);
        if (currentUserId != null && currentUserId.equals(r.getUser_id())) {
            //为自己时候加上边框
            holder.rlItemVideorank.post(new Runnable() {
                @Override
                public void run() {
                    holder.rlItemVideorank.setBackground(context.getResources().getDrawable(R.drawable.shape_boder_videorank));
                }
            });

            //在榜单上时候才超越名次排位
            // The first and last rows have no neighbour in the list on that side.
            if (position > 0) {
                // The previous row's credits minus this row's; for example, 150 above and 120 here
                // give 30. Both values must parse as integers, or parseInt throws
                // NumberFormatException.
                int gapUp = Integer.parseInt(items.get(position - 1).getCredits()) - Integer.parseInt(r.getCredits());
                holder.tvItemViewrankGaplast.setText(String.format("距离上一名还差 %d分", gapUp));
                holder.tvItemViewrankGaplast.setVisibility(View.VISIBLE);
            }
            if (position < items.size() - 1) {
                // This row's credits minus the next row's; for example, 120 here and 95 below give
                // 25. A last row leaves this line at its default.
                int gapDown = Integer.parseInt(r.getCredits()) - Integer.parseInt(items.get(position + 1).getCredits());
                holder.tvItemViewrankGapnest.setText(String.format("拉开下一名 %d分", gapDown));
                holder.tvItemViewrankGapnest.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rlItemVideorank.post(new Runnable() {
                @Override
                public void run() {
                    holder.rlItemVideorank.setBackground(holder.defaultBackground);
                }
            });
        }

    }


    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.im_item_viewrank_avatar)
        ImageView imItemViewrankAvatar;
        @BindView(R.id.tv_item_viewrank_nick)
        TextView tvItemViewrankNick;
        @BindView(R.id.tv_item_viewrank_gaplast)
        TextView tvItemViewrankGaplast;
        @BindView(R.id.tv_item_viewrank_credits)
        TextView tvItemViewrankCredits;
        @BindView(R.id.tv_item_viewrank_gapnest)
        TextView tvItemViewrankGapnest;
        @BindView(R.id.rl_item_videorank)
        RelativeLayout rlItemVideorank;
        Drawable defaultBackground;
        int defaultGaplastVisibility;
        int defaultGapnestVisibility;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Captured once per holder, before any bind changes them, so onBindViewHolder can undo
            // the current user's styling when the holder is reused.
            defaultBackground = rlItemVideorank.getBackground();
            defaultGaplastVisibility = tvItemViewrankGaplast.getVisibility();
            defaultGapnestVisibility = tvItemViewrankGapnest.getVisibility();
        }
    }

    /**
     * Takes effect on the next bind only; no rebind is requested here.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId=currentUserId;

    }
}
