package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import viewbinding.ViewFinder;

/**
 * Fills every FeedBackViewHolder field from the source view by id; ViewFinder checks each view's
 * type, and the quoted field name labels any error.
 */
public class OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding implements Unbinder {
  private OnlineExerciseWebDisActivity.FeedBackViewHolder target;

  public OnlineExerciseWebDisActivity$FeedBackViewHolder_ViewBinding(
      OnlineExerciseWebDisActivity.FeedBackViewHolder target, View source) {
    this.target = target;

    target.iconFeedbackClose = ViewFinder.findViewAsType(source, R.id.icon_feedback_close, "field 'iconFeedbackClose'", TextView.class);
    target.rvQuestionType = ViewFinder.findViewAsType(source, R.id.rv_question_type, "field 'rvQuestionType'", RecyclerView.class);
    target.editDesc = ViewFinder.findViewAsType(source, R.id.edit_desc, "field 'editDesc'", EditText.class);
    target.tvSure = ViewFinder.findViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

}
