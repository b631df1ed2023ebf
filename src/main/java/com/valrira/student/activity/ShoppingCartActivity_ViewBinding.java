/*
 * Connects the shopping cart activity's @BindView fields to the views in its inflated layout. The
 * constructor looks up each id in the source view and assigns it to the matching field. Butter
 * Knife's findRequiredViewAsType fails with an error naming the field when a view is missing or
 * has the wrong type. unbind drops the activity reference and nulls every field, so the views are
 * no longer reachable through the activity. Because the assignments are made from this class, the
 * activity's fields must stay non-private and in the same package, and each id and type here must
 * match its @BindView declaration.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import butterknife.internal.Utils;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  /**
   * The quoted "field '...'" string is used only in the failure message, so it should keep naming
   * the field being assigned.
   */
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target, View source) {
    this.target = target;

    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivSelectall = Utils.findRequiredViewAsType(source, R.id.iv_selectall, "field 'ivSelectall'", ImageView.class);
    target.tvSelectall = Utils.findRequiredViewAsType(source, R.id.tv_selectall, "field 'tvSelectall'", TextView.class);
    target.relativelayoutShoppingcartSelectAll = Utils.findRequiredViewAsType(source, R.id.relativelayout_shoppingcart_selectAll, "field 'relativelayoutShoppingcartSelectAll'", RelativeLayout.class);
    target.tvAccounts = Utils.findRequiredViewAsType(source, R.id.tv_accounts, "field 'tvAccounts'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.relativelayoutShoppingcartBottomBar = Utils.findRequiredViewAsType(source, R.id.relativelayout_shoppingcart_bottomBar, "field 'relativelayoutShoppingcartBottomBar'", RelativeLayout.class);
    target.rvActivityShoppingcart = Utils.findRequiredViewAsType(source, R.id.rv_activity_shoppingcart, "field 'rvActivityShoppingcart'", RecyclerView.class);
    target.activityMshopingCart = Utils.findRequiredViewAsType(source, R.id.activity_mshoping_cart, "field 'activityMshopingCart'", RelativeLayout.class);
    target.frameLayoutShoppingcartNoCourse = Utils.findRequiredViewAsType(source, R.id.frameLayout_shoppingcart_noCourse, "field 'frameLayoutShoppingcartNoCourse'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy before clearing the binding's own reference, so the fields can still be
    // nulled through the copy.
    ShoppingCartActivity target = this.target;
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivSelectall = null;
    target.tvSelectall = null;
    target.relativelayoutShoppingcartSelectAll = null;
    target.tvAccounts = null;
    target.tvPrice = null;
    target.tvDelete = null;
    target.relativelayoutShoppingcartBottomBar = null;
    target.rvActivityShoppingcart = null;
    target.activityMshopingCart = null;
    target.frameLayoutShoppingcartNoCourse = null;
  }
}
