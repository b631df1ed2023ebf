/*
 * Binds nine views from the inflated layout into the fields of a SubmitFeedActivity and clears
 * them again in unbind, following the Butterknife Unbinder contract. Every lookup is required, so
 * the constructor must run after the layout holding all nine ids is in place. unbind then drops
 * the references so that the activity no longer points at the views.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class SubmitFeedActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; null means the bindings are already gone.
   */
  private SubmitFeedActivity target;

  public SubmitFeedActivity_ViewBinding(SubmitFeedActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the given class, and
    // the quoted text names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.vpPhotos = Utils.findRequiredViewAsType(source, R.id.vp_photos, "field 'vpPhotos'", ViewPager.class);
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", TextView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
  }

  @Override
  public void unbind() {
    SubmitFeedActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.editFeedback = null;
    target.ivAdd = null;
    target.llIvs = null;
    target.tvLength = null;
    target.vpPhotos = null;
    target.btnRemove = null;
    target.rlPhoto = null;
    target.etQq = null;
  }
}
