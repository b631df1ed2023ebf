/*
 * Assigns CourseRecordActivity's view fields from views found by id in the given source view, and
 * clears them again on unbind.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class CourseRecordActivity_ViewBinding implements Unbinder {
  private CourseRecordActivity target;

  public CourseRecordActivity_ViewBinding(CourseRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has another type, naming the field in
    // its message.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvCourserecord = Utils.findRequiredViewAsType(source, R.id.rv_courserecord, "field 'rvCourserecord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseRecordActivity target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconBack = null;
    target.tvTitle = null;
    target.rvCourserecord = null;
  }
}
