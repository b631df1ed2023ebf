/*
 * Settings screen showing the user's profile header, toggles for mobile-data use and push, and
 * entries for account safety, about, download path, cache clearing, store rating, update check and
 * logout. Views are injected by SettingActivity_ViewBinding, and every clickable item goes to
 * onViewClicked. initData switches the header between logged-in and logged-out layouts. For a
 * logged-in user it takes user data from the launching intent, or fetches it from the server when
 * the intent has none. initData runs again on onRestart and on each login-state change. Logging
 * out clears the refresh token, removes the push alias, then opens LoginActivity and closes this
 * screen.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DeviceInfoUtil;
import com.valrira.student.util.dialogUtils.DialogHelper;
import com.valrira.student.util.dialogUtils.MyDailogBuilder;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.PersonalItemView;
import com.valrira.student.view.SwitchButton;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CheckVersionData;
import com.obvimex.libhttp.model.PersonalBean;
import com.obvimex.libhttp.token.TokenStore;
import com.obvimex.libhttp.token.loginstate.LoginStateObserver;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.UmengMessageDeviceConfig;

import retrofit2.Call;
import prefs.CacheCleaner;
import prefs.PrefsUtil;

/**
 * Implements LoginStateObserver so that onLoginStateChanged can redraw the header whenever the
 * login state changes.
 */
public class SettingActivity extends BaseActivity implements LoginStateObserver {

