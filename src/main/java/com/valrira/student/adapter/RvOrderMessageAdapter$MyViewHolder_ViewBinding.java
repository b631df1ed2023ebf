/*
 * Fills the view fields of an order message row holder from its inflated item view and clears them
 * again on unbind. Each lookup throws when the id is missing or, for typed lookups, when the view
 * has another type. unbind drops the holder reference, and a repeated unbind throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvOrderMessageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RvOrderMessageAdapter.MyViewHolder target;

  public RvOrderMessageAdapter$MyViewHolder_ViewBinding(RvOrderMessageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.negative = Utils.findRequiredViewAsType(source, R.id.negative, "field 'negative'", TextView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.positive, "field 'positive'", TextView.class);
    // cbViewBlank is looked up without a type check because its field is declared as a plain View.
    target.cbViewBlank = Utils.findRequiredView(source, R.id.cb_view_blank, "field 'cbViewBlank'");
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", LinearLayout.class);
    target.cbItem = Utils.findRequiredViewAsType(source, R.id.cb_item, "field 'cbItem'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RvOrderMessageAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any later call, so the field resets
    // run at most once per binding.
    this.target = null;

    target.negative = null;
    target.positive = null;
    target.cbViewBlank = null;
    target.tvIcon = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.contentView = null;
    target.cbItem = null;
  }
}
