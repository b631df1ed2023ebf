/*
 * Binds VideoHistoryActivity's list field from a root view and clears it on unbind; target is
 * nulled first, so a second unbind throws IllegalStateException.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class VideoHistoryActivity_ViewBinding implements Unbinder {
    private VideoHistoryActivity target;

    public VideoHistoryActivity_ViewBinding(VideoHistoryActivity target, View source) {
        this.target = target;

        // Fails with an error naming rvVideoHistory if the id is missing or the view is not a
        // RecyclerView.
        target.rvVideoHistory = Utils.findRequiredViewAsType(source, R.id.rv_video_history, "field 'rvVideoHistory'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        VideoHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvVideoHistory = null;
    }
}
