/*
 * Binds the single-question screen's WebView to its field, and nulls that field on unbind. The
 * first unbind clears the stored target, so a second call throws.
 */
package com.valrira.student.activity;

import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.valrira.student.R;
import butterknife.internal.Utils;

public class ExerciseSingleActivity_ViewBinding implements Unbinder {
  private ExerciseSingleActivity target;

  public ExerciseSingleActivity_ViewBinding(ExerciseSingleActivity target, View source) {
    this.target = target;

    // The lookup throws if R.id.wv_exercise is missing from the layout or is not a WebView.
    target.wvExercise = Utils.findRequiredViewAsType(source, R.id.wv_exercise, "field 'wvExercise'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseSingleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvExercise = null;
  }
}
