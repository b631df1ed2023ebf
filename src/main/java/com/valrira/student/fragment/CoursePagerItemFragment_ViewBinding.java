/*
 * Binds the views of a CoursePagerItemFragment layout to its @BindView fields, and clears those
 * fields when unbound. The constructor and unbind cover the same nine fields, so every view the
 * constructor stores is released by unbind.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class CoursePagerItemFragment_ViewBinding implements Unbinder {
  private CoursePagerItemFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so a
   * mismatched layout fails here instead of leaving a field null.
   */
  public CoursePagerItemFragment_ViewBinding(CoursePagerItemFragment target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
    target.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
    target.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
    target.fmFilter = Utils.findRequiredViewAsType(source, R.id.fm_filter, "field 'fmFilter'", FrameLayout.class);
    target.tlCouseModule = Utils.findRequiredViewAsType(source, R.id.tl_couse_module, "field 'tlCouseModule'", TabLayout.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.tvTofind = Utils.findRequiredViewAsType(source, R.id.tv_tofind, "field 'tvTofind'", TextView.class);
    target.layoutBlank = Utils.findRequiredViewAsType(source, R.id.layout_blank, "field 'layoutBlank'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CoursePagerItemFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null lets the old views be released once the fragment is unbound.
    target.tvVersion = null;
    target.tvGrade = null;
    target.cbVersion = null;
    target.cbGrade = null;
    target.fmFilter = null;
    target.tlCouseModule = null;
    target.rvCourse = null;
    target.tvTofind = null;
    target.layoutBlank = null;
  }
}
