/*
 * Fills the three view fields of a recharge-amount row holder from its item view, and clears them
 * again on unbind. The constructor looks each view up by id and casts it to the declared type,
 * throwing if it is missing. unbind may run once only: a second call finds target null and throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvRechargeMoneyAdapter$ViewHolder_ViewBinding implements Unbinder {

	private RvRechargeMoneyAdapter.ViewHolder target;

	public RvRechargeMoneyAdapter$ViewHolder_ViewBinding(RvRechargeMoneyAdapter.ViewHolder target,
			View view) {
		// Keeping the holder lets unbind clear the same fields later.
		this.target = target;
		target.tvRecharge = Utils.findRequiredViewAsType(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
		target.ivTopRightFlag = Utils.findRequiredViewAsType(view, R.id.iv_top_right_flag, "field 'ivTopRightFlag'",
				ImageView.class);
		target.ivBottomLeftFlag = Utils.findRequiredViewAsType(view, R.id.iv_left_bottom_flag, "field 'ivBottomLeftFlag'",
				ImageView.class);
	}

	@Override
	public void unbind() {
		RvRechargeMoneyAdapter.ViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		holder.tvRecharge = null;
		holder.ivTopRightFlag = null;
		holder.ivBottomLeftFlag = null;
	}
}
