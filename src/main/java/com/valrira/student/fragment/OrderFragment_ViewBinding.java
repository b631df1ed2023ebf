/*
 * Binds OrderFragment's four view fields to the views with matching ids in the inflated layout,
 * and clears them on unbind. Every lookup is required: findRequiredViewAsType throws if a view is
 * missing or has a different type, naming the field in its message.
 */
package com.valrira.student.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.XRefreshView;
import butterknife.internal.Utils;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.rvFragmentOrder = Utils.findRequiredViewAsType(source, R.id.rv_fragment_order, "field 'rvFragmentOrder'", RecyclerView.class);
    target.xrvFragmentOrder = Utils.findRequiredViewAsType(source, R.id.xrv_fragment_order, "field 'xrvFragmentOrder'", XRefreshView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
    target.tvBlankDes = Utils.findRequiredViewAsType(source, R.id.tv_blank_des, "field 'tvBlankDes'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // unbind works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFragmentOrder = null;
    target.xrvFragmentOrder = null;
    target.layoutBlank = null;
    target.tvBlankDes = null;
  }
}
