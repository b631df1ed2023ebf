/*
 * Connects the fragment's view fields to the inflated layout: the constructor looks up each view
 * by resource id and assigns it to the matching package-visible field on the target, and unbind
 * clears them again. ButterKnife.bind in PersonalFragment.onCreateView builds this class, so the
 * fields hold views only between that call and unbind. A missing id or wrong view type makes the
 * lookup throw, with the quoted field name in the message. The binding keeps a reference to the
 * fragment until unbind drops it.
 */
package com.valrira.student.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrira.student.R;
import com.valrira.student.view.ObservableScrollView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.WaveView;

/**
 * One instance per bound fragment view; its lifetime runs from bind until unbind.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private PersonalFragment target;

    /**
     * Lookups run in the order listed and stop at the first missing or mismatched view, which
     * leaves the fields after it unassigned.
     */
    public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both checks that the id exists in source and casts to the given
        // class; the quoted description names the field in the exception message.
        target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.tvUnlogin = Utils.findRequiredViewAsType(source, R.id.tv_unlogin, "field 'tvUnlogin'", TextView.class);
        target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
        target.layoutUnlogin = Utils.findRequiredViewAsType(source, R.id.layout_unlogin, "field 'layoutUnlogin'", LinearLayout.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
        target.iconEdit = Utils.findRequiredViewAsType(source, R.id.icon_edit, "field 'iconEdit'", TextView.class);
        target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", RelativeLayout.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.layoutMajor = Utils.findRequiredViewAsType(source, R.id.layout_major, "field 'layoutMajor'", RelativeLayout.class);
        target.tvCriditsvalue = Utils.findRequiredViewAsType(source, R.id.tv_criditsvalue, "field 'tvCriditsvalue'", TextView.class);
        target.tvCridits = Utils.findRequiredViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        target.layoutCridits = Utils.findRequiredViewAsType(source, R.id.layout_cridits, "field 'layoutCridits'", RelativeLayout.class);
        target.tvGradevalue = Utils.findRequiredViewAsType(source, R.id.tv_gradevalue, "field 'tvGradevalue'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        target.layoutGrade = Utils.findRequiredViewAsType(source, R.id.layout_grade, "field 'layoutGrade'", RelativeLayout.class);
        target.tvCoinvalue = Utils.findRequiredViewAsType(source, R.id.tv_coinvalue, "field 'tvCoinvalue'", TextView.class);
        target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
        target.layoutCoin = Utils.findRequiredViewAsType(source, R.id.layout_coin, "field 'layoutCoin'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
        target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_setting, "field 'layoutSetting'", RelativeLayout.class);
        target.iconDownload = Utils.findRequiredViewAsType(source, R.id.icon_download, "field 'iconDownload'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.layoutMessage = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layoutMessage'", RelativeLayout.class);
        target.layoutTopbar = Utils.findRequiredViewAsType(source, R.id.layout_topbar, "field 'layoutTopbar'", RelativeLayout.class);
        // viewRead is declared as a plain View, so the untyped lookup is enough and no cast is
        // needed.
        target.viewRead = Utils.findRequiredView(source, R.id.view_read, "field 'viewRead'");
        // These two ids are distinct from layout_cridits and layout_coin; the fragment attaches
        // its credits and coin click listeners to these rl_ views.
        target.rlCridits = Utils.findRequiredViewAsType(source, R.id.rl_cridits, "field 'rlCridits'", RelativeLayout.class);
        target.rlCoin = Utils.findRequiredViewAsType(source, R.id.rl_coin, "field 'rlCoin'", RelativeLayout.class);
        target.pivMyWallet = Utils.findRequiredViewAsType(source, R.id.piv_my_wallet, "field 'pivMyWallet'", PersonalItemView.class);
        target.pivMyOrder = Utils.findRequiredViewAsType(source, R.id.piv_my_order, "field 'pivMyOrder'", PersonalItemView.class);
        target.pivMyQuestionLibrary = Utils.findRequiredViewAsType(source, R.id.piv_my_question_library, "field 'pivMyQuestionLibrary'", PersonalItemView.class);
        target.pivMyTask = Utils.findRequiredViewAsType(source, R.id.piv_my_task, "field 'pivMyTask'", PersonalItemView.class);
        target.pivMyStore = Utils.findRequiredViewAsType(source, R.id.piv_my_store, "field 'pivMyStore'", PersonalItemView.class);
        target.pivMyMedal = Utils.findRequiredViewAsType(source, R.id.piv_my_medal, "field 'pivMyMedal'", PersonalItemView.class);
        target.pivCustomService = Utils.findRequiredViewAsType(source, R.id.piv_custom_service, "field 'pivCustomService'", PersonalItemView.class);
        target.pivInviteFriend = Utils.findRequiredViewAsType(source, R.id.piv_invite_friend, "field 'pivInviteFriend'", PersonalItemView.class);
        target.pivRank = Utils.findRequiredViewAsType(source, R.id.piv_rank, "field 'pivRank'", PersonalItemView.class);
        target.pivMyCredist = Utils.findRequiredViewAsType(source, R.id.piv_my_credist, "field 'pivMyCredist'", PersonalItemView.class);
        target.pivFeedback = Utils.findRequiredViewAsType(source, R.id.piv_feedback, "field 'pivFeedback'", PersonalItemView.class);
    }

    /**
     * Clears every field the constructor assigned, so the fragment drops its view references and
     * the views can be garbage-collected while the fragment instance survives.
     */
    @Override
    public void unbind() {
        PersonalFragment target = this.target;
        // Calling unbind twice fails here instead of silently clearing fields that a newer binding
        // may have assigned.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is detached before its fields are cleared, so a later unbind call hits the
        // check above.
        this.target = null;
        // After this point any fragment code that touches these fields, such as the scroll
        // listener or the network callback, would read null.
        target.waveView = null;
        target.btnLogin = null;
        target.tvUnlogin = null;
        target.tvRegister = null;
        target.layoutUnlogin = null;
        target.imageAvatar = null;
        target.iconEdit = null;
        target.layoutAvatar = null;
        target.tvNick = null;
        target.layoutMajor = null;
        target.tvCriditsvalue = null;
        target.tvCridits = null;
        target.layoutCridits = null;
        target.tvGradevalue = null;
        target.tvGrade = null;
        target.layoutGrade = null;
        target.tvCoinvalue = null;
        target.tvCoin = null;
        target.layoutCoin = null;
        target.scrollView = null;
        target.layoutSetting = null;
        target.iconDownload = null;
        target.tvTitle = null;
        target.layoutMessage = null;
        target.layoutTopbar = null;
        target.viewRead = null;
        target.rlCridits = null;
        target.rlCoin = null;
        target.pivMyWallet = null;
        target.pivMyOrder = null;
        target.pivMyQuestionLibrary = null;
        target.pivMyTask = null;
        target.pivMyStore = null;
        target.pivMyMedal = null;
        target.pivCustomService = null;
        target.pivInviteFriend = null;
        target.pivRank = null;
        target.pivMyCredist = null;
        target.pivFeedback = null;
    }
}
