/*
 * Runs the startup screen: it requests permissions, checks any saved token with the server, and
 * plays a progress animation. When the animation ends it picks the next screen. A first run goes
 * to the guide; with no network, the download list; with a verified token, the main screen;
 * otherwise the login screen. Each choice is posted as a message code to the handler, which starts
 * the target activity and finishes this one. tokenValid and loginExtras are filled by the
 * asynchronous token check and read when the animation ends, so the check only affects the choice
 * if its callback has already run by then.
 */
package com.valrira.student.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;

import com.valrira.de.NativeBridge;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.FluorescenceAnimaView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VerifyToken;
import com.obvimex.libhttp.token.TokenStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import permissions.dispatcher.PermissionRequest;
import prefs.PrefsUtil;

import retrofit2.Call;

public class SplashActivity extends BaseActivity {

    private FluorescenceAnimaView progressView;
    /**
     * Read once in initData from the stored preference; it is only set to true on the main-screen
     * path in the handler.
     */
    private boolean notFirstRun;//是否已经启动过应用程序
    private boolean tokenValid = false;//token的有效性
    /**
     * Extras forwarded to the main screen; initData creates the bundle and the token callback adds
     * days, credits and loginCode.
     */
    private Bundle loginExtras;

    //根据消息跳转到对应的页面
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000://跳转到主界面的标志
                    PrefsUtil.put(context, "IS_NOT_FIRST_RUN", true);
                    Intent intent = new Intent(context, MainRevisionActivity.class);
                    intent.putExtras(loginExtras);
                    startActivity(intent);
                    finish();
                    break;
                case 1001:
                    //如果是首次运行,进入到引导界面
                    Intent intent1 = new Intent(context, GuideActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
                case 1002:
                    //TOKEN无效,跳转登陆界面
                    Intent intent2 = new Intent(context, LoginActivity.class);
                    startActivity(intent2);
                    finish();
                    break;

                case 4003://离线模式
                    Intent intent3 = new Intent(context, DownloadListActivity.class);
                    startActivity(intent3);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        MobclickAgent.onEvent(context, "open_app");

        checkPermissions();

        IconFontLoader.getIconTypeface();
        // Calls BaseActivity's setSkipResumeHook(true) for this screen; the effect is defined
        // there.
        setSkipResumeHook(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViews() {
        progressView = (FluorescenceAnimaView) findViewById(R.id.fav_splash_line);
    }

    @Override
    public void initData() {
        Log.e("TAG", "initData");
        loginExtras = new Bundle();
        // Records the launching screen's simple class name ("SplashActivity") so the main screen
        // can tell where it was opened from.
        loginExtras.putString("from", this.getClass().getSimpleName());
        // 判断是否有token，进行token验证
        if (TokenStore.getTokenStore().getToken() != null) {
            // Only starts the request; tokenValid stays false until the success callback sets it.
            verifyToken();
        } else {
            // With no stored token, loginCode -1 is the value passed on.
            loginExtras.putInt("loginCode", -1);
        }
        // 判断是否首次启动
        notFirstRun = isNotFirstRun();
    }

    @Override
    public void initListeners() {
        progressView.setProgressListener(new FluorescenceAnimaView.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onEnd() {
                // 这里会在进度条显示完之后调用，开始页面跳转
                if (notFirstRun) {
                    // A network type of -1 from NetworkUtils is treated as offline and sends the
                    // user to downloaded content without looking at the token.
                    if (NetworkUtils.getNetworkType(context) == -1) {
                        //离线模式
                        handler.sendEmptyMessage(4003);
                    } else {
                        if (tokenValid) {
                            handler.sendEmptyMessage(1000);
                        } else {
                            // Before the login screen is opened, the push alias for the saved user
                            // id is removed, so pushes aimed at that user stop reaching this
                            // device.
                            String userID = PrefsUtil.getString(context, "USER_ID");
                            PushAgent.getInstance(context).removeAlias(userID, "cjkt_id", new UTrack.ICallBack() {
                                @Override
                                public void onMessage(boolean b, String s) {
                                }
                            });
                            handler.sendEmptyMessage(1002);
                        }
                    }
                } else {
                    handler.sendEmptyMessage(1001);
                }

            }
        });
    }

    private boolean isNotFirstRun() {
        return PrefsUtil.getBoolean(context, "IS_NOT_FIRST_RUN");
    }

    private void verifyToken() {
        apiService.getVerifyToken().enqueue(new HttpCallback<BaseResponse<VerifyToken>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VerifyToken>> call, BaseResponse<VerifyToken> result) {
                // On success the server's day count, credits and response code go into the extras
                // for the main screen.
                VerifyToken tokenBean = result.getData();
                tokenValid = true;
                loginExtras.putInt("days", tokenBean.getCount());
                loginExtras.putInt("credits", tokenBean.getCredits());
                loginExtras.putInt("loginCode", result.getCode());
            }

            @Override
            public void onError(int code, String msg) {
                tokenValid = false;
                // The error code replaces any earlier loginCode, so the login path carries the
                // failure reason.
                loginExtras.putInt("loginCode", code);
            }
        });
    }


    // --------------------------------------------- 权限属性 -----------------------------------------------------------

    @TargetApi(23)
    private void checkPermissions() {
        // Permission results come back through onRequestPermissionsResult, which passes them to
        // the same helper.
        SplashPermissionHelper.requestPermissions(this);
        Log.e("TAG", "检查并请求权限");
    }

    /**
     * 开始进度动画
     */
    void startProgressAnimation() {
        // The animation's end is what triggers navigation in initListeners, so no screen change
        // happens until this runs.
        progressView.startAnimation();
        Log.e("TAG", "请求权限");
    }

    /**
     * 执行任务
     */
    void proceedPermissionRequest(PermissionRequest request) {
        // Continues a pending permission request after the user has seen the rationale.
        request.proceed();
    }

    /**
     * 退出应用
     */
    void exitApp() {
        APP.getInstance().exitApp();
    }

    /**
     * 显示应用详情的权限界面,由用户手动打开权限
     */
    void showPermissionDialog() {
        // The dialog cannot be cancelled, so the only way forward is the button that opens this
        // app's settings page.
        new MyDailogBuilder(context)
                .setTitle("帮助")
                .setCancelable(false)
                .setMessage("当前应用缺少必要权限。请点击\"去开启\"-前往设置页面-点击\"权限\"-打开需要的所有权限。")
                .setPositiveButton("去开启", new MyDailogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());//设置应用详情
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        // Request code 111 makes onActivityResult check the permissions again when
                        // the user comes back from settings.
                        startActivityForResult(intent, 111);
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the helper can decide whether to continue, show the dialog
        // or exit.
        SplashPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
        Log.e("TAG", "onRequestPermissionsResult--requestCode" + requestCode
                + "permissions" + permissions + "grantResults" + grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("TAG", "requestCode" + requestCode + "resultCode" + resultCode + "intent" + intent);
        switch (requestCode) {
            case 111:
                checkPermissions();//重新检查权限
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Hands the base context to NativeBridge as soon as the activity gets one, before onCreate
        // runs.
        NativeBridge.setContext(newBase);
    }

    @Override
    public void onBackPressed() {
        // Back is handled entirely by NativeBridge; the default handling in super is not called
        // here.
        NativeBridge.onBackPressed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
