/*
 * Connects views in an OnlineExerciseWebDisActivity layout to the activity's fields and later
 * releases them. The constructor looks up 34 views by id under source, checks that each is present
 * and of the expected type, and assigns it to the matching field of target. unbind then nulls
 * those same 34 fields and clears target, so a second call throws. source must already contain
 * every listed id, and after unbind the activity's view fields are null.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class OnlineExerciseWebDisActivity_ViewBinding implements Unbinder {
  /**
   * target is non-null from construction until unbind, and null marks the bindings as cleared.
   */
  private OnlineExerciseWebDisActivity target;

  /**
   * source is the view tree that is searched. Butter Knife's lookups throw IllegalStateException,
   * naming the field, when an id is absent or the view is not of the given class. A layout missing
   * any of these ids therefore fails here rather than at first use.
   */
  public OnlineExerciseWebDisActivity_ViewBinding(OnlineExerciseWebDisActivity target,
      View source) {
    this.target = target;

    // The quoted description only feeds the error message when the lookup fails.
    target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layout_back, "field 'layoutBack'", RelativeLayout.class);
    target.tvCheckrule = Utils.findRequiredViewAsType(source, R.id.tv_checkrule, "field 'tvCheckrule'", TextView.class);
    target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
    target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
    target.tvMaxnum = Utils.findRequiredViewAsType(source, R.id.tv_maxnum, "field 'tvMaxnum'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    // viewLine and viewBlank are fetched without a type check and bound as a plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.iconGrade = Utils.findRequiredViewAsType(source, R.id.icon_grade, "field 'iconGrade'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.iconCridits = Utils.findRequiredViewAsType(source, R.id.icon_cridits, "field 'iconCridits'", TextView.class);
    target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.iconRightrate = Utils.findRequiredViewAsType(source, R.id.icon_rightrate, "field 'iconRightrate'", TextView.class);
    target.tvRightrate = Utils.findRequiredViewAsType(source, R.id.tv_rightrate, "field 'tvRightrate'", TextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
    target.viewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.imageMultiple = Utils.findRequiredViewAsType(source, R.id.image_multiple, "field 'imageMultiple'", ImageView.class);
    target.tvMultiple = Utils.findRequiredViewAsType(source, R.id.tv_multiple, "field 'tvMultiple'", TextView.class);
    target.layoutMultiple = Utils.findRequiredViewAsType(source, R.id.layout_multiple, "field 'layoutMultiple'", RelativeLayout.class);
    // Whatever its name suggests, the view at image_logo must be a TextView for the cast check to
    // pass.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", ProgressBar.class);
    target.layoutCommiting = Utils.findRequiredViewAsType(source, R.id.layout_commiting, "field 'layoutCommiting'", FrameLayout.class);
    target.layoutBuleBg = Utils.findRequiredViewAsType(source, R.id.layout_bule_bg, "field 'layoutBuleBg'", RelativeLayout.class);
    target.imageAnswerResult = Utils.findRequiredViewAsType(source, R.id.image_answer_result, "field 'imageAnswerResult'", ImageView.class);
    target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
    target.layoutAnswerResult = Utils.findRequiredViewAsType(source, R.id.layout_answer_result, "field 'layoutAnswerResult'", RelativeLayout.class);
    target.LayoutAll = Utils.findRequiredViewAsType(source, R.id.Layout_all, "field 'LayoutAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local first, so the field can be cleared before the views are
    // released.
    OnlineExerciseWebDisActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to the view tree. Code that reads these
    // fields after unbind gets null.
    target.iconBack = null;
    target.layoutBack = null;
    target.tvCheckrule = null;
    target.layoutTopbar = null;
    target.tvTitlename = null;
    target.tvMaxnum = null;
    target.tvProgress = null;
    target.layoutTitle = null;
    target.viewLine = null;
    target.iconGrade = null;
    target.tvGrade = null;
    target.iconCridits = null;
    target.tvCridits = null;
    target.iconTime = null;
    target.tvTime = null;
    target.iconRightrate = null;
    target.tvRightrate = null;
    target.layoutInfo = null;
    target.webviewContent = null;
    target.viewBlank = null;
    target.scrollView = null;
    target.imageMultiple = null;
    target.tvMultiple = null;
    target.layoutMultiple = null;
    target.imageLogo = null;
    target.layoutProgress = null;
    target.layoutLoading = null;
    target.process = null;
    target.layoutCommiting = null;
    target.layoutBuleBg = null;
    target.imageAnswerResult = null;
    target.tvAnswerResult = null;
    target.layoutAnswerResult = null;
    target.LayoutAll = null;
  }
}
