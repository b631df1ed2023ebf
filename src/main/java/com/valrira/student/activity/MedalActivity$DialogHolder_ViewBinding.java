/*
 * Binds the four views of the medal detail dialog into a MedalActivity.DialogHolder, looking each
 * one up by id in the dialog's root view. unbind clears them and can run only once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

public class MedalActivity$DialogHolder_ViewBinding implements Unbinder {
    private MedalActivity.DialogHolder target;

    public MedalActivity$DialogHolder_ViewBinding(MedalActivity.DialogHolder target, View source) {
        this.target = target;

        // Each lookup throws if the dialog layout lacks the id or holds a different view type.
        target.ivMedal = Utils.findRequiredViewAsType(source, R.id.iv_medal, "field 'ivMedal'", ImageView.class);
        target.iconClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'iconClose'", IconTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvMedalDes = Utils.findRequiredViewAsType(source, R.id.tv_medal_des, "field 'tvMedalDes'", TextView.class);
    }

    @Override
    public void unbind() {
        MedalActivity.DialogHolder target = this.target;
        // A repeated unbind throws, because the stored target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMedal = null;
        target.iconClose = null;
        target.tvName = null;
        target.tvMedalDes = null;
    }
}
