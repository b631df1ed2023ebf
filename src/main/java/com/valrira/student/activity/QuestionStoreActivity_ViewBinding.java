/*
 * Connects the question store activity's topbar and rvCourseType fields to the views with those
 * ids in the given root, and sets both back to null on unbind.
 */
package com.valrira.student.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.TopBar;

public class QuestionStoreActivity_ViewBinding implements Unbinder {
    private QuestionStoreActivity target;

    public QuestionStoreActivity_ViewBinding(QuestionStoreActivity target, View source) {
        this.target = target;

        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.rvCourseType = Utils.findRequiredViewAsType(source, R.id.rv_course_type, "field 'rvCourseType'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuestionStoreActivity target = this.target;
        // Clearing target first means a repeated unbind throws here instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topbar = null;
        target.rvCourseType = null;
    }
}
