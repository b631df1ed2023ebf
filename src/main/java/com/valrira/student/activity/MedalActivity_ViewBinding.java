/*
 * Binds MedalActivity's banner image, both medal grids and the count text by id from the source
 * view. unbind clears those fields and can run only once.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MedalActivity_ViewBinding implements Unbinder {
    private MedalActivity target;

    public MedalActivity_ViewBinding(MedalActivity target, View source) {
        this.target = target;

        // Each required lookup throws if activity_medal lacks the id or holds another view type.
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.rvBase = Utils.findRequiredViewAsType(source, R.id.rv_base, "field 'rvBase'", RecyclerView.class);
        target.rvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_special, "field 'rvSpecial'", RecyclerView.class);
        target.tvOwnMedal = Utils.findRequiredViewAsType(source, R.id.tv_own_medal, "field 'tvOwnMedal'", TextView.class);
    }

    @Override
    public void unbind() {
        MedalActivity target = this.target;
        // Calling unbind a second time throws because the target reference has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivTop = null;
        target.rvBase = null;
        target.rvSpecial = null;
        target.tvOwnMedal = null;
    }
}
