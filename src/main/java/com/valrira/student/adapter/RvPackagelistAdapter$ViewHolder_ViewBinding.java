/*
 * Fills the twelve view fields of a package list row holder from its inflated item view and clears
 * them on unbind. The constructor looks up each view by id under source, checks its type and
 * stores it on the holder. unbind drops the holder reference first and then nulls each field.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvPackagelistAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvPackagelistAdapter.ViewHolder target;

  public RvPackagelistAdapter$ViewHolder_ViewBinding(RvPackagelistAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type throws here, so the row layout must provide all
    // twelve views before the holder can be used.
    target.llPackage = Utils.findRequiredViewAsType(source, R.id.ll_package, "field 'llPackage'", LinearLayout.class);
    target.ivPackagePic = Utils.findRequiredViewAsType(source, R.id.iv_package_pic, "field 'ivPackagePic'", ImageView.class);
    target.tvPackageBuyerNum = Utils.findRequiredViewAsType(source, R.id.tv_package_buyer_num, "field 'tvPackageBuyerNum'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvCourseNum = Utils.findRequiredViewAsType(source, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.tvExerciseNum = Utils.findRequiredViewAsType(source, R.id.tv_exercise_num, "field 'tvExerciseNum'", TextView.class);
    target.tvFavorableSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_favorable_super_coin_price, "field 'tvFavorableSuperCoinPrice'", TextView.class);
    target.tvSuperCoinPrice = Utils.findRequiredViewAsType(source, R.id.tv_super_coin_price, "field 'tvSuperCoinPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    RvPackagelistAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of resetting
    // the fields of a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the holder no longer references the row's views once it is
    // released.
    target.llPackage = null;
    target.ivPackagePic = null;
    target.tvPackageBuyerNum = null;
    target.tvTitle = null;
    target.tvCourse = null;
    target.tvCourseNum = null;
    target.tvVideo = null;
    target.tvVideoNum = null;
    target.tvExercise = null;
    target.tvExerciseNum = null;
    target.tvFavorableSuperCoinPrice = null;
    target.tvSuperCoinPrice = null;
  }
}
