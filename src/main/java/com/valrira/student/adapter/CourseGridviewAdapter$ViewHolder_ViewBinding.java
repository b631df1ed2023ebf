/*
 * Connects a course grid cell holder to its views. The constructor finds each of the four views by
 * id in the cell and stores it in the holder field of the same name; a missing id or a view of the
 * wrong class raises an exception. unbind nulls those fields and the stored holder, so a second
 * call throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CourseGridviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseGridviewAdapter.ViewHolder target;

  public CourseGridviewAdapter$ViewHolder_ViewBinding(CourseGridviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCoursePic = Utils.findRequiredViewAsType(source, R.id.iv_course_pic, "field 'ivCoursePic'", ImageView.class);
    target.tvCourseDesc = Utils.findRequiredViewAsType(source, R.id.tv_course_desc, "field 'tvCourseDesc'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseGridviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCoursePic = null;
    target.tvCourseDesc = null;
    target.tvVideoNum = null;
    target.tvExerciseNum = null;
  }
}
