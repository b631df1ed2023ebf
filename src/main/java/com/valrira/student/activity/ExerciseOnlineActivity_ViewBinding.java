/*
 * Binds the sixteen views of the online exercise screen to the activity's fields, and clears them
 * again. The constructor looks up each view by its resource id under the given source view and
 * casts it to the field's type. unbind sets every one of those fields back to null. The first
 * unbind call also clears the stored target, so a second call throws instead of running again.
 */
package com.valrira.student.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;
import butterknife.internal.Utils;

public class ExerciseOnlineActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until the first unbind. A null value here means the
   * bindings are already cleared.
   */
  private ExerciseOnlineActivity target;

  public ExerciseOnlineActivity_ViewBinding(ExerciseOnlineActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an exception if the id is absent from the
    // layout or the view has another type. The quoted field description is used in that error
    // message.
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", TopBar.class);
    target.iconHard = Utils.findRequiredViewAsType(source, R.id.icon_hard, "field 'iconHard'", TextView.class);
    target.tvHard = Utils.findRequiredViewAsType(source, R.id.tv_hard, "field 'tvHard'", TextView.class);
    target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCorrectDegree = Utils.findRequiredViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
    target.webviewExercise = Utils.findRequiredViewAsType(source, R.id.webview_exercise, "field 'webviewExercise'", WebView.class);
    target.btnEnd = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btnEnd'", Button.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivAnswerResult = Utils.findRequiredViewAsType(source, R.id.iv_answer_result, "field 'ivAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.rlAnswerResult = Utils.findRequiredViewAsType(source, R.id.rl_answer_result, "field 'rlAnswerResult'", RelativeLayout.class);
    target.ivMultiple = Utils.findRequiredViewAsType(source, R.id.iv_multiple, "field 'ivMultiple'", ImageView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    target.rlMultiple = Utils.findRequiredViewAsType(source, R.id.rl_multiple, "field 'rlMultiple'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is released. A
    // repeated unbind therefore hits the null check and throws, rather than clearing twice.
    ExerciseOnlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the activity no longer refers to the views it was bound to. After
    // this, any use of these fields must expect null.
    target.tb = null;
    target.iconHard = null;
    target.tvHard = null;
    target.tvCredits = null;
    target.tvTime = null;
    target.tvCorrectDegree = null;
    target.webviewExercise = null;
    target.btnEnd = null;
    target.tvCount = null;
    target.btnNext = null;
    target.ivAnswerResult = null;
    target.tvAnswerResult = null;
    target.rlAnswerResult = null;
    target.ivMultiple = null;
    target.tvMultiple = null;
    target.rlMultiple = null;
  }
}
