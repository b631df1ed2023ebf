/*
 * Looks up the nine view fields of a feedback row by id and stores them in the holder: the text
 * views, three image views and the linear layout holding them. unbind nulls the fields and clears
 * target, so a second call throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvFeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private RvFeedbackAdapter.FeedbackViewHolder target;

  public RvFeedbackAdapter$FeedbackViewHolder_ViewBinding(RvFeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. If the feedback layout lacks one of these ids or gives it a view
    // of another class, construction throws and the row cannot be created.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_3, "field 'iv3'", ImageView.class);
    target.llIvs = Utils.findRequiredViewAsType(source, R.id.ll_ivs, "field 'llIvs'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  public void unbind() {
    RvFeedbackAdapter.FeedbackViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.llIvs = null;
    target.tvTime = null;
    target.tvReply = null;
    target.tvTag = null;
    target.tvGo = null;
  }
}
