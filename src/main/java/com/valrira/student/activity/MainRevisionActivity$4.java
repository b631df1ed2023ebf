package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.valrira.student.util.dialogUtils.MyDailogBuilder;

class MainRevisionActivity$4 implements MyDailogBuilder.DialogConfirmListener {
    MainRevisionActivity$4(MainRevisionActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        try {
            Uri uri = Uri.parse("market://details?id=" + this.this$0.getPackageName());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(268435456);
            this.this$0.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.this$0, "未检测到应用市场", 0).show();
        }

        // This runs after the try/catch, so the dialog closes whether or not a store app handled
        // the intent.
        dialog.dismiss();
    }

    final MainRevisionActivity this$0;
}
