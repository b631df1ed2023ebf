/*
 * Connects RechargeActivity's view fields to the views in its layout and later releases them. The
 * constructor looks up each id under source and casts it to the field's type;
 * findRequiredViewAsType fails with an exception when a view is missing or has another type.
 * unbind nulls every field and clears target, so a second call throws IllegalStateException.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * source is the root view searched for each id. The quoted field names appear in the error
   * message if a lookup fails.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    target.balanceCoin = Utils.findRequiredViewAsType(source, R.id.balance_coin, "field 'balanceCoin'", TextView.class);
    target.tvCoinValue = Utils.findRequiredViewAsType(source, R.id.tv_coin_value, "field 'tvCoinValue'", TextView.class);
    target.iconActivityRecharge = Utils.findRequiredViewAsType(source, R.id.icon_activity_recharge, "field 'iconActivityRecharge'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.layoutAccount = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'layoutAccount'", RelativeLayout.class);
    target.iconHelp = Utils.findRequiredViewAsType(source, R.id.icon_help, "field 'iconHelp'", TextView.class);
    target.layoutCriditsExplain = Utils.findRequiredViewAsType(source, R.id.layout_cridits_explain, "field 'layoutCriditsExplain'", RelativeLayout.class);
    // The field is declared as a plain View, so findRequiredView needs no type check or cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.layoutSort = Utils.findRequiredViewAsType(source, R.id.layout_sort, "field 'layoutSort'", RelativeLayout.class);
    target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", LinearLayout.class);
    target.btnCard = Utils.findRequiredViewAsType(source, R.id.btn_card, "field 'btnCard'", LinearLayout.class);
    target.iconOnline = Utils.findRequiredViewAsType(source, R.id.icon_online, "field 'iconOnline'", TextView.class);
    target.iconCard = Utils.findRequiredViewAsType(source, R.id.icon_card, "field 'iconCard'", TextView.class);
  }

  @Override
  public void unbind() {
    // Keeps target in a local before clearing the field, so the views can still be nulled and a
    // repeated unbind is detected.
    RechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutTopbar = null;
    target.balanceCoin = null;
    target.tvCoinValue = null;
    target.iconActivityRecharge = null;
    target.tvAccount = null;
    target.layoutAccount = null;
    target.iconHelp = null;
    target.layoutCriditsExplain = null;
    target.view = null;
    target.layoutSort = null;
    target.btnOnline = null;
    target.btnCard = null;
    target.iconOnline = null;
    target.iconCard = null;
  }
}
