/*
 * Fills the icon and label fields of an RvIndexSubjectAdapter.ViewHolder from one subject row, and
 * nulls them in unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvIndexSubjectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvIndexSubjectAdapter.ViewHolder target;

  public RvIndexSubjectAdapter$ViewHolder_ViewBinding(RvIndexSubjectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, citing the quoted field, when its id is absent from the row or the view
    // is of another class.
    target.iconSubject = Utils.findRequiredViewAsType(source, R.id.icon_subject, "field 'iconSubject'", ImageView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
  }

  @Override
  public void unbind() {
    RvIndexSubjectAdapter.ViewHolder target = this.target;
    this.target = null;

    target.iconSubject = null;
    target.tvSubject = null;
  }
}
