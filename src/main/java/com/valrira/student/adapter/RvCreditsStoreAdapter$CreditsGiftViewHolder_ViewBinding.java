/*
 * Finds the image view and three text views of a credits-store gift cell by id and stores them in
 * the holder, then nulls them in unbind. A second unbind throws IllegalStateException because
 * target is cleared the first time.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding implements Unbinder {
  private RvCreditsStoreAdapter.CreditsGiftViewHolder target;

  public RvCreditsStoreAdapter$CreditsGiftViewHolder_ViewBinding(RvCreditsStoreAdapter.CreditsGiftViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if its id is absent or the view has a different class, so the
    // gift cell layout must declare all four ids.
    target.ivGiftImg = Utils.findRequiredViewAsType(source, R.id.iv_gift_img, "field 'ivGiftImg'", ImageView.class);
    target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
    target.tvGiftCredits = Utils.findRequiredViewAsType(source, R.id.tv_gift_credits, "field 'tvGiftCredits'", TextView.class);
    target.tvExchangeRecord = Utils.findRequiredViewAsType(source, R.id.tv_exchange_record, "field 'tvExchangeRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    RvCreditsStoreAdapter.CreditsGiftViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGiftImg = null;
    target.tvGiftName = null;
    target.tvGiftCredits = null;
    target.tvExchangeRecord = null;
  }
}
