/*
 * Binds WalletActivity's view fields from the inflated layout and clears them again. The
 * constructor looks up each id in source and assigns it to the matching field of target. unbind
 * nulls the same fields and forgets target.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import butterknife.internal.Utils;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvBalanceValue = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'tvBalanceValue'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.tvOnlineRecharge = Utils.findRequiredViewAsType(source, R.id.tv_online_recharge, "field 'tvOnlineRecharge'", TextView.class);
    target.tvCardRecharge = Utils.findRequiredViewAsType(source, R.id.tv_card_recharge, "field 'tvCardRecharge'", TextView.class);
    target.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", IconTextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding never hands out the activity again.
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvBalanceValue = null;
    target.layoutTopbar = null;
    target.tvOnlineRecharge = null;
    target.tvCardRecharge = null;
    target.tvAddCoupon = null;
    target.tvBlank = null;
    target.iconHelp = null;
    target.ll = null;
  }
}
