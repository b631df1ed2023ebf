/*
 * Connects the twelve view fields of RvOrderAdapter.OrderViewHolder to the views of an order item.
 * The constructor finds each view by id, checks its class and stores it. unbind nulls the same
 * fields and may run once. The nested product RecyclerView and the LinearLayout holding the action
 * buttons are bound alongside the text views, and all six action buttons are bound as TextView.
 */
package com.valrira.student.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvOrderAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private RvOrderAdapter.OrderViewHolder target;

  public RvOrderAdapter$OrderViewHolder_ViewBinding(RvOrderAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail with a message naming the
    // field, so the layout must hold all twelve ids.
    target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
    target.tvCreattime = Utils.findRequiredViewAsType(source, R.id.tv_creattime, "field 'tvCreattime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rvProduct'", RecyclerView.class);
    target.btnCancelOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btnCancelOrder'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", TextView.class);
    target.btnNewlybuy = Utils.findRequiredViewAsType(source, R.id.btn_newlybuy, "field 'btnNewlybuy'", TextView.class);
    target.btnRefundway = Utils.findRequiredViewAsType(source, R.id.btn_refundway, "field 'btnRefundway'", TextView.class);
    target.btnDeleteOrder = Utils.findRequiredViewAsType(source, R.id.btn_delete_order, "field 'btnDeleteOrder'", TextView.class);
    // The buttons must be direct children of this layout, because showButtons walks its children
    // and matches them by id.
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    RvOrderAdapter.OrderViewHolder target = this.target;
    // A second call throws here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderid = null;
    target.tvCreattime = null;
    target.tvStatus = null;
    target.rvProduct = null;
    target.btnCancelOrder = null;
    target.btnPay = null;
    target.btnRefund = null;
    target.btnNewlybuy = null;
    target.btnRefundway = null;
    target.btnDeleteOrder = null;
    target.llBtn = null;
    target.tvOrderPrice = null;
  }
}
