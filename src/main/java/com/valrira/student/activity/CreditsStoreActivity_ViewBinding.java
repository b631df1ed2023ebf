/*
 * Binds each view field of CreditsStoreActivity from the given root view, and nulls them all on
 * unbind. The constructor and unbind must be paired: bind once, then unbind once, after which the
 * fields must not be used. It follows the same required-view pattern as the other binding class.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TasselsView;

public class CreditsStoreActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, so a non-null value means the bindings are still live.
   */
  private CreditsStoreActivity target;

  /**
   * Fills every annotated field in turn. findRequiredViewAsType throws when an id is absent from
   * source or has another view type, and the quoted field name is used in that error message.
   */
  public CreditsStoreActivity_ViewBinding(CreditsStoreActivity target, View source) {
    this.target = target;

    // Field order here does not match the order of declarations in the activity. Because each
    // lookup is independent, the order has no effect.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
    target.llCredits = Utils.findRequiredViewAsType(source, R.id.ll_credits, "field 'llCredits'", LinearLayout.class);
    target.ivChangeAddr = Utils.findRequiredViewAsType(source, R.id.iv_change_addr, "field 'ivChangeAddr'", ImageView.class);
    target.llShelfTime = Utils.findRequiredViewAsType(source, R.id.ll_shelf_time, "field 'llShelfTime'", LinearLayout.class);
    target.llCreditNeed = Utils.findRequiredViewAsType(source, R.id.ll_credit_need, "field 'llCreditNeed'", LinearLayout.class);
    target.llExchangeNum = Utils.findRequiredViewAsType(source, R.id.ll_exchange_num, "field 'llExchangeNum'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvCanExchangeCredits = Utils.findRequiredViewAsType(source, R.id.tv_can_exchange_credits, "field 'tvCanExchangeCredits'", TextView.class);
    target.tvAddrsNum = Utils.findRequiredViewAsType(source, R.id.tv_addrs_num, "field 'tvAddrsNum'", TextView.class);
    target.ivOrder1 = Utils.findRequiredViewAsType(source, R.id.iv_order1, "field 'ivOrder1'", ImageView.class);
    target.ivOrder2 = Utils.findRequiredViewAsType(source, R.id.iv_order2, "field 'ivOrder2'", ImageView.class);
    target.ivOrder3 = Utils.findRequiredViewAsType(source, R.id.iv_order3, "field 'ivOrder3'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    // The field name tasselsView differs from the id tassels, and the binding follows the
    // annotation's id, not the field name.
    target.tasselsView = Utils.findRequiredViewAsType(source, R.id.tassels, "field 'tasselsView'", TasselsView.class);
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditsStoreActivity target = this.target;
    // The first unbind clears target, so any second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field set by the constructor, so the activity holds no view references after
    // unbind.
    target.topbar = null;
    target.llCredits = null;
    target.ivChangeAddr = null;
    target.llShelfTime = null;
    target.llCreditNeed = null;
    target.llExchangeNum = null;
    target.rv = null;
    target.tvCanExchangeCredits = null;
    target.tvAddrsNum = null;
    target.ivOrder1 = null;
    target.ivOrder2 = null;
    target.ivOrder3 = null;
    target.ll = null;
    target.llEdit = null;
    target.rlTop = null;
    target.tasselsView = null;
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
  }
}
