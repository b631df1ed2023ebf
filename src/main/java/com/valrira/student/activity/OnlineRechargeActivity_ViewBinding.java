/*
 * Generated ButterKnife binder that connects OnlineRechargeActivity's @BindView fields to views in
 * the inflated layout. The constructor looks up each id in the source view, casts it to the
 * field's type, and writes it straight into the activity's package-private fields. unbind sets all
 * of them back to null and may run only once.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class OnlineRechargeActivity_ViewBinding implements Unbinder {
  private OnlineRechargeActivity target;

  public OnlineRechargeActivity_ViewBinding(OnlineRechargeActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when an id is missing from source or the view has a
    // different type. A layout change that drops any of these views therefore fails here, not at
    // first use.
    target.rvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rv_recharge_money, "field 'rvRechargeMoney'", RecyclerView.class);
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    // The field is declared as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.tvTotalmoney = Utils.findRequiredViewAsType(source, R.id.tv_totalmoney, "field 'tvTotalmoney'", TextView.class);
    target.tvSupermoney = Utils.findRequiredViewAsType(source, R.id.tv_supermoney, "field 'tvSupermoney'", TextView.class);
    target.paybar = Utils.findRequiredViewAsType(source, R.id.paybar, "field 'paybar'", RelativeLayout.class);
    target.iconRecharge = Utils.findRequiredViewAsType(source, R.id.icon_recharge, "field 'iconRecharge'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.etRecharge = Utils.findRequiredViewAsType(source, R.id.et_recharge, "field 'etRecharge'", EditText.class);
    target.llOnlineRecharge = Utils.findRequiredViewAsType(source, R.id.ll_online_recharge, "field 'llOnlineRecharge'", LinearLayout.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.tvRechargeOnline = Utils.findRequiredViewAsType(source, R.id.tv_recharge_online, "field 'tvRechargeOnline'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineRechargeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, and any later use of them in the activity
    // meets null.
    target.rvRechargeMoney = null;
    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.layoutTopbar = null;
    target.line = null;
    target.btnPay = null;
    target.tvTotalmoney = null;
    target.tvSupermoney = null;
    target.paybar = null;
    target.iconRecharge = null;
    target.scrollView = null;
    target.etRecharge = null;
    target.llOnlineRecharge = null;
    target.tvIntroduction = null;
    target.tvRechargeOnline = null;
  }
}
