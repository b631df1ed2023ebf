/*
 * Connects a ResultDialogViewHolder to the views of the exercise result dialog. It fills ten
 * fields from ids found under the source view and clears them again on unbind. The holder's
 * constructor starts this binding through ButterKnife, so the dialog content must already be in
 * place, or every lookup returns null. One binding serves one holder and one unbind.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class OnlineExerciseWebDisActivity$ResultDialogViewHolder_ViewBinding implements Unbinder {
  private OnlineExerciseWebDisActivity.ResultDialogViewHolder target;

  public OnlineExerciseWebDisActivity$ResultDialogViewHolder_ViewBinding(
      OnlineExerciseWebDisActivity.ResultDialogViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field's name only for the error raised when the view it finds has a
    // different type than the field; a view that is not present yields null.
    target.imageStatus = Utils.findOptionalViewAsType(source, R.id.image_status, "field 'imageStatus'", ImageView.class);
    target.tvBeat = Utils.findOptionalViewAsType(source, R.id.tv_beat, "field 'tvBeat'", TextView.class);
    target.tvCridits = Utils.findOptionalViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.tvRightrate = Utils.findOptionalViewAsType(source, R.id.tv_rightrate, "field 'tvRightrate'", TextView.class);
    target.llContent = Utils.findOptionalViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.btnGoOn = Utils.findOptionalViewAsType(source, R.id.btn_go_on, "field 'btnGoOn'", Button.class);
    target.btnShare = Utils.findOptionalViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.btnNext = Utils.findOptionalViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnLottery = Utils.findOptionalViewAsType(source, R.id.btn_lottery, "field 'btnLottery'", Button.class);
    target.ivCancel = Utils.findOptionalViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnlineExerciseWebDisActivity.ResultDialogViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a repeated unbind fails at the check above
    // instead of nulling the fields twice.
    this.target = null;

    target.imageStatus = null;
    target.tvBeat = null;
    target.tvCridits = null;
    target.tvRightrate = null;
    target.llContent = null;
    target.btnGoOn = null;
    target.btnShare = null;
    target.btnNext = null;
    target.btnLottery = null;
    target.ivCancel = null;
  }
}
