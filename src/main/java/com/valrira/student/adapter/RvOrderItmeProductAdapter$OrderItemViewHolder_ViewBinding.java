/*
 * Fills the view fields of an order product row holder from its inflated item view and later
 * clears them. The constructor looks up each view by id under source and stores it in the holder.
 * unbind drops the holder reference and nulls every field, and a second unbind throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvOrderItmeProductAdapter$OrderItemViewHolder_ViewBinding implements Unbinder {
  private RvOrderItmeProductAdapter.OrderItemViewHolder target;

  public RvOrderItmeProductAdapter$OrderItemViewHolder_ViewBinding(RvOrderItmeProductAdapter.OrderItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated type, so
    // the row layout must contain all six views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
    target.tvExercise = Utils.findRequiredViewAsType(source, R.id.tv_exercise, "field 'tvExercise'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
  }

  @Override
  public void unbind() {
    RvOrderItmeProductAdapter.OrderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvType = null;
    target.tvVideo = null;
    target.tvExercise = null;
    target.tvSubject = null;
    target.ivCourse = null;
  }
}
