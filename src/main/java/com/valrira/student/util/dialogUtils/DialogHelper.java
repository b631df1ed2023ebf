/*
 * Builds two fixed dialogs with MyDailogBuilder on the Context given to the constructor. The
 * update dialog has a cancel button and a confirm button. Its listener starts UpDataService,
 * passing the version name and apk url as extras. The task dialog only reports the day's count and
 * credits, with a button that closes it.
 */
package com.valrira.student.util.dialogUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.valrira.student.service.UpDataService;

/**
 * The app's ready-made dialogs: a new version to download, and the daily tasks done.
 */
public class DialogHelper {

    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Confirming starts UpDataService, which downloads and installs the apk.
     */
    public void showUpdateDialog(String changeLog, final String versionName, final String url) {
        new MyDailogBuilder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(changeLog)
                .addCancelButton()
                .setPositiveButton("立即更新", new MyDailogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        Intent intent = new Intent(context, UpDataService.class);
                        intent.putExtra("versionName", versionName);
                        intent.putExtra("apkUrl", url);
                        context.startService(intent);
                        // Dismissed by hand because the two-argument setPositiveButton leaves the
                        // dialog open after the listener runs.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * count and credits are inserted into the message text as they are, with no formatting.
     */
    public void showTaskSuccess(int count, int credits) {
        new MyDailogBuilder(context)
                .setTitle("任务完成")
                .setMessage("今日已完成" + count + "个任务，获得" + credits + "积分")
                .setConfirmText("我知道了")
                .create().show();
    }
}
