/*
 * Binds MainRevisionActivity's tab views by looking up each id in the source view and casting it
 * to the field's type. unbind clears those same fields and may run only once per binding.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class MainRevisionActivity_ViewBinding implements Unbinder {
    private MainRevisionActivity target;

    public MainRevisionActivity_ViewBinding(MainRevisionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so the layout must contain all six views.
        target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.fl_main_container, "field 'flMainContainer'", FrameLayout.class);
        target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
        target.rbCouse = Utils.findRequiredViewAsType(source, R.id.rb_couse, "field 'rbCouse'", RadioButton.class);
        target.rbStatistics = Utils.findRequiredViewAsType(source, R.id.rb_statistics, "field 'rbStatistics'", RadioButton.class);
        target.rbMe = Utils.findRequiredViewAsType(source, R.id.rb_me, "field 'rbMe'", RadioButton.class);
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MainRevisionActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference before clearing the fields, so the cleared activity
        // is no longer held.
        this.target = null;

        target.flMainContainer = null;
        target.rbHome = null;
        target.rbCouse = null;
        target.rbStatistics = null;
        target.rbMe = null;
        target.rgMain = null;
    }
}
