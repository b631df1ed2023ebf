/*
 * Binds the three child views of a lottery row holder by finding them by id in the source view,
 * and clears them again in unbind. The reference to the holder is dropped before its fields are
 * cleared, so a second unbind throws.
 */
package com.valrira.student.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class LotteryAutoScrollView$RvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LotteryAutoScrollView.RvAdapter.ViewHolder target;

  public LotteryAutoScrollView$RvAdapter$ViewHolder_ViewBinding(
      LotteryAutoScrollView.RvAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // item layout must contain all three views.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvLots = Utils.findRequiredViewAsType(source, R.id.tv_lots, "field 'tvLots'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryAutoScrollView.RvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.tvNick = null;
    target.tvLots = null;
  }
}
