/*
 * The two tabs only swap which panel is visible, so the register fragment stays attached and keeps
 * its input. Binding is two chained requests: a username login whose token is written into
 * TokenStore, and only after that the bind call with the third-party values. The loading dialog
 * covers both requests and is dismissed on the first failure or on a successful bind, which also
 * opens MainRevisionActivity and finishes this screen.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.fragment.NoAccountRegisterFragment;
import com.valrira.student.util.FormValidator;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.LoginResponseData;
import com.obvimex.libhttp.model.RefreshTokenData;
import com.obvimex.libhttp.token.TokenStore;

import prefs.PrefsUtil;
import retrofit2.Call;

/**
 * Opened by LoginActivity when a third-party sign-in has no account yet (extras openid, type,
 * access_token). The user either registers a new account (NoAccountRegisterFragment) or signs in
 * to an existing one, which is then bound to the third-party account.
 */
public class BindAccountActivity extends BaseActivity {

    private TextView tabRegister;
    private TextView tabBind;
    private View registerContainer;
    private LinearLayout bindLayout;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button bindButton;

    /**
     * Filled from the launching intent's extras and sent unchanged with the bind request.
     */
    private String openid;
    private String type;
    private String accessToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initViews() {
        tabRegister = (TextView) findViewById(R.id.tv_tab_register);
        tabBind = (TextView) findViewById(R.id.tv_tab_bind);
        registerContainer = findViewById(R.id.fl_register);
        bindLayout = (LinearLayout) findViewById(R.id.layout_bind);
        accountEdit = (EditText) findViewById(R.id.edit_account);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        bindButton = (Button) findViewById(R.id.btn_bind);
    }

    @Override
    public void initData() {
        // The launching intent must carry extras; the same Bundle is also handed to the register
        // fragment.
        Bundle args = getIntent().getExtras();
        openid = args.getString("openid");
        type = args.getString("type");
        accessToken = args.getString("access_token");
        // 重建后沿用已恢复的fragment
        if (getSupportFragmentManager().findFragmentById(R.id.fl_register) == null) {
            NoAccountRegisterFragment registerFragment = new NoAccountRegisterFragment();
            // The fragment receives the same openid, type and access_token extras as this
            // activity.
            registerFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_register, registerFragment).commit();
        }
    }

    @Override
    public void initListeners() {
        tabRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only visibility changes; the fragment is not removed, so switching tabs back
                // keeps what was typed.
                registerContainer.setVisibility(View.VISIBLE);
                bindLayout.setVisibility(View.GONE);
            }
        });
        tabBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerContainer.setVisibility(View.GONE);
                bindLayout.setVisibility(View.VISIBLE);
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator validator = FormValidator.getInstance();
                // The password is validated only when the account passes.
                if (validator.validateAccount(accountEdit.getText().toString(), context)
                        && validator.validatePassword(passwordEdit.getText().toString(), context)) {
                    loginAndBind();
                }
            }
        });
    }

    /**
     * Signs in to the existing account as LoginActivity does, then binds the third-party account
     * to it.
     */
    private void loginAndBind() {
        // Stays visible through both requests; only onError here, or the bind callbacks, dismiss
        // it.
        showLoading("绑定中...");
        apiService.postUserNameLogin("android", "username", accountEdit.getText().toString(),
                passwordEdit.getText().toString(), null, null, null)
                .enqueue(new HttpCallback<BaseResponse<LoginResponseData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<LoginResponseData>> call, BaseResponse<LoginResponseData> response) {
                        LoginResponseData loginResult = response.getData();
                        PrefsUtil.put(context, "account", accountEdit.getText().toString());
                        PrefsUtil.put(context, "USER_ID", loginResult.getUser_id());
                        // Only the token of the stored RefreshTokenData is replaced, and the same
                        // object is written back, so its other fields are kept.
                        RefreshTokenData refreshTokenData = TokenStore.getTokenStore().getRefreshTokenData();
                        refreshTokenData.setToken(loginResult.getToken());
                        TokenStore.getTokenStore().setRefreshTokenData(refreshTokenData);
                        // Binding starts only after the login has succeeded and the new token has
                        // been stored.
                        bindAccount();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        dismissLoading();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void bindAccount() {
        apiService.postUserBind("android", accessToken, openid, type).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                dismissLoading();
                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(context, MainRevisionActivity.class));
                // Finishing removes this screen, so Back from the main screen does not return to
                // the bind form.
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                dismissLoading();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
