/*
 * Binds the two views of RvMyQuestionAdapter.ViewHolder by id and class, and unbind nulls them
 * again.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvMyQuestionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvMyQuestionAdapter.ViewHolder target;

  public RvMyQuestionAdapter$ViewHolder_ViewBinding(RvMyQuestionAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view's class
    // differs.
    target.tvSubjectQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_subject_question_count, "field 'tvSubjectQuestionCount'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RvMyQuestionAdapter.ViewHolder target = this.target;
    // target was nulled on the first call, so a repeated unbind throws here rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubjectQuestionCount = null;
    target.llBg = null;
  }
}
