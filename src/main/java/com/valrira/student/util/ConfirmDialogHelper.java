/*
 * Fills an AlertDialog with the app's confirm layout, titled text and two buttons. The dialog is
 * shown centered at a fixed width, and a flag picks a red or blue confirm button.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valrira.student.R;
import com.obvimex.libutil.DensityUtils;

public class ConfirmDialogHelper {

    /**
     * 显示提示框
     *
     * @param warn 为 true 时确认按钮使用警示红色背景
     */
    public static void showConfirmDialog(final AlertDialog dialog, Context context, boolean warn, String title, String content, String tvCommit, View.OnClickListener listener) {
        // The window is read before show, but the layout can only be set after show; calling them
        // the other way round fails.
        Window window = dialog.getWindow();
        dialog.show();
        //加载layout文件，切记，setContentView方法一定要写在dialog.show()方法之下
        window.setContentView(R.layout.alertdialog_comfirm);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        // 317 dp turned into pixels for this device, so the dialog keeps the same physical width
        // on every screen density.
        params.width = DensityUtils.dp2px(context, 317);

        window.setAttributes(params);

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) window.findViewById(R.id.btn_confirm);
        //控件赋值
        tvTitle.setText(title);
        tvContent.setText(content);
        // Only the cancel button dismisses the dialog by itself.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setText(tvCommit);
        // The confirm listener replaces any default behavior, so it must call dismiss itself if
        // the dialog should close; ReloginHelper does that.
        btnConfirm.setOnClickListener(listener);
        if (warn) {
            btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_warnred_angle10_selector);
        } else {
            btnConfirm.setBackgroundResource(R.drawable.btn_roundrect_blue_angle7_5_selector);
        }
    }
}
