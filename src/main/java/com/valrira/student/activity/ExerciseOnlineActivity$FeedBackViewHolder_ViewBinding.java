/*
 * Binds the four views of the feedback dialog holder by resource id when constructed, and clears
 * them in unbind; ButterKnife.bind in FeedBackViewHolder looks this class up by name and
 * constructs it with the dialog as the source.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class ExerciseOnlineActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private ExerciseOnlineActivity.FeedBackViewHolder b;

  public ExerciseOnlineActivity$FeedBackViewHolder_ViewBinding(ExerciseOnlineActivity.FeedBackViewHolder target,
      View source) {
    this.b = target;

    target.iconFeedbackClose = Utils.findRequiredViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = Utils.findRequiredViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = Utils.findRequiredViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  public void unbind() {
    ExerciseOnlineActivity.FeedBackViewHolder target = this.b;
    // Because the target is cleared before the fields are nulled, a second unbind finds it null
    // and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.b = null;

    target.iconFeedbackClose = null;
    target.rvQuestionType = null;
    target.editDesc = null;
    target.tvSure = null;
  }
}
