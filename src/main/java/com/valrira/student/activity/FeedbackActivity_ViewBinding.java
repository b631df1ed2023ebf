/*
 * Binds the feedback screen's top bar, list and blank-state views to the activity's fields, and
 * nulls them again on unbind. Each lookup throws if its id is missing from the layout or has
 * another type. A second unbind throws, because the first call clears the stored target.
 */
package com.valrira.student.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    // The target is kept only so unbind can reach the same activity later.
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
    target.iconBlank = Utils.findRequiredViewAsType(source, R.id.icon_blank, "field 'iconBlank'", IconTextView.class);
    target.tvBlank = Utils.findRequiredViewAsType(source, R.id.tv_blank, "field 'tvBlank'", TextView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target before nulling the views is what makes a repeated unbind fail rather
    // than pass silently.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.rvFeedback = null;
    target.iconBlank = null;
    target.tvBlank = null;
    target.layoutBlank = null;
  }
}
