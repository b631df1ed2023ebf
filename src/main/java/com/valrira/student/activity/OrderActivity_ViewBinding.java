/*
 * Generated ButterKnife binder for OrderActivity. The constructor finds the tab layout and the
 * pager by id and throws if either is missing or of another type. unbind sets both fields back to
 * null and throws on a second call.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    target.tabMyOrder = Utils.findRequiredViewAsType(source, R.id.tab_my_order, "field 'tabMyOrder'", TabLayout.class);
    target.vpMyOrder = Utils.findRequiredViewAsType(source, R.id.vp_my_order, "field 'vpMyOrder'", ViewPager.class);
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMyOrder = null;
    target.vpMyOrder = null;
  }
}
