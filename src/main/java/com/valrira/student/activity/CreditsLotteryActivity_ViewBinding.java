/*
 * Binds each view field of CreditsLotteryActivity from the given root view, and clears the fields
 * again on unbind. The pair must be used in order: construct once, then unbind once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.LotteryAutoScrollView;

public class CreditsLotteryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is nulled by unbind and serves as the marker that bindings are
   * still live.
   */
  private CreditsLotteryActivity target;

  public CreditsLotteryActivity_ViewBinding(CreditsLotteryActivity target, View source) {
    this.target = target;

    // Each lookup uses the required variant, which throws if the id is missing or the view has
    // another type, so a layout change fails here rather than later.
    target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
    target.tvMyCredits = Utils.findRequiredViewAsType(source, R.id.tv_my_credits, "field 'tvMyCredits'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", ImageView.class);
    target.ivWheel = Utils.findRequiredViewAsType(source, R.id.iv_wheel, "field 'ivWheel'", ImageView.class);
    target.rlWheel = Utils.findRequiredViewAsType(source, R.id.rl_wheel, "field 'rlWheel'", RelativeLayout.class);
    target.tvHaveCreditsNum = Utils.findRequiredViewAsType(source, R.id.tv_have_credits_num, "field 'tvHaveCreditsNum'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.lasv = Utils.findRequiredViewAsType(source, R.id.lasv, "field 'lasv'", LotteryAutoScrollView.class);
  }

  @Override
  public void unbind() {
    CreditsLotteryActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field that the constructor set, so the activity keeps no view references after
    // unbinding.
    target.ivTitle = null;
    target.tvMyCredits = null;
    target.rlTitle = null;
    target.ivBg = null;
    target.btnStart = null;
    target.ivWheel = null;
    target.rlWheel = null;
    target.tvHaveCreditsNum = null;
    target.llContent = null;
    target.lasv = null;
  }
}
