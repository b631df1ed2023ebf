/*
 * Handles the confirm button of a dialog raised from MainRevisionActivity by opening
 * SubmitFeedActivity and then dismissing the dialog.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.valrira.student.util.dialogUtils.MyDailogBuilder;

class MainRevisionActivity$5 implements MyDailogBuilder.DialogConfirmListener {
    MainRevisionActivity$5(MainRevisionActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        Intent intent = new Intent(this.this$0.context, SubmitFeedActivity.class);
        this.this$0.startActivity(intent);
        dialog.dismiss();
    }

    /**
     * This is the outer activity that supplies the context and startActivity. It is set once in
     * the constructor.
     */
    final MainRevisionActivity this$0;
}
