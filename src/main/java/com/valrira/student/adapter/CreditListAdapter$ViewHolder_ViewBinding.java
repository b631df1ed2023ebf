package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

/**
 * Assigns the three holder fields from the row view by id. Each string names the target field.
 */
public class CreditListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditListAdapter.ViewHolder target;

  public CreditListAdapter$ViewHolder_ViewBinding(CreditListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivFlag = ae.b_2.a(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tvCredit = ae.b_2.a(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvName = ae.b_2.a(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

}
