/*
 * Fills the cover image, progress, title and time views of a watch-history row holder, and clears
 * them on unbind. Lookups go by id and throw if a view is missing or of another type. unbind can
 * run once only; after it target is null, so a second call throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvVideoHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {

	private RvVideoHistoryAdapter.ViewHolder target;

	public RvVideoHistoryAdapter$ViewHolder_ViewBinding(RvVideoHistoryAdapter.ViewHolder target,
			View view) {
		// Held only so unbind can reach the same holder.
		this.target = target;
		target.iv = Utils.findRequiredViewAsType(view, R.id.iv, "field 'iv'", ImageView.class);
		target.tvPosition = Utils.findRequiredViewAsType(view, R.id.tv_position, "field 'tvPosition'", TextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
	}

	@Override
	public void unbind() {
		RvVideoHistoryAdapter.ViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		holder.iv = null;
		holder.tvPosition = null;
		holder.tvTitle = null;
		holder.tvTime = null;
	}
}
