/*
 * Connects a credit row holder to its flag image, credit text and name text, each looked up by id
 * in the row; a missing or mistyped view raises an exception. unbind may run only once: it nulls
 * the fields and the stored holder, and a second call throws IllegalStateException.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class CreditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditListAdapter.ViewHolder target;

  public CreditListAdapter$ViewHolder_ViewBinding(CreditListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlag = null;
    target.tvCredit = null;
    target.tvName = null;
  }
}
