/*
 * Connects the views of HomeworkExerciseActivity's layout to the activity's fields, and later
 * disconnects them. The constructor looks up each view by resource id inside the given source view
 * and stores it in the matching field of the target activity. unbind sets those same fields back
 * to null and releases the activity, which drops the references to the views. The constructor must
 * run before the activity reads any of these fields, and unbind may be called only once after
 * that.
 */
package com.valrira.student.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valrira.student.R;

import butterknife.internal.Utils;

public class HomeworkExerciseActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity; unbind nulls it, and that null is how a second call
     * is detected.
     */
    private HomeworkExerciseActivity target;

    /**
     * The ButterKnife lookups fail with an exception that quotes the field description when an id
     * is missing from source or has another view type. The constructor therefore finishes only
     * when all 24 views exist with the expected types.
     */
    public HomeworkExerciseActivity_ViewBinding(HomeworkExerciseActivity target, View source) {
        this.target = target;

        target.iconBack = Utils.findRequiredViewAsType(source, R.id.icon_back, "field 'iconBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", LinearLayout.class);
        target.tvTitlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tvTitlename'", TextView.class);
        target.iconAnswerCard = Utils.findRequiredViewAsType(source, R.id.icon_answer_card, "field 'iconAnswerCard'", TextView.class);
        target.answerCard = Utils.findRequiredViewAsType(source, R.id.answer_card, "field 'answerCard'", TextView.class);
        target.layoutAnswerCard = Utils.findRequiredViewAsType(source, R.id.layout_answer_card, "field 'layoutAnswerCard'", LinearLayout.class);
        // This is the only plain findRequiredView call, so viewGrade is held as a generic View and
        // any view class in the layout is accepted.
        target.viewGrade = Utils.findRequiredView(source, R.id.view_grade, "field 'viewGrade'");
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.iconClock = Utils.findRequiredViewAsType(source, R.id.icon_clock, "field 'iconClock'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvMaxnum = Utils.findRequiredViewAsType(source, R.id.tv_maxnum, "field 'tvMaxnum'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
        target.webviewContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'webviewContent'", WebView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", ProgressBar.class);
        target.layoutCommiting = Utils.findRequiredViewAsType(source, R.id.layout_commiting, "field 'layoutCommiting'", FrameLayout.class);
        target.layoutBuleBg = Utils.findRequiredViewAsType(source, R.id.layout_bule_bg, "field 'layoutBuleBg'", RelativeLayout.class);
        target.imageAnswerResult = Utils.findRequiredViewAsType(source, R.id.image_answer_result, "field 'imageAnswerResult'", ImageView.class);
        target.tvAnswerResult = Utils.findRequiredViewAsType(source, R.id.tv_answer_result, "field 'tvAnswerResult'", TextView.class);
        target.layoutAnswerResult = Utils.findRequiredViewAsType(source, R.id.layout_answer_result, "field 'layoutAnswerResult'", RelativeLayout.class);
        target.LayoutAll = Utils.findRequiredViewAsType(source, R.id.Layout_all, "field 'LayoutAll'", RelativeLayout.class);
    }

    /**
     * Throws IllegalStateException on a second call because target is already null.
     */
    @Override
    public void unbind() {
        HomeworkExerciseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears the stored reference before the fields are reset, so the instance keeps no link
        // to the activity afterwards.
        this.target = null;

        // These are the same 24 fields the constructor assigns; a view added to one list must also
        // be added to the other, or it will stay referenced after unbind.
        target.iconBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.layoutTopbar = null;
        target.tvTitlename = null;
        target.iconAnswerCard = null;
        target.answerCard = null;
        target.layoutAnswerCard = null;
        target.viewGrade = null;
        target.tvGrade = null;
        target.iconClock = null;
        target.tvTime = null;
        target.tvMaxnum = null;
        target.tvProgress = null;
        target.layoutInfo = null;
        target.webviewContent = null;
        target.scrollView = null;
        target.process = null;
        target.layoutCommiting = null;
        target.layoutBuleBg = null;
        target.imageAnswerResult = null;
        target.tvAnswerResult = null;
        target.layoutAnswerResult = null;
        target.LayoutAll = null;
    }


}
