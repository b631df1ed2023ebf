/*
 * Assigns the single text view of a popup list row to its holder and clears it on unbind. The
 * lookup throws if the id is missing or not a TextView, and unbinding twice throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RvPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RvPopAdapter.ViewHolder target;

  public RvPopAdapter$ViewHolder_ViewBinding(RvPopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  public void unbind() {
    RvPopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
  }
}
