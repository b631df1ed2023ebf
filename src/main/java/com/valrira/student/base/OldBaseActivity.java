package com.valrira.student.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.router.PageRouter;
import app.router.RouterManager;

/**
 * Base of the older screens: they inflate and look up their views themselves, so this holds only
 * the loading dialog, the router field, findView and dp2px.
 */
public class OldBaseActivity extends AppCompatActivity {

    /**
     * Read when the screen is constructed, so the router must be set up in APP.onCreate first.
     */
    public PageRouter pageRouter = RouterManager.getService();

    private ProgressDialog loadingDialog;
    private boolean skipResumeHook;

    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 3dp at density 1.5
        // gives 4.5 + 0.5, which is 5. Negative values truncate toward zero: -3dp gives -4.
        return (int) (dp * scale + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked. A wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    /**
     * Pre-login screens set this; the flag is kept for the resume handling.
     */
    public void setSkipResumeHook(boolean skip) {
        skipResumeHook = skip;
    }

    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog's window is not leaked.
        dismissLoading();
        super.onDestroy();
    }
}
