/*
 * Fills each view field of an RvMyCourseAdapter.ViewHolder from an item view, then clears them
 * again. The constructor looks up ten views by id, checks each against its expected widget class
 * and stores it on the holder. unbind then nulls the same ten fields. The holder is kept in target
 * between the two calls, and unbind may run only once.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMyCourseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMyCourseAdapter.ViewHolder target;

  public RvMyCourseAdapter$ViewHolder_ViewBinding(RvMyCourseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing from source or the
    // view has another class, so the item layout must contain all ten ids.
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.pbCourseExer = Utils.findRequiredViewAsType(source, R.id.pb_course_exer, "field 'pbCourseExer'", ProgressBar.class);
    target.tvExerCount = Utils.findRequiredViewAsType(source, R.id.tv_exer_count, "field 'tvExerCount'", TextView.class);
    target.pbCourseVideo = Utils.findRequiredViewAsType(source, R.id.pb_course_video, "field 'pbCourseVideo'", ProgressBar.class);
    target.tvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'tvVideoCount'", TextView.class);
    target.tvCreditsCount = Utils.findRequiredViewAsType(source, R.id.tv_credits_count, "field 'tvCreditsCount'", TextView.class);
    target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    target.tvUsefulTime = Utils.findRequiredViewAsType(source, R.id.tv_useful_time, "field 'tvUsefulTime'", TextView.class);
    target.llUsefulTime = Utils.findRequiredViewAsType(source, R.id.ll_useful_time, "field 'llUsefulTime'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second call hits the null check and throws instead
    // of clearing again.
    RvMyCourseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the item's views.
    target.ivCourse = null;
    target.tvCourseTitle = null;
    target.pbCourseExer = null;
    target.tvExerCount = null;
    target.pbCourseVideo = null;
    target.tvVideoCount = null;
    target.tvCreditsCount = null;
    target.tvCorrectDegree = null;
    target.tvUsefulTime = null;
    target.llUsefulTime = null;
  }
}
