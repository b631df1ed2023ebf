/*
 * Connects OutStandingStudentActivity's three bound fields to their views by id, failing when
 * binding if any is missing or of the wrong type; unbind nulls them again, and no click listeners
 * are set.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class OutStandingStudentActivity_ViewBinding implements Unbinder {
  private OutStandingStudentActivity target;

  public OutStandingStudentActivity_ViewBinding(OutStandingStudentActivity target, View source) {
    this.target = target;

    target.rvVideorank = Utils.findRequiredViewAsType(source, R.id.rv_videorank, "field 'rvVideorank'", RecyclerView.class);
    target.activityOutStandingStudent = Utils.findRequiredViewAsType(source, R.id.activity_out_standing_student, "field 'activityOutStandingStudent'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OutStandingStudentActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVideorank = null;
    target.activityOutStandingStudent = null;
    target.llTop = null;
  }
}
