/*
 * Connects a FeedBackViewHolder to the feedback dialog's views. The constructor looks up four ids
 * under the source view and stores each one, cast to its widget type, in the matching holder
 * field; unbind sets them back to null. The lookups are optional, so an absent id leaves its field
 * null. unbind detaches the holder before clearing it, so a second call throws
 * IllegalStateException.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private OnlineExerciseWebDisActivity.FeedBackViewHolder target;

  public OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding(
      OnlineExerciseWebDisActivity.FeedBackViewHolder target, View source) {
    this.target = target;

    target.iconFeedbackClose = Utils.findOptionalViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = Utils.findOptionalViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = Utils.findOptionalViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = Utils.findOptionalViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  public void unbind() {
    OnlineExerciseWebDisActivity.FeedBackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconFeedbackClose = null;
    target.rvQuestionType = null;
    target.editDesc = null;
    target.tvSure = null;
  }
}
