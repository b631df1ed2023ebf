/*
 * Fills the view fields of an RvIndexAdapter.SaleViewHolder from one inflated sale-course row, and
 * clears them again on unbind. The constructor performs one required lookup per field against the
 * source view, thirteen in all. unbind first drops its own reference to the holder, then nulls the
 * same thirteen fields. The two lists must stay in step whenever a field is added to or removed
 * from the holder.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvIndexAdapter$SaleViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is non-null from construction until unbind.
   */
  private RvIndexAdapter.SaleViewHolder target;

  public RvIndexAdapter$SaleViewHolder_ViewBinding(RvIndexAdapter.SaleViewHolder target,
      View source) {
    this.target = target;

    // Each call looks up the id under source and throws, naming the quoted field, when no such
    // view exists or the view is not the given class. Here the picture must be a Volley
    // NetworkImageView, not a plain ImageView.
    target.imageViewSaleCoursePic = Utils.findRequiredViewAsType(source, R.id.imageView_saleCourse_pic, "field 'imageViewSaleCoursePic'", NetworkImageView.class);
    target.imageViewSaleCourseState = Utils.findRequiredViewAsType(source, R.id.imageView_saleCourse_state, "field 'imageViewSaleCourseState'", ImageView.class);
    target.relativeLayoutSaleCoursePic = Utils.findRequiredViewAsType(source, R.id.relativeLayout_saleCourse_pic, "field 'relativeLayoutSaleCoursePic'", RelativeLayout.class);
    target.textViewSaleCourseTitle = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_title, "field 'textViewSaleCourseTitle'", TextView.class);
    target.textViewSaleCourseFavourable = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_favourable, "field 'textViewSaleCourseFavourable'", TextView.class);
    target.textViewSaleCourseIslearning = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_islearning, "field 'textViewSaleCourseIslearning'", TextView.class);
    target.textViewSaleCourseIslearning2 = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_islearning2, "field 'textViewSaleCourseIslearning2'", TextView.class);
    target.textViewSaleCourseVideos = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_videos, "field 'textViewSaleCourseVideos'", TextView.class);
    target.textViewSaleCourseQuestions = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_questions, "field 'textViewSaleCourseQuestions'", TextView.class);
    target.textViewSaleCourseYprice = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_yprice, "field 'textViewSaleCourseYprice'", TextView.class);
    target.textViewSaleCourseYprice2 = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_yprice2, "field 'textViewSaleCourseYprice2'", TextView.class);
    target.relativeLayoutSaleCourseYprice = Utils.findRequiredViewAsType(source, R.id.relativeLayout_saleCourse_yprice, "field 'relativeLayoutSaleCourseYprice'", RelativeLayout.class);
    target.textViewSaleCoursePrice = Utils.findRequiredViewAsType(source, R.id.textView_saleCourse_price, "field 'textViewSaleCoursePrice'", TextView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied into a local because the field is cleared on the next line. The local
    // lets the nulling below still reach the holder after this binding stops pointing at it.
    RvIndexAdapter.SaleViewHolder target = this.target;
    this.target = null;

    // Clears every view reference, so the holder no longer keeps the row's views reachable through
    // these fields.
    target.imageViewSaleCoursePic = null;
    target.imageViewSaleCourseState = null;
    target.relativeLayoutSaleCoursePic = null;
    target.textViewSaleCourseTitle = null;
    target.textViewSaleCourseFavourable = null;
    target.textViewSaleCourseIslearning = null;
    target.textViewSaleCourseIslearning2 = null;
    target.textViewSaleCourseVideos = null;
    target.textViewSaleCourseQuestions = null;
    target.textViewSaleCourseYprice = null;
    target.textViewSaleCourseYprice2 = null;
    target.relativeLayoutSaleCourseYprice = null;
    target.textViewSaleCoursePrice = null;
  }
}
