/*
 * Binds a ranked list of subject credit entries into rows of one layout, where row 0 is reserved
 * for the current user's own entry supplied through setMyRank and later rows show list items.
 * getItemViewType picks the branch in onBindViewHolder. Each holder's views are filled by
 * ButterKnife when the holder is created.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.base.BaseRecyclerAdapter;
import com.obvimex.libhttp.model.SubjectRankBean;
import com.obvimex.libutil.DensityUtils;

public class RvCreditRankAdapter extends BaseRecyclerAdapter<SubjectRankBean.RanksBean, RvCreditRankAdapter.CreditRankViewHolder> {

    /**
     * Supplied separately from the list items and null until setMyRank is called; while null, row
     * 0 is not filled.
     */
    private SubjectRankBean.MyBean myRank;

    public void setMyRank(SubjectRankBean.MyBean myRank) {
        this.myRank = myRank;
    }

    public RvCreditRankAdapter(Context context) {
        super(context);
    }

    @Override
    public CreditRankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_rv_rank, parent, false);
        return new CreditRankViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for the first position only and type 1 for every other position; both types
        // inflate the same layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(CreditRankViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                // the first row shows the current user's own rank
                if(myRank != null){
                    // Row 0 gets a fixed 70 dp height and a 10 dp bottom margin, converted to
                    // pixels for the display, and shows its divider; these new layout params
                    // replace whatever rl had.
                    int height = DensityUtils.dp2px(context,70);
                    int marginBottom = DensityUtils.dp2px(context,10);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    lp.bottomMargin = marginBottom;
                    holder.rl.setLayoutParams(lp);
                    holder.divider.setVisibility(View.VISIBLE);
                    imageLoader.loadAvatar(myRank.getAvatar(),holder.ivItemRankAvatar);
                    holder.tvItemRankNick.setText(myRank.getNick());
                    // Concatenating with an empty string turns rank and credits into text before
                    // setText.
                    holder.tvRank.setText(myRank.getRank() + "");
                    holder.tvCredits.setText(myRank.getCredits() + "");
                }
                break;
            case 1:
                // The item is read at the same adapter position, so getItems() needs at least
                // position + 1 entries. The displayed rank is the position itself, so position 3
                // shows 3.
                SubjectRankBean.RanksBean item = (SubjectRankBean.RanksBean) getItems().get(position);
                imageLoader.loadAvatar(item.getAvatar(),holder.ivItemRankAvatar);
                holder.tvItemRankNick.setText(item.getNick());
                holder.tvRank.setText(position + "");
                holder.tvCredits.setText(item.getCredits() + "");
                break;
        }
    }

    static class CreditRankViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_rank_avatar)
        ImageView ivItemRankAvatar;
        @BindView(R.id.tv_item_rank_nick)
        TextView tvItemRankNick;
        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.tv_credits)
        TextView tvCredits;
        @BindView(R.id.tv_jifen)
        TextView tvJifen;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.rl)
        RelativeLayout rl;

        CreditRankViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
