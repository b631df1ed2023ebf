/*
 * Fills the three @BindView fields of HonorActivity from a root view, and clears them again on
 * unbind. The constructor does the lookups, and unbind drops both the fields and its own reference
 * to the activity.
 */
package com.valrira.student.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.IconTextView;

import butterknife.internal.Utils;

public class HonorActivity_ViewBinding implements Unbinder {

    private HonorActivity target;

    public HonorActivity_ViewBinding(HonorActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name only labels that error.
        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", IconTextView.class);
        target.tlHonor = Utils.findRequiredViewAsType(source, R.id.tl_honor, "field 'tlHonor'", TabLayout.class);
        target.vpHonor = Utils.findRequiredViewAsType(source, R.id.vp_honor, "field 'vpHonor'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HonorActivity target = this.target;
        // After the first unbind the target is null, so a second call returns without touching
        // anything.
        if (target == null) {
            return;
        }
        this.target = null;

        target.iconBack = null;
        target.tlHonor = null;
        target.vpHonor = null;
    }
}
