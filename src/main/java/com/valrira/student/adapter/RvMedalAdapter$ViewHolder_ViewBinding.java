/*
 * Binds the icon and name fields of an RvMedalAdapter.ViewHolder to views in one medal cell, and
 * nulls them in unbind.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvMedalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMedalAdapter.ViewHolder target;

  public RvMedalAdapter$ViewHolder_ViewBinding(RvMedalAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the quoted field, when the id is missing from the cell or has another view
    // class.
    target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
    target.tvMedal = Utils.findRequiredViewAsType(source, R.id.tv_medal, "field 'tvMedal'", TextView.class);
  }

  @Override
  public void unbind() {
    RvMedalAdapter.ViewHolder target = this.target;
    this.target = null;

    target.ivMedal = null;
    target.tvMedal = null;
  }
}
