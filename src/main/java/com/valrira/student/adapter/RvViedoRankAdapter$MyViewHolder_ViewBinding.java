/*
 * Fills the seven view fields of a video ranking row holder, including the gap lines and the row
 * container, and clears them on unbind. Each lookup goes by id and casts to the declared type,
 * throwing if the view is missing, so the row layout must hold all these ids. Right after this
 * binding, the holder's constructor reads the container's background and the visibility of both
 * gap lines, so those fields must be set here before it returns. unbind nulls target and every
 * field; a second call throws because target is already null.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvViedoRankAdapter$MyViewHolder_ViewBinding implements Unbinder {

	private RvViedoRankAdapter.MyViewHolder target;

	public RvViedoRankAdapter$MyViewHolder_ViewBinding(RvViedoRankAdapter.MyViewHolder target,
			View view) {
		// Held only so unbind can reach the holder.
		this.target = target;
		target.tvRank = Utils.findRequiredViewAsType(view, R.id.tv_rank, "field 'tvRank'", TextView.class);
		target.imItemViewrankAvatar = Utils.findRequiredViewAsType(view, R.id.im_item_viewrank_avatar, "field 'imItemViewrankAvatar'",
				ImageView.class);
		target.tvItemViewrankNick = Utils.findRequiredViewAsType(view, R.id.tv_item_viewrank_nick, "field 'tvItemViewrankNick'",
				TextView.class);
		target.tvItemViewrankGaplast = Utils.findRequiredViewAsType(view, R.id.tv_item_viewrank_gaplast, "field 'tvItemViewrankGaplast'",
				TextView.class);
		target.tvItemViewrankCredits = Utils.findRequiredViewAsType(view, R.id.tv_item_viewrank_credits, "field 'tvItemViewrankCredits'",
				TextView.class);
		target.tvItemViewrankGapnest = Utils.findRequiredViewAsType(view, R.id.tv_item_viewrank_gapnest, "field 'tvItemViewrankGapnest'",
				TextView.class);
		target.rlItemVideorank = Utils.findRequiredViewAsType(view, R.id.rl_item_videorank, "field 'rlItemVideorank'",
				RelativeLayout.class);
	}

	@Override
	public void unbind() {
		RvViedoRankAdapter.MyViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		holder.tvRank = null;
		holder.imItemViewrankAvatar = null;
		holder.tvItemViewrankNick = null;
		holder.tvItemViewrankGaplast = null;
		holder.tvItemViewrankCredits = null;
		holder.tvItemViewrankGapnest = null;
		holder.rlItemVideorank = null;
	}
}
