/*
 * Fills the three annotated views of StatisticsFragment from the given root view and clears them
 * again when unbind is called.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  /**
   * Each lookup fails with an error naming the field if the id is missing or the view has the
   * wrong type.
   */
  public StatisticsFragment_ViewBinding(StatisticsFragment target, View source) {
    this.target = target;

    target.tlStatistics = Utils.findRequiredViewAsType(source, R.id.tl_statistics, "field 'tlStatistics'", TabLayout.class);
    target.tlTimes = Utils.findRequiredViewAsType(source, R.id.tl_times, "field 'tlTimes'", TabLayout.class);
    target.vpStatistics = Utils.findRequiredViewAsType(source, R.id.vp_statistics, "field 'vpStatistics'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlStatistics = null;
    target.tlTimes = null;
    target.vpStatistics = null;
  }
}
