/*
 * Connects the icon and label fields of an RvIndexStudyAdapter.ViewHolder to views found in its
 * row, and nulls them again in unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvIndexStudyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvIndexStudyAdapter.ViewHolder target;

  public RvIndexStudyAdapter$ViewHolder_ViewBinding(RvIndexStudyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is missing from the row or belongs to another
    // view class.
    target.ivStudy = Utils.findRequiredViewAsType(source, R.id.iv_study, "field 'ivStudy'", ImageView.class);
    target.tvStudy = Utils.findRequiredViewAsType(source, R.id.tv_study, "field 'tvStudy'", TextView.class);
  }

  @Override
  public void unbind() {
    RvIndexStudyAdapter.ViewHolder target = this.target;
    this.target = null;

    target.ivStudy = null;
    target.tvStudy = null;
  }
}
