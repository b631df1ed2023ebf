/*
 * Sets and later clears the five share-button rows of a holder. The two dialog bindings call this
 * constructor before they bind their own fields, and unbind is allowed once per instance.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class ShareActivity$ShareLayoutViewHolder_ViewBinding implements Unbinder {
  private ShareActivity.ShareLayoutViewHolder target;

  public ShareActivity$ShareLayoutViewHolder_ViewBinding(ShareActivity.ShareLayoutViewHolder target,
      View source) {
    this.target = target;

    // bindShareButtons calls setOnClickListener on all five rows, so both dialog layouts must
    // contain every one of these ids, even though the lookup itself tolerates absence.
    target.layoutWechat = Utils.findOptionalViewAsType(source, R.id.layout_wechat, "field 'layoutWechat'", LinearLayout.class);
    target.layoutMoment = Utils.findOptionalViewAsType(source, R.id.layout_moment, "field 'layoutMoment'", LinearLayout.class);
    target.layoutQq = Utils.findOptionalViewAsType(source, R.id.layout_qq, "field 'layoutQq'", LinearLayout.class);
    target.layoutQonze = Utils.findOptionalViewAsType(source, R.id.layout_qonze, "field 'layoutQonze'", LinearLayout.class);
    target.layoutWeibo = Utils.findOptionalViewAsType(source, R.id.layout_weibo, "field 'layoutWeibo'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareActivity.ShareLayoutViewHolder target = this.target;
    // target is set to null right after this check, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutWechat = null;
    target.layoutMoment = null;
    target.layoutQq = null;
    target.layoutQonze = null;
    target.layoutWeibo = null;
  }
}
