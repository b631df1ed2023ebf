/*
 * Connects the course center screen's twelve view fields to views looked up by id under a root
 * view, and unbind nulls each of them again. The fields cover a TopBar, two IconTextViews and two
 * CheckBoxes for version and grade, a TabLayout with its ViewPager, a CounterFab and several
 * layouts.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.CounterFab;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;

public class CourseCenterActivity_ViewBinding implements Unbinder {
  private CourseCenterActivity target;

  public CourseCenterActivity_ViewBinding(CourseCenterActivity target, View source) {
    this.target = target;

    // Every lookup is required, so the source view must contain all twelve ids with matching view
    // types, or construction fails with an exception naming the field.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", IconTextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", IconTextView.class);
    target.cbVersion = Utils.findRequiredViewAsType(source, R.id.cb_version, "field 'cbVersion'", CheckBox.class);
    target.cbGrade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cbGrade'", CheckBox.class);
    // fl_filter is bound as a RelativeLayout, so the view with that id in the layout must be a
    // RelativeLayout or a subclass of it.
    target.flFilter = Utils.findRequiredViewAsType(source, R.id.fl_filter, "field 'flFilter'", RelativeLayout.class);
    target.llTabCourseType = Utils.findRequiredViewAsType(source, R.id.ll_tab_course_type, "field 'llTabCourseType'", LinearLayout.class);
    target.tlCouseType = Utils.findRequiredViewAsType(source, R.id.tl_couse_type, "field 'tlCouseType'", TabLayout.class);
    target.vpCourseChoose = Utils.findRequiredViewAsType(source, R.id.vp_course_choose, "field 'vpCourseChoose'", ViewPager.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.fabShopcar = Utils.findRequiredViewAsType(source, R.id.fab_shopcar, "field 'fabShopcar'", CounterFab.class);
    target.activityMyCouseCenter = Utils.findRequiredViewAsType(source, R.id.activity_my_couse_center, "field 'activityMyCouseCenter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseCenterActivity target = this.target;
    // A second unbind throws, because the first sets target to null before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so any use of them after
    // unbind sees null.
    target.topbar = null;
    target.tvVersion = null;
    target.tvGrade = null;
    target.cbVersion = null;
    target.cbGrade = null;
    target.flFilter = null;
    target.llTabCourseType = null;
    target.tlCouseType = null;
    target.vpCourseChoose = null;
    target.flContainer = null;
    target.fabShopcar = null;
    target.activityMyCouseCenter = null;
  }
}
