/*
 * Fills the four @BindView fields of InfoCenterActivity from a root view, and clears them on
 * unbind. The lookups throw if a view is missing or has the wrong type, so the layout must contain
 * all four ids.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;
import com.valrira.student.view.refreshview.XRefreshView;

import butterknife.internal.Utils;

public class InfoCenterActivity_ViewBinding implements Unbinder {
    private InfoCenterActivity target;

    public InfoCenterActivity_ViewBinding(InfoCenterActivity target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvInfoCenter = Utils.findRequiredViewAsType(source, R.id.rv_info_center, "field 'rvInfoCenter'", RecyclerView.class);
        // The refresh view is bound as the custom XRefreshView type; the activity configures it
        // after binding.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'refreshView'", XRefreshView.class);

    }

    @Override
    public void unbind() {
        InfoCenterActivity target = this.target;
        // The target is nulled on the first unbind, so repeated calls do nothing.
        if (target == null) {
            return;
        }
        this.target = null;

        target.iconBack = null;
        target.tvTitle = null;
        target.rvInfoCenter = null;
        target.refreshView = null;
    }

}
