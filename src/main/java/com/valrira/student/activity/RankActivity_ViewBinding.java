/*
 * Connects RankActivity's seven view fields to the views with the matching ids in the given root,
 * failing for any id that is missing or of the wrong type, and clears them all on unbind.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class RankActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private RankActivity target;

    public RankActivity_ViewBinding(RankActivity target, View source) {
        this.target = target;

        target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", TabLayout.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.vpActivityRank = Utils.findRequiredViewAsType(source, R.id.vp_activity_rank, "field 'vpActivityRank'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RankActivity target = this.target;
        // Reading target into a local and clearing the field first makes a second unbind throw
        // rather than null the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity no longer holds its views after unbinding.
        target.tvLeft = null;
        target.ivBg = null;
        target.ivIcon = null;
        target.tvNick = null;
        target.tl = null;
        target.tvRight = null;
        target.vpActivityRank = null;
    }
}
