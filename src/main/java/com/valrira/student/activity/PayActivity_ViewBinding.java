/*
 * Binds PayActivity's annotated view fields to views found under a given root view. The
 * constructor looks up each id in source, checks its type and assigns the result to the matching
 * field on the target. It keeps the target so unbind can set those same fields back to null.
 * unbind throws IllegalStateException when the stored target is null.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    public PayActivity_ViewBinding(PayActivity target, View source) {
        // The target is stored so that unbind clears the fields of the same instance.
        this.target = target;

        // If an id is missing or has another view type, findRequiredViewAsType throws with the
        // quoted field name, so a layout change shows up here by name.
        target.tvPaymoney = Utils.findRequiredViewAsType(source, R.id.tv_paymoney, "field 'tvPaymoney'", TextView.class);
        target.iconAlipay = Utils.findRequiredViewAsType(source, R.id.icon_alipay, "field 'iconAlipay'", TextView.class);
        target.iconAlipayCheck = Utils.findRequiredViewAsType(source, R.id.icon_alipay_check, "field 'iconAlipayCheck'", TextView.class);
        target.layoutAlipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
        target.iconWechatpay = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay, "field 'iconWechatpay'", TextView.class);
        target.iconWechatpayCheck = Utils.findRequiredViewAsType(source, R.id.icon_wechatpay_check, "field 'iconWechatpayCheck'", TextView.class);
        target.layoutWechatpay = Utils.findRequiredViewAsType(source, R.id.layout_wechatpay, "field 'layoutWechatpay'", RelativeLayout.class);
        target.activityPay = Utils.findRequiredViewAsType(source, R.id.activity_pay, "field 'activityPay'", LinearLayout.class);
        target.tvSurepay = Utils.findRequiredViewAsType(source, R.id.tv_surepay, "field 'tvSurepay'", TextView.class);
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PayActivity target = this.target;
        // A null target means there is nothing to clear, and this is reported as an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Setting each field to null drops the activity's references to its views.
        target.tvPaymoney = null;
        target.iconAlipay = null;
        target.iconAlipayCheck = null;
        target.layoutAlipay = null;
        target.iconWechatpay = null;
        target.iconWechatpayCheck = null;
        target.layoutWechatpay = null;
        target.activityPay = null;
        target.tvSurepay = null;
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.layoutTopbar = null;
    }

}
