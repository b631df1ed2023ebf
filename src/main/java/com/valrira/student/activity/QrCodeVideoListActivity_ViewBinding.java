/*
 * Connects the video list activity's topBar and rv fields to the views with those ids in the given
 * root, and sets them back to null on unbind.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class QrCodeVideoListActivity_ViewBinding implements Unbinder {
    private QrCodeVideoListActivity target;

    public QrCodeVideoListActivity_ViewBinding(QrCodeVideoListActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QrCodeVideoListActivity target = this.target;
        // Because target is cleared below, a second unbind fails here instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.rv = null;
    }
}
