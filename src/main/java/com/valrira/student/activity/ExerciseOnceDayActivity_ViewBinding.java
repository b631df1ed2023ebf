/*
 * Connects ExerciseOnceDayActivity's view fields to the views in a layout and later clears them.
 * The constructor looks up each id under source and assigns the view to the matching field. unbind
 * nulls those same fields and works only once, because the first call clears target and any later
 * call throws. The constructor and unbind cover the same set of fields, so a field added to or
 * removed from one must change in the other as well.
 */
package com.valrira.student.activity;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;

public class ExerciseOnceDayActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. Null afterwards marks the binding as
     * released.
     */
    private ExerciseOnceDayActivity target;

    public ExerciseOnceDayActivity_ViewBinding(ExerciseOnceDayActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType casts the found view to the given class and fails when the id is
        // missing. The quoted field name is used in that failure's message.
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBar.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.vpExercise = Utils.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vpExercise'", ViewPager.class);
        target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", IconTextView.class);
        target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", IconTextView.class);
        target.tvCountExercise = Utils.findRequiredViewAsType(source, R.id.tv_count_exercise, "field 'tvCountExercise'", TextView.class);
        target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
        target.ivStateBg = Utils.findRequiredViewAsType(source, R.id.iv_state_bg, "field 'ivStateBg'", ImageView.class);
        target.tvStateDes = Utils.findRequiredViewAsType(source, R.id.tv_state_des, "field 'tvStateDes'", TextView.class);
        target.llCounts = Utils.findRequiredViewAsType(source, R.id.ll_counts, "field 'llCounts'", LinearLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvCredits = Utils.findRequiredViewAsType(source, R.id.tv_credits, "field 'tvCredits'", TextView.class);
        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvLoadingCount = Utils.findRequiredViewAsType(source, R.id.tv_loading_count, "field 'tvLoadingCount'", TextView.class);
        target.fmState = Utils.findRequiredViewAsType(source, R.id.fm_state, "field 'fmState'", FrameLayout.class);
        target.tvAddCounts = Utils.findRequiredViewAsType(source, R.id.tv_add_counts, "field 'tvAddCounts'", TextView.class);
        target.tvAddRanks = Utils.findRequiredViewAsType(source, R.id.tv_add_ranks, "field 'tvAddRanks'", TextView.class);
        target.tvAddCredits = Utils.findRequiredViewAsType(source, R.id.tv_add_credits, "field 'tvAddCredits'", TextView.class);
        target.rlContinue = Utils.findRequiredViewAsType(source, R.id.rl_continue, "field 'rlContinue'", RelativeLayout.class);
        target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        target.tvContinueCount = Utils.findRequiredViewAsType(source, R.id.tv_continue_count, "field 'tvContinueCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ExerciseOnceDayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that any further unbind call fails at the check
        // above.
        this.target = null;

        // Nulling the fields lets the activity drop its view references without this binding
        // holding onto them.
        target.topbar = null;
        target.rlBottom = null;
        target.vpExercise = null;
        target.iconLeft = null;
        target.iconRight = null;
        target.tvCountExercise = null;
        target.rlFirst = null;
        target.ivStateBg = null;
        target.tvStateDes = null;
        target.llCounts = null;
        target.tvCount = null;
        target.tvCredits = null;
        target.tvRank = null;
        target.tvLoadingCount = null;
        target.fmState = null;
        target.tvAddCounts = null;
        target.tvAddRanks = null;
        target.tvAddCredits = null;
        target.rlContinue = null;
        target.tvContinue = null;
        target.tvContinueCount = null;
    }
}
