/*
 * Binds the guide screen's root layout to its field and routes clicks on it to onViewClicked
 * through a debouncing listener, which ignores rapid repeat taps. unbind nulls the field and
 * removes the listener. A second unbind throws, because the first call clears the stored target.
 */
package com.valrira.student.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class FirstGuideActivity_ViewBinding implements Unbinder {
  private FirstGuideActivity target;

  /**
   * The root view is kept separately so unbind can detach the click listener even after the
   * activity's field is nulled.
   */
  private View activityView;

  public FirstGuideActivity_ViewBinding(final FirstGuideActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the description names both.
    view = Utils.findRequiredView(source, R.id.activity_first_guide, "field 'activityFirstGuide' and method 'onViewClicked'");
    target.activityFirstGuide = Utils.castView(view, R.id.activity_first_guide, "field 'activityFirstGuide'", RelativeLayout.class);
    activityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityFirstGuide = null;

    // Removing the listener stops later taps from calling into the unbound activity.
    activityView.setOnClickListener(null);
    activityView = null;
  }
}
