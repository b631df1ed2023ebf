/*
 * Shared reactions to failed server calls: a short failure toast followed by a new CSRF token
 * request, and a confirm dialog whose single button opens the login screen.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrira.student.activity.LoginActivity;

public class ResponseHelper {
    public static void showRequestFailed(Context context) {
        Toast.makeText(context, "请求失败请重试", Toast.LENGTH_SHORT).show();
        // Requests a fresh CSRF token right after the toast.
        CsrfTokenFetcher.fetchCsrfToken(context);
    }

    /**
     * Asks the user to log in again (the login is no longer valid) and opens the login screen.
     */
    public static void showLoginWindow(final Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        ConfirmDialogHelper.showConfirmDialog(dialog, context, false, "温馨提示", "登录信息已失效，请重新登录", "去登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog first, then starts LoginActivity from the given context.
                dialog.dismiss();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }
}
