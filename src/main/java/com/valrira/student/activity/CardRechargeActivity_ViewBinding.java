/*
 * Connects the card recharge screen's six annotated view fields to views found by id under a given
 * root view, and clears them again on unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CardRechargeActivity_ViewBinding implements Unbinder {
  private CardRechargeActivity target;

  public CardRechargeActivity_ViewBinding(CardRechargeActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails with an exception
    // naming the field.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
  }

  @Override
  public void unbind() {
    CardRechargeActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.editPassword = null;
    target.btnPay = null;
    target.tvScan = null;
  }
}