    @BindView(R.id.tb)
    TopBar tb;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phonenum)
    TextView tvPhonenum;
    @BindView(R.id.tv_unlogin)
    TextView tvUnlogin;
    @BindView(R.id.icon_user_set)
    IconTextView iconUserSet;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.sb_net_set)
    SwitchButton sbNetSet;
    @BindView(R.id.sb_push)
    SwitchButton sbPush;
    @BindView(R.id.rl_net)
    RelativeLayout rlNet;
    @BindView(R.id.piv_account_safe)
    PersonalItemView pivAccountSafe;
    @BindView(R.id.piv_about)
    PersonalItemView pivAbout;
    @BindView(R.id.piv_dir_store)
    PersonalItemView pivDirStore;
    @BindView(R.id.piv_clear_cache)
    PersonalItemView pivClearCache;
    @BindView(R.id.piv_evaluate)
    PersonalItemView pivEvaluate;
    @BindView(R.id.piv_check_updata)
    PersonalItemView pivCheckUpdata;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.cv_logout)
    CardView cvLogout;
    /**
     * Profile shown in the header. It comes from the "UserData" intent extra or from loadUserInfo,
     * and stays null until one of them supplies it. Both showUserInfo and the account-safety click
     * read it.
     */
    private PersonalBean userData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_systemsetting;
    }

    @Override
    public void initViews() {
        // Both switches start from the booleans saved under "CARD_NET_SWITCH" and "PUSH_SWITCH",
        // which the listeners in initListeners write back.
        boolean isEnableCardNet = PrefsUtil.getBoolean(context, "CARD_NET_SWITCH");
        sbNetSet.setChecked(isEnableCardNet);

        boolean isEnablePush = PrefsUtil.getBoolean(context, "PUSH_SWITCH");
        sbPush.setChecked(isEnablePush);

        // If reading the cache size throws, the exception is only printed and the cache item shows
        // no size.
        try {
            pivClearCache.setTvDescribe(CacheCleaner.getCacheSize(context) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        if (APP.isLoggedIn()) {    //已登录则显示用户信息
            tvNick.setVisibility(View.VISIBLE);
            tvPhonenum.setVisibility(View.VISIBLE);
            tvUnlogin.setVisibility(View.INVISIBLE);
            cvLogout.setVisibility(View.VISIBLE);
            // A serializable extra spares a network round trip when the caller already holds the
            // profile.
            userData = (PersonalBean) getIntent().getSerializableExtra("UserData");
            if (userData != null) {
                showUserInfo();//使用传入的userData
            } else {
                loadUserInfo();//若未获取到userData，异步请求用户数据
            }
        } else {
            tvNick.setVisibility(View.INVISIBLE);
            tvPhonenum.setVisibility(View.INVISIBLE);
            tvUnlogin.setVisibility(View.VISIBLE);
            cvLogout.setVisibility(View.INVISIBLE);

            // The logged-out branch sets the version text here. For a logged-in user, showUserInfo
            // sets it, so it appears only after profile data arrives.
            pivCheckUpdata.setTvDescribe("V" + DeviceInfoUtil.getAppVersionName(this));
        }
    }

    @Override
    public void initListeners() {
        sbNetSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Only the preference is stored here. Nothing else in this class reads it.
                PrefsUtil.putBoolean(context, "CARD_NET_SWITCH", isChecked);
            }
        });
        sbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //将选择状态保存至SharePreference
                PrefsUtil.putBoolean(context, "PUSH_SWITCH", isChecked);
                //注册或反注册友盟推送
                setPushEnabled(isChecked);
            }
        });
    }
    // ########## 网络请求开始 ##########

    /**
     * 获取用户信息，成功后显示
     */
    private void loadUserInfo() {
        // The request is asynchronous. The header fills in whenever it returns, and it can
        // overwrite text already shown.
        apiService.getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                // A response with no data leaves the header as it is.
                userData = response.getData();
                if (userData != null)
                    showUserInfo();
            }

            // Failures are ignored, so the nickname, phone and version texts stay empty.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running initData when the user comes back from another screen picks up a login or
        // logout done elsewhere and reloads the header.
        initData();
    }

    private void checkUpdate() {
        apiService
                .getVersion("android")
                .enqueue(new HttpCallback<BaseResponse<CheckVersionData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<CheckVersionData>> call, BaseResponse<CheckVersionData> response) {
                        // The check is a plain inequality. Server code 12 against installed code
                        // 11 opens the update dialog. A server code below the installed one opens
                        // it too. Only equal codes show the "no new version" toast.
                        if (response.getData().getAndroid().getVersionCode() != DeviceInfoUtil.getAppVersionCode(context)) {
                            CheckVersionData.AndroidBean versionBean = response.getData().getAndroid();
                            DialogHelper dialogHelper = new DialogHelper(SettingActivity.this);
                            dialogHelper.showUpdateDialog(versionBean.getChangeLog(), versionBean.getVersionName(), versionBean.getUrl());
                        } else {
                            Toast.makeText(SettingActivity.this, "暂未发现新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                });
    }

    private void showClearCacheDialog() {
        new MyDailogBuilder(context, R.style.dialog_center)
                .setTitle("清除缓存")
                .setMessage("确认清除所有缓存？")
                .addCancelButton()
                .setPositiveButton("确定", new MyDailogBuilder.DialogConfirmListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        // The cache is cleared before the size is read again, so the item then
                        // shows the size after clearing.
                        CacheCleaner.clearCache(context);
                        dialog.dismiss();
                        try {
                            pivClearCache.setTvDescribe(CacheCleaner.getCacheSize(context) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .create()
                .show();
    }

    /**
     * Local state is cleared only after the server confirms logout. On error the server's message
     * is shown and the user stays logged in.
     */
    private void logout() {
        apiService
                .getLogout()
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        //退出清除token
                        TokenStore.getTokenStore().setRefreshTokenData(null);
                        //清除推送
                        setPushEnabled(false);
                        // Result code 1 tells the activity that opened this screen that a logout
                        // happened.
                        setResult(1);
                        //跳转登录
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        // finish() takes this screen off the back stack, so Back from
                        // LoginActivity does not return to a logged-out settings page.
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Push is tied to the user through an alias of type "cjkt_id" whose value is the stored
     * USER_ID. Enabling registers the device and adds the alias. Disabling only removes the alias
     * and does not undo the device registration.
     */
    private void setPushEnabled(boolean isEnable) {
        // Declared final because the removeAlias callback below reads it.
        final String uid = PrefsUtil.getString(context, "USER_ID");
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDebugMode(UmengMessageDeviceConfig.isDebug(this));//开发版本`isDebug()`

        if (isEnable) {
            //注册推送
            mPushAgent.register(new IUmengRegisterCallback() {

                @Override
                public void onSuccess(String deviceToken) {
                    // onSuccess: 注册成功，会返回device token
                    Toast.makeText(SettingActivity.this, "成功", Toast.LENGTH_SHORT).show();
                    Log.i("TAG", "设备注册推送成功--s-" + deviceToken);
                }

                @Override
                public void onFailure(String code, String message) {
                    Log.i("TAG", "设备注册推送失败--s-" + code + "--s1-" + message);
                }
            });
            //注册别名
            mPushAgent.addAlias(uid, "cjkt_id", new UTrack.ICallBack() {

                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i("TAG", "用户注册推送是否成功" + isSuccess);
                }

            });
        } else {
            // The uid is read from preferences before this call. logout clears only the refresh
            // token, so the alias removed here is still the one for the user who was logged in.
            mPushAgent.removeAlias(uid, "cjkt_id", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String s) {
                    Log.i("TAG", "移除推送--uid-" + uid + "--b-" + isSuccess + "--s-" + s);
                }
            });
        }

    }

    /**
     * Called only after userData has been checked to be non-null.
     */
    private void showUserInfo() {
        //获取头像
        imageLoader.loadImage(userData.getAvatar(), ivAvatar);

        tvNick.setText(userData.getNick());
        tvPhonenum.setText("手机：" + userData.getPhone());

        pivCheckUpdata.setTvDescribe("V" + DeviceInfoUtil.getAppVersionName(this));
    }

    /**
     * Returns true when it has opened the login screen, so callers skip their own navigation in
     * that case.
     */
    private boolean redirectIfNotLoggedIn() {
        if (!APP.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Redraws the header for the new state. A login with no intent extra leads to
        // loadUserInfo.
        initData();
    }

    // ########## 网络请求结束 ##########

    // ########## 按钮事件开始 ##########

    @OnClick({R.id.rl_user, R.id.piv_account_safe, R.id.piv_about, R.id.piv_dir_store,
            R.id.piv_clear_cache, R.id.piv_evaluate, R.id.piv_check_updata, R.id.cv_logout})
    public void onViewClicked(View clickedView) {
        // Each id here matches one that SettingActivity_ViewBinding wires to this method.
        switch (clickedView.getId()) {
            //点击用户信息
            case R.id.rl_user:
                if (!redirectIfNotLoggedIn()) {
                    startActivity(new Intent(context, UserSettingActivity.class));
                }
                break;
            //点击账号安全
            case R.id.piv_account_safe:
                // Account safety needs the phone number, so without a logged-in user and loaded
                // userData the tap does nothing.
                if (!redirectIfNotLoggedIn() && userData != null) {
                    Intent intent = new Intent(context, AccountSafeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", userData.getPhone());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            //点击关于
            case R.id.piv_about:
                startActivity(new Intent(context, AboutCJKTActivity.class));
                break;
            //点击修改存储路径
            case R.id.piv_dir_store:
                Intent intent = new Intent(context, SetDownloadPath.class);
                startActivity(intent);
                break;
            //点击清除缓存
            case R.id.piv_clear_cache:
                showClearCacheDialog();
                break;
            //点击给个好评
            case R.id.piv_evaluate:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK makes the store open in its own task.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (Exception e) {
                    Toast.makeText(context, "未检测到应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            //点击检查更新
            case R.id.piv_check_updata:
                checkUpdate();
                break;
            //点击退出登录
            case R.id.cv_logout:
                logout();
                break;
        }
    }// ########## 按钮事件结束 ##########
}
