/*
 * Connects an RvIndexAdapter.FreeViewHolder to the views inside one inflated free-course row, and
 * later disconnects it. The constructor fills each view field of the holder from the source view
 * by id. unbind clears those same fields. The holder's fields can only be read after the
 * constructor has run, and unbind undoes exactly what the constructor set.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvIndexAdapter$FreeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set to null by unbind.
   */
  private RvIndexAdapter.FreeViewHolder target;

  public RvIndexAdapter$FreeViewHolder_ViewBinding(RvIndexAdapter.FreeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches source for the id. If the view is absent or is not the requested class,
    // it fails with an exception that carries the quoted field text. The row layout must therefore
    // contain all nine ids.
    target.textViewFreeCoursePlay = Utils.findRequiredViewAsType(source, R.id.textView_freeCourse_play, "field 'textViewFreeCoursePlay'", TextView.class);
    target.imageViewFreeCourseState = Utils.findRequiredViewAsType(source, R.id.imageView_freeCourse_state, "field 'imageViewFreeCourseState'", ImageView.class);
    target.relativeLayoutFreeCoursePic = Utils.findRequiredViewAsType(source, R.id.relativeLayout_freeCourse_pic, "field 'relativeLayoutFreeCoursePic'", RelativeLayout.class);
    target.textViewFreeCourseTitle = Utils.findRequiredViewAsType(source, R.id.textView_freeCourse_title, "field 'textViewFreeCourseTitle'", TextView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_learning, "field 'tvLearning'", TextView.class);
    // viewDivider is fetched as a plain View, so no class check applies to it.
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.textViewFreeCourseFavourable = Utils.findRequiredViewAsType(source, R.id.textView_freeCourse_favourable, "field 'textViewFreeCourseFavourable'", TextView.class);
    target.textViewFreeCourseFree = Utils.findRequiredViewAsType(source, R.id.textView_freeCourse_free, "field 'textViewFreeCourseFree'", TextView.class);
    target.iconShare = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'iconShare'", TextView.class);
  }

  @Override
  public void unbind() {
    RvIndexAdapter.FreeViewHolder target = this.target;
    // The reference is dropped before the holder's views are cleared. unbind is meant to run once
    // per binding: a second call would find target null and fail on the first assignment below.
    this.target = null;

    target.textViewFreeCoursePlay = null;
    target.imageViewFreeCourseState = null;
    target.relativeLayoutFreeCoursePic = null;
    target.textViewFreeCourseTitle = null;
    target.tvLearning = null;
    target.viewDivider = null;
    target.textViewFreeCourseFavourable = null;
    target.textViewFreeCourseFree = null;
    target.iconShare = null;
  }
}
