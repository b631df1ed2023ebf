/*
 * Looks up the views of a CourseFragment layout by id, stores them in its @BindView fields, and
 * clears them again on unbind.
 */
package com.valrira.student.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so a layout
   * without any of these views fails here instead of leaving a field null.
   */
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.tvTopRightLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_right_left, "field 'tvTopRightLeft'", TextView.class);
    target.tlCourse = Utils.findRequiredViewAsType(source, R.id.tl_course, "field 'tlCourse'", TabLayout.class);
    target.vpCourse = Utils.findRequiredViewAsType(source, R.id.vp_course, "field 'vpCourse'", ViewPager.class);
    target.fmNoNet = Utils.findRequiredViewAsType(source, R.id.fm_no_net, "field 'fmNoNet'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old views.
    target.tvTitle = null;
    target.tvTopLeft = null;
    target.tvTopRight = null;
    target.tvTopRightLeft = null;
    target.tlCourse = null;
    target.vpCourse = null;
    target.fmNoNet = null;
  }
}
