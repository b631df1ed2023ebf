/*
 * Ends the local session once the server rejects the login. It clears the saved token, removes the
 * user's push alias and shows one confirm dialog that opens LoginActivity. The static dialog field
 * keeps several failing requests from stacking dialogs.
 */
package com.valrira.student.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.valrira.student.activity.LoginActivity;
import com.valrira.student.activity.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class ReloginHelper {

    /**
     * Last dialog created. It is checked so that a second call while it is visible does nothing.
     */
    public static AlertDialog reloginDialog;

    public static void showReloginWindow(final Context context) {
        Log.e("TAG", "showReloginWindow.context" + context);
        // Also skipped when the context is SplashActivity, so the splash screen never shows the
        // dialog and never clears the token.
        if (reloginDialog != null && reloginDialog.isShowing() || context instanceof SplashActivity) {
            return;
        }
        //清除token
        SharedPreferences sp = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // In SharedPreferences, putting a null string removes the key, so later reads of "token"
        // return their default.
        editor.putString("token", null);
        editor.commit();

        String uid = context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("uid", null);
        // cancel alias
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (uid != null) {
            // Runs only when a uid was saved; the result callback is left empty, so a failed
            // removal goes unnoticed.
            mPushAgent.removeAlias(uid, "cjkt_id", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }

        reloginDialog = new AlertDialog.Builder(context).create();
        ConfirmDialogHelper.showConfirmDialog(reloginDialog, context, false, "温馨提示", "检测到您的账号在其他设备登录，请重新登录，若不是本人所为请尽快修改密码", "重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed by hand because the confirm listener replaces closing behavior; the
                // login screen starts from the calling context.
                reloginDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
