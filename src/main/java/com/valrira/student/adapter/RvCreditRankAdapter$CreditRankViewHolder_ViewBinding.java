/*
 * Looks up the seven view fields of a credit-rank row holder in its inflated item view by resource
 * id and assigns them, then nulls them all again in unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCreditRankAdapter$CreditRankViewHolder_ViewBinding implements Unbinder {
  private RvCreditRankAdapter.CreditRankViewHolder target;

  public RvCreditRankAdapter$CreditRankViewHolder_ViewBinding(RvCreditRankAdapter.CreditRankViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row view or the view has another
    // class, so the rank layout must declare all seven ids.
    target.ivItemRankAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_rank_avatar, "field 'ivItemRankAvatar'", ImageView.class);
    target.tvItemRankNick = Utils.findRequiredViewAsType(source, R.id.tv_item_rank_nick, "field 'tvItemRankNick'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RvCreditRankAdapter.CreditRankViewHolder target = this.target;
    // Clearing target on the first call makes any second unbind throw IllegalStateException
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemRankAvatar = null;
    target.tvItemRankNick = null;
    target.tvRank = null;
    target.tvCredits = null;
    target.tvJifen = null;
    target.divider = null;
    target.rl = null;
  }
}
