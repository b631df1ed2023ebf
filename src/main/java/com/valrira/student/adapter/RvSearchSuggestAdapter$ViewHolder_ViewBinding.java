/*
 * Fills and clears the title view of a search-suggestion row holder. The constructor throws if the
 * view with that id is missing or of another type, and unbind throws if it is called a second
 * time.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvSearchSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {

	private RvSearchSuggestAdapter.ViewHolder target;

	public RvSearchSuggestAdapter$ViewHolder_ViewBinding(RvSearchSuggestAdapter.ViewHolder target,
			View view) {
		this.target = target;
		target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
	}

	@Override
	public void unbind() {
		RvSearchSuggestAdapter.ViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		holder.title = null;
	}
}
