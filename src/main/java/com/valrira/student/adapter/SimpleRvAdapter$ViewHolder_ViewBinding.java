/*
 * Fills the single text view of a SimpleRvAdapter row holder by id and clears it on unbind. The
 * lookup throws if the layout has no text view with that id, and a second unbind throws.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class SimpleRvAdapter$ViewHolder_ViewBinding implements Unbinder {

	private SimpleRvAdapter.ViewHolder target;

	public SimpleRvAdapter$ViewHolder_ViewBinding(SimpleRvAdapter.ViewHolder target, View view) {
		this.target = target;
		target.tv = Utils.findRequiredViewAsType(view, R.id.tv, "field 'tv'", TextView.class);
	}

	@Override
	public void unbind() {
		SimpleRvAdapter.ViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		holder.tv = null;
	}
}
