/*
 * Copies views from an inflated result-dialog layout into a holder and empties the holder again
 * later. The constructor runs the parent binding first, then looks up eleven views by id on the
 * same source view. Each binding object may be unbound once.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.student.R;

import butterknife.internal.Utils;

/**
 * Binds the result-dialog fields on top of the five share buttons bound by the parent constructor.
 * unbind clears these fields, then the parent's share buttons.
 */
public class ShareActivity$ShareDialogViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
    /**
     * This class keeps its own reference, separate from the parent's private one, so each class
     * runs its own once-only check; unbind clears it first.
     */
    private ShareActivity.ShareDialogViewHolder target;

    public ShareActivity$ShareDialogViewHolder_ViewBinding(ShareActivity.ShareDialogViewHolder target, View source) {
        // The parent must run first: it stores the same holder and sets the five share-row fields
        // that bindShareButtons reads.
        super(target, source);
        this.target = target;

        // The lookup is optional, so a missing id leaves the field null instead of throwing. The
        // quoted string only names the field in the error raised when a found view has a different
        // type.
        target.ivAva = Utils.findOptionalViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
        target.userName = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCridits = Utils.findOptionalViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        target.tvCorrectDegree = Utils.findOptionalViewAsType(source, R.id.tv_correct_degree, "field 'tvCorrectDegree'", TextView.class);
        target.llContent = Utils.findOptionalViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvFromRank = Utils.findOptionalViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
        target.rlShareContent = Utils.findOptionalViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.tvShareTitle = Utils.findOptionalViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.btnCancel = Utils.findOptionalViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.ivTag = Utils.findOptionalViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareActivity.ShareDialogViewHolder target = this.target;
        // The reference was cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAva = null;
        target.userName = null;
        target.tvContent = null;
        target.tvCridits = null;
        target.tvCorrectDegree = null;
        target.llContent = null;
        target.tvFromRank = null;
        target.rlShareContent = null;
        target.tvShareTitle = null;
        target.btnCancel = null;
        target.ivTag = null;

        // Runs last, so the parent does its own null check and then clears the share rows.
        super.unbind();
    }
}
