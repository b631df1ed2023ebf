/*
 * Binds the fourteen views of an item_rv_couse_center row, one of them an IconTextView, to
 * RvCouseCenterAdapter.ViewHolder and clears them again. The constructor resolves each id under
 * the source view and checks its type. unbind empties every field and refuses a second call.
 */
package com.valrira.student.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

import butterknife.internal.Utils;

public class RvCouseCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Points at the filled holder until unbind sets it to null.
     */
    private RvCouseCenterAdapter.ViewHolder target;

    public RvCouseCenterAdapter$ViewHolder_ViewBinding(RvCouseCenterAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another class, so the row layout
        // must supply all fourteen ids with matching view types.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
        // tv_icon is cast to the app's IconTextView rather than to a plain TextView, so that view
        // in the layout must be an IconTextView or a subclass of it.
        target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", IconTextView.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        target.tvExerc = Utils.findRequiredViewAsType(source, R.id.tv_exerc, "field 'tvExerc'", TextView.class);
        target.tvLikeAndBuy = Utils.findRequiredViewAsType(source, R.id.tv_like_and_buy, "field 'tvLikeAndBuy'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvCjb = Utils.findRequiredViewAsType(source, R.id.tv_cjb, "field 'tvCjb'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvCjbOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_cjb_old_price, "field 'tvCjbOldPrice'", TextView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_learning, "field 'tvLearning'", TextView.class);
        target.tvAddShoppingcar = Utils.findRequiredViewAsType(source, R.id.tv_add_shoppingcar, "field 'tvAddShoppingcar'", TextView.class);
    }

    @Override
    public void unbind() {
        // target is read and nulled up front, so a second unbind fails the null check with
        // IllegalStateException.
        RvCouseCenterAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvLook = null;
        target.tvIcon = null;
        target.ivPic = null;
        target.tvVideo = null;
        target.tvExerc = null;
        target.tvLikeAndBuy = null;
        target.llContent = null;
        target.tvCjb = null;
        target.tvPrice = null;
        target.tvCjbOldPrice = null;
        target.tvBuy = null;
        target.tvLearning = null;
        target.tvAddShoppingcar = null;
    }
}
