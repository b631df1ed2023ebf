/*
 * Fills the ten view fields of a shopping cart row holder from its item view and clears them on
 * unbind. Each lookup goes by id, casts to the declared type and throws if the view is missing. So
 * the row layout must contain every id listed here, including tv_sname_item_shoppingcart and rl,
 * even though the adapter never sets those two. unbind nulls target first and then each field; a
 * second call finds target null and throws, so it can run at most once per binding.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {

	private RvShoppingCartAdapter.ViewHolder target;

	public RvShoppingCartAdapter$ViewHolder_ViewBinding(RvShoppingCartAdapter.ViewHolder target,
			View view) {
		// target is kept only so unbind can reach the same holder.
		this.target = target;
		target.tvNameItemShoppingcart = Utils.findRequiredViewAsType(view, R.id.tv_name_item_shoppingcart, "field 'tvNameItemShoppingcart'",
				TextView.class);
		target.tvSnameItemShoppingcart = Utils.findRequiredViewAsType(view, R.id.tv_sname_item_shoppingcart, "field 'tvSnameItemShoppingcart'",
				TextView.class);
		target.ivShoppingcartSelect = Utils.findRequiredViewAsType(view, R.id.iv_shoppingcart_select, "field 'ivShoppingcartSelect'",
				ImageView.class);
		target.ivItemShoppingcart = Utils.findRequiredViewAsType(view, R.id.iv_item_shoppingcart, "field 'ivItemShoppingcart'",
				ImageView.class);
		target.tvCourseNum = Utils.findRequiredViewAsType(view, R.id.tv_course_num, "field 'tvCourseNum'", TextView.class);
		target.tvVideoNum = Utils.findRequiredViewAsType(view, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
		target.rl = Utils.findRequiredViewAsType(view, R.id.rl, "field 'rl'", RelativeLayout.class);
		target.tvQuestionNum = Utils.findRequiredViewAsType(view, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
		target.tvYprice = Utils.findRequiredViewAsType(view, R.id.tv_yprice, "field 'tvYprice'", TextView.class);
	}

	@Override
	public void unbind() {
		RvShoppingCartAdapter.ViewHolder holder = target;
		if (holder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields makes any later unbind fail at once instead of
		// repeating the work.
		target = null;
		holder.tvNameItemShoppingcart = null;
		holder.tvSnameItemShoppingcart = null;
		holder.ivShoppingcartSelect = null;
		holder.ivItemShoppingcart = null;
		holder.tvCourseNum = null;
		holder.tvVideoNum = null;
		holder.rl = null;
		holder.tvQuestionNum = null;
		holder.tvPrice = null;
		holder.tvYprice = null;
	}
}
