/*
 * Connects OrderMessageActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity. It routes clicks on the back icon,
 * edit toggle, mark-read and delete views to the activity's onClick through a
 * DebouncingOnClickListener. Those four views are also kept here so that unbind can detach their
 * listeners, and unbind clears every field the constructor set.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.SwipeMenuRecyclerView;
import com.valrira.student.view.refreshview.XRefreshView;

public class OrderMessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private OrderMessageActivity target;

  private View iconBackView;

  private View tvRightView;

  private View btnReadedView;

  private View btnDeleteView;

  public OrderMessageActivity_ViewBinding(final OrderMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message when the id is missing from the
    // layout, so a layout that drops one of these views fails when binding rather than later.
    view = Utils.findRequiredView(source, R.id.icon_back, "field 'iconBack' and method 'onClick'");
    target.iconBack = Utils.castView(view, R.id.icon_back, "field 'iconBack'", TextView.class);
    iconBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click has
    // been handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_readed, "field 'btnReaded' and method 'onClick'");
    target.btnReaded = Utils.castView(view, R.id.btn_readed, "field 'btnReaded'", Button.class);
    btnReadedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBtn = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'layoutBtn'", RelativeLayout.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrv_activity_message, "field 'xRefreshView'", XRefreshView.class);
    target.rvOrderMessage = Utils.findRequiredViewAsType(source, R.id.menuRecyclerView_message, "field 'rvOrderMessage'", SwipeMenuRecyclerView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderMessageActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.cbAll = null;
    target.btnReaded = null;
    target.btnDelete = null;
    target.layoutBtn = null;
    target.xRefreshView = null;
    target.rvOrderMessage = null;
    target.rlNoData = null;

    // Listeners are removed so the views no longer reach the activity through them after
    // unbinding.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    btnReadedView.setOnClickListener(null);
    btnReadedView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
