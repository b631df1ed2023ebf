/*
 * Runs the sign-in screen: phone-number and password login, plus Weibo, QQ and WeChat
 * authorization, where Weibo and QQ end in an openid login request through
 * apiService.postUserNameLogin. onCreate starts a CSRF token request, whose value is written into
 * the shared TokenStore refresh-token data, and then builds the three SDK handles. Account login
 * is answered by loginCallback, built in initData. Each third-party login gets its own callback,
 * which also sends result code 40001 to BindAccountActivity. Both success paths save the account
 * and user id in PrefsUtil, register a push alias, put the server token into TokenStore, and
 * replace this screen with MainRevisionActivity.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.AppInstallUtils;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.WeiboTokenStore;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CsrfTokenData;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.json.JSONObject;

import prefs.PrefsUtil;
import retrofit2.Call;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class LoginActivity extends BaseActivity {
    /**
     * Static, so it outlives this instance; it is reassigned from qqAppId in every onCreate and
     * read by the QQ button's click handler.
     */
    public static Tencent tencent;
    public static String qqAppId = "YOUR_QQ_APP_ID";

    @BindView(R.id.icon_phonenum)
    TextView iconPhonenum;
    @BindView(R.id.edit_phonenum)
    EditText editPhonenum;
    @BindView(R.id.icon_password)
    TextView iconPassword;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.layout_input)
    LinearLayout layoutInput;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    RelativeLayout btnRegister;
    @BindView(R.id.btn_forgotpasw)
    RelativeLayout btnForgotpasw;
    @BindView(R.id.layout_otherfunction)
    RelativeLayout layoutOtherfunction;
    @BindView(R.id.tv_otherlogin)
    TextView tvOtherlogin;
    @BindView(R.id.icon_weibologin)
    TextView iconWeibologin;
    @BindView(R.id.btn_weibologin)
    RelativeLayout btnWeibologin;
    @BindView(R.id.icon_qqlogin)
    TextView iconQqlogin;
    @BindView(R.id.btn_qqlogin)
    RelativeLayout btnQqlogin;
    @BindView(R.id.icon_wechatlogin)
    TextView iconWechatlogin;
    @BindView(R.id.btn_wechatlogin)
    RelativeLayout btnWechatlogin;
    @BindView(R.id.layout_otherlogin)
    LinearLayout layoutOtherlogin;
    @BindView(R.id.image_star_big)
    ImageView imageStarBig;
    @BindView(R.id.image_yellow_star)
    ImageView imageYellowStar;
    @BindView(R.id.image_blue_star)
    ImageView imageBlueStar;
    @BindView(R.id.layout_login)
    RelativeLayout layoutLogin;
    @BindView(R.id.tv_regist)
    TextView tvRegist;
    /**
     * The three star animations are loaded and started once in initViews; the fields only hold
     * them.
     */
    private Animation bigStarAnim;
    private Animation yellowStarAnim;
    private Animation blueStarAnim;
    /**
     * Receives the QQ result both from tencent.login and from onActivityResult, and is reached
     * only for a non-empty JSON reply. It takes access_token and openid from that reply and logs
     * in with type qq_app.
     */
    IUiListener qqListener = new QqAuthListener() {

        @Override
        protected void onResult(JSONObject json) {
            String accessToken = json.optString("access_token");
            String openId = json.optString("openid");
            loginWithThirdParty("qq_app", accessToken, openId);
        }
    };
    private IWXAPI wxApi;
    /**
     * Created in initData and used only by loginWithAccount, so it must exist before the login
     * button can be pressed.
     */
    private HttpCallback<BaseResponse<LoginResponseData>> loginCallback;
    private AuthInfo weiboAuthInfo;
    private SsoHandler ssoHandler;
    /**
     * Loaded from WeiboTokenStore in onCreate and replaced by each completed Weibo authorization.
     */
    private Oauth2AccessToken weiboToken;
    /**
     * Epoch milliseconds of the last back press that showed the exit hint; starting at 0 makes the
     * first press always show it.
     */
    private long lastBackPressTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so the SDK setup below does not wait for the CSRF value to
        // arrive.
        fetchCsrfToken();
        weiboAuthInfo = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, weiboAuthInfo);
        weiboToken = WeiboTokenStore.loadToken(this);
        tencent = Tencent.createInstance(qqAppId, context);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        setSkipResumeHook(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        // The icon TextViews take the shared typeface field, so their text renders as glyphs from
        // that font.
        iconPhonenum.setTypeface(typeface);
        iconPassword.setTypeface(typeface);
        iconWeibologin.setTypeface(typeface);
        iconQqlogin.setTypeface(typeface);
        iconWechatlogin.setTypeface(typeface);
        // setFlags replaces the whole flag set, so any other paint flags already on this view are
        // dropped and only underline and anti-alias remain.
        tvRegist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        bigStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_bigstar_rotate);
        // A linear interpolator keeps the big star turning at a constant rate, with no easing at
        // the start or end.
        bigStarAnim.setInterpolator(new LinearInterpolator());
        yellowStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_yellowstar_move);
        blueStarAnim = AnimationUtils.loadAnimation(context, R.anim.anim_login_bluestar_move);
        imageYellowStar.startAnimation(yellowStarAnim);
        imageStarBig.startAnimation(bigStarAnim);
        imageBlueStar.startAnimation(blueStarAnim);

    }

    @Override
    public void initData() {
        // Success callback for account login only; third-party logins build their own callback in
        // loginWithThirdParty.
        loginCallback = new HttpCallback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                dismissLoading();
                MobclickAgent.onEvent(context, "login_success");

                // initListeners reads this value back to prefill the phone field the next time the
                // screen opens.
                PrefsUtil.put(context, "account", editPhonenum.getText().toString());

                LoginResponseData loginResult = response.getData();
                // 登录获得积分提示
                int credit = loginResult.getCridits();
                // For example, a credit of 5 shows "登录成功,+5积分", while 0 or a negative value shows
                // only "登录成功".
                if (credit > 0) {
                    Toast.makeText(context, "登录成功,+" + credit + "积分", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                }
                String token = loginResult.getToken();
                String userId = loginResult.getUser_id();
                //给用户添加别名，方便精确推送(userId是别名，可以是用户的id)
                PushAgent.getInstance(context).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        Log.i("TAG", "addAlias是否成功" + isSuccess);
                    }
                });
                PrefsUtil.put(context, "USER_ID", userId);
                // Reads the stored refresh-token data, sets the token and writes it back. This
                // keeps the CSRF value that fetchCsrfToken put into the same object.
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setToken(token);
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);

                Intent mainIntent = new Intent(context, MainRevisionActivity.class);
                LoginActivity.this.startActivity(mainIntent);
                // Closing this activity after starting the main screen keeps the login screen from
                // staying underneath it.
                finish();
            }

            @Override
            public void onError(int ret, String msg) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        };
    }

    @Override
    public void initListeners() {
        // 用户手机号、密码文本控件的焦点变化监听器，控制输入框图标的颜色
        editPhonenum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iconPhonenum.setTextColor(0xFF1997EB);
                } else {
                    if (FormValidator.getInstance().isValidAccount(editPhonenum.getText().toString())) {
                        iconPhonenum.setTextColor(0xFF1997EB);
                    } else {
                        iconPhonenum.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        // Uses the same colour rule as the phone field, applied with isValidPassword.
        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    iconPassword.setTextColor(0xFF1997EB);
                } else {
                    if (FormValidator.getInstance().isValidPassword(editPassword.getText().toString())) {
                        iconPassword.setTextColor(0xFF1997EB);
                    } else {
                        iconPassword.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        // 注册按钮-点击监听器-注册
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerIntent = new Intent(context, RegisterActivity.class);
                startActivity(registerIntent);
            }
        });

        // 忘记密码按钮-点击监听器
        btnForgotpasw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getPasswordIntent = new Intent(context, GetPasswordBack.class);
                startActivity(getPasswordIntent);
            }
        });

        // 登录按钮-点击监听器-登录
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator validator = FormValidator.getInstance();
                // The password is validated only after the account passes, and loginWithAccount
                // runs only when both checks return true.
                if (validator.validateAccount(editPhonenum.getText().toString(), context)) {
                    if (validator.validatePassword(editPassword.getText().toString(), context)) {
                        loginWithAccount();
                    }
                }
            }
        });

        // 使用第三方账号登录-点击监听器-新浪微博登录
        btnWeibologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Authorization starts only when the Weibo app is installed; its result arrives in
                // WeiboAuthCallback through onActivityResult.
                if (!ssoHandler.isWeiboAppInstalled()) {
                    Toast.makeText(LoginActivity.this, "请先安装新浪微博应用", Toast.LENGTH_SHORT).show();
                } else {
                    ssoHandler.authorize(new WeiboAuthCallback());
                }
            }
        });

        // 使用第三方账号登录-点击监听器-QQ登录
        btnQqlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either of the two package names counts as an installed QQ client.
                if (AppInstallUtils.isAppInstalled(context, "com.tencent.mobileqq") || AppInstallUtils.isAppInstalled(context, "com.tencent.tim")) {
                    // app已经安装
                    if (!tencent.isSessionValid()) {
                        tencent.login(LoginActivity.this, "all", qqListener);
                    }
                } else {
                    Toast.makeText(context, "请先安装QQ应用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 使用第三方账号登录-点击监听器-微信登录
        btnWechatlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                } else if (wxApi.getWXAppSupportAPI() < Build.OPENID_SUPPORTED_SDK_INT) {
                    Toast.makeText(context, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                } else {
                    // Registers the app id before sendReq. The state and transaction strings go
                    // out with the authorization request.
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    SendAuth.Req sendAuthReq = new SendAuth.Req();
                    //应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                    sendAuthReq.scope = "snsapi_userinfo";
                    sendAuthReq.state = "wechat_login";
                    sendAuthReq.transaction = "login";
                    wxApi.sendReq(sendAuthReq);
                }
            }
        });

        // "0" is treated as "no saved account"; any other value fills the phone field and moves
        // focus to the password field.
        String accountName = PrefsUtil.get(context, "account");
        if (!accountName.equals("0")) {
            editPhonenum.setText(accountName);
            editPassword.requestFocus();
        }
    }

    /**
     * Shows the loading dialog, then posts in "username" mode with the typed phone number and
     * password, leaving the three third-party arguments null. loginCallback dismisses the dialog
     * on either outcome.
     */
    private void loginWithAccount() {
        showLoading("登录中...");
        apiService.postUserNameLogin("android", "username", editPhonenum.getText().toString(),
                editPassword.getText().toString(), null, null, null).enqueue(loginCallback);
    }

    /**
     * Posts in "openid" mode with the provider's token and id and a type string ("qq_app" or
     * "weibo_app" from the callers here), leaving username and password null.
     */
    private void loginWithThirdParty(final String type, final String accessToken, final String openId) {
        apiService.postUserNameLogin("android", "openid", null, null, accessToken, openId, type)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        dismissLoading();
                        MobclickAgent.onEvent(context, "login_success");

                        // Stores whatever the phone field currently holds, exactly as account
                        // login does.
                        PrefsUtil.put(context, "account", editPhonenum.getText().toString());

                        LoginResponseData loginResult = response.getData();
                        // 登录获得积分提示
                        int credit = loginResult.getCridits();
                        if (credit > 0) {
                            Toast.makeText(context, "登录成功,+" + credit + "积分", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                        }
                        String token = loginResult.getToken();
                        String userId = loginResult.getUser_id();
                        PrefsUtil.put(context, "USER_ID", userId);
                        //给用户添加别名，方便精确推送(userId是别名，可以是用户的id)

                        PushAgent.getInstance(context).addAlias(userId, "cjkt_id", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                Log.i("TAG", "addAlias是否成功" + isSuccess);
                            }
                        });

                        // Updates only the token on the stored refresh-token data, so the CSRF
                        // value already set there is preserved.
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setToken(token);
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                        Intent mainIntent = new Intent(context, MainRevisionActivity.class);
                        LoginActivity.this.startActivity(mainIntent);
                        finish();
                    }

                    @Override
                    public void onError(int ret, String msg) {
                        dismissLoading();
                        // Result code 40001 opens BindAccountActivity carrying the openid, type
                        // and access token. Any other error just shows the server message.
                        if (ret == 40001) {
                            // 需到绑定页面
                            Intent bindIntent = new Intent(context, BindAccountActivity.class);
                            Bundle args = new Bundle();
                            args.putString("openid", openId);
                            args.putString("type", type);
                            args.putString("access_token", accessToken);
                            bindIntent.putExtras(args);
                            startActivity(bindIntent);
                        } else {
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Requests a CSRF token. On success it copies the token into the shared refresh-token data; on
     * error nothing is stored and login still proceeds.
     */
    private void fetchCsrfToken() {
        apiService.getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                refreshTokenData.setCsrf_code_value(response.getCsrf_token());
                TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
            }

            @Override
            public void onError(int ret, String msg) {
                //Do Nothing
            }
        });

    }

    /**
     * Requests with code 11101 are handed to the Tencent SDK together with qqListener. Every
     * result is also offered to ssoHandler, and super runs last.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        // SSO 授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Paired with onPageEnd in onPause, so analytics counts time on "LoginScreen" only while
        // the screen is in the foreground.
        MobclickAgent.onPageStart("LoginScreen"); //统计页面
        super.onResume();
    }


    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LoginScreen");
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Worked example: a press at t=10000 shows the hint and records 10000. A second press at
        // 11500 is 1500 ms later, which is not over 2000, so the app exits. A press at 12500
        // instead would be 2500 ms later and would show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            APP.getInstance().exitApp();
        }
    }


    /**
     * Handles the Weibo SSO result. The uid and access_token come straight from the bundle, while
     * the Oauth2AccessToken built from it decides validity and is saved.
     */
    private class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            weiboToken = Oauth2AccessToken.fromBundle(values);
            String uid = values.getString("uid");
            String access_token = values.getString("access_token");

            // A valid session is saved, logged by key names only, and passed on as a weibo_app
            // login. Otherwise a failure toast is shown, with any returned code appended.
            if (weiboToken.isSessionValid()) {
                // 保存 Token
                WeiboTokenStore.saveToken(context, weiboToken);
                Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
                // 只记录键名，不记录 token 本身
                Log.i("values", values.keySet().toString());
                loginWithThirdParty("weibo_app", access_token, uid);
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(context, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Base QQ listener: onComplete stops on a null reply or an empty JSON object, and otherwise
     * passes the JSONObject to onResult.
     */
    class QqAuthListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                return;
            }
            // The cast expects the SDK to deliver a JSONObject; any other type would throw
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            onResult((JSONObject) response);
        }

        /**
         * Does nothing by default; qqListener overrides it to start the login.
         */
        protected void onResult(JSONObject json) {
        }

        @Override
        public void onError(UiError e) {
            // Error and cancel show toasts through the application context.
            Toast.makeText(getApplicationContext(), "错误" + e.toString(), Toast.LENGTH_SHORT).show();
        }


        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "取消", Toast.LENGTH_SHORT).show();
        }
    }
}
