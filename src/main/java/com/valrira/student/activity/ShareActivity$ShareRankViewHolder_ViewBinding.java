/*
 * Fills the rank-dialog holder with the same view ids the result dialog uses, except that tv_rank
 * replaces tv_correct_degree and there is no iv_tag badge. The share rows come from the parent
 * constructor. The ten lookups here supply every field that showRankShareDialog writes to,
 * including the card it measures and captures.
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
 * Binds the rank-dialog fields after the parent binds the share buttons. unbind clears these
 * fields, then the parent's buttons.
 */
public class ShareActivity$ShareRankViewHolder_ViewBinding extends ShareActivity$ShareLayoutViewHolder_ViewBinding {
    /**
     * This is the class's own reference to the holder and is separate from the parent's. It is
     * nulled as the first step of unbind.
     */
    private ShareActivity.ShareRankViewHolder target;

    public ShareActivity$ShareRankViewHolder_ViewBinding(ShareActivity.ShareRankViewHolder target, View source) {
        super(target, source);
        this.target = target;

        // These lookups are optional, but showRankShareDialog dereferences btnCancel, the text
        // fields and rlShareContent without null checks, so the rank layout must define all of
        // them.
        target.ivAva = Utils.findOptionalViewAsType(source, R.id.iv_ava, "field 'ivAva'", ImageView.class);
        target.userName = Utils.findOptionalViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.tvContent = Utils.findOptionalViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvCridits = Utils.findOptionalViewAsType(source, R.id.tv_cridits, "field 'tvCridits'", TextView.class);
        target.tvRank = Utils.findOptionalViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.llContent = Utils.findOptionalViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.tvFromRank = Utils.findOptionalViewAsType(source, R.id.tv_from_rank, "field 'tvFromRank'", TextView.class);
        target.rlShareContent = Utils.findOptionalViewAsType(source, R.id.rl_share_content, "field 'rlShareContent'", RelativeLayout.class);
        target.tvShareTitle = Utils.findOptionalViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.btnCancel = Utils.findOptionalViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareActivity.ShareRankViewHolder target = this.target;
        // The reference was nulled on the first call, so unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAva = null;
        target.userName = null;
        target.tvContent = null;
        target.tvCridits = null;
        target.tvRank = null;
        target.llContent = null;
        target.tvFromRank = null;
        target.rlShareContent = null;
        target.tvShareTitle = null;
        target.btnCancel = null;

        // Called after the subclass fields are cleared, so the parent's own once-only check and
        // its row clearing run last.
        super.unbind();
    }
}
