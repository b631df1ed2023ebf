/*
 * Fills the ten view fields of an RvCourseCenterAdapter.ViewHolder from a course-center row and
 * later empties them again. The constructor looks up each id under the source view and casts it to
 * the field's type. unbind clears every field and may run only once per binding.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class RvCourseCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it becomes null once unbind has run, which is how a repeat call is
     * detected.
     */
    private RvCourseCenterAdapter.ViewHolder target;

    public RvCourseCenterAdapter$ViewHolder_ViewBinding(RvCourseCenterAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the row, so the layout must contain every id used below.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
        target.tvBuyCount = Utils.findRequiredViewAsType(source, R.id.tv_buy_count, "field 'tvBuyCount'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
        target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
    }

    @Override
    public void unbind() {
        // The reference is copied and cleared before the fields are nulled, so a second call fails
        // the null check and throws instead of clearing twice.
        RvCourseCenterAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDesc = null;
        target.ivPic = null;
        target.tvVideo = null;
        target.tvExerc = null;
        target.tvBuyCount = null;
        target.llContent = null;
        target.tvPrice = null;
        target.tvCjbOldPrice = null;
        target.tvAddShoppingcar = null;
    }
}
