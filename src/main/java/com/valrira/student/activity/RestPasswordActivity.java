/*
 * Completes a password reset. initData takes the phone number and SMS code passed in the launching
 * Intent, and initViews binds two password fields whose icons recolor on focus. Tapping reset
 * checks the first password with FormValidator, calls validateMatch, then compares both entries as
 * strings. Only when they are equal does it show a loading dialog and post the phone, code and
 * both passwords. A successful reply opens the login screen, an error shows its text, and both
 * callbacks close the dialog.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class RestPasswordActivity extends OldBaseActivity {

    private TextView backIcon;
    private TextView passwordIcon;
    private TextView surePasswordIcon;
    private TextView titleText;

    private EditText passwordEdit;
    private EditText surePasswordEdit;

    private Button resetButton;

    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;

    /**
     * The phone number and SMS code come from the previous step and are sent unchanged with the
     * new password.
     */
    private String phoneNumber;
    private String smsCode;
    private RequestQueue requestQueue = null;

    private Typeface iconTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restpassword);

        initData();
        initViews();
    }

    private void initViews() {

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon acts like the system back button rather than calling finish
                // directly.
                RestPasswordActivity.this.onBackPressed();
            }
        });

        passwordIcon = (TextView) findViewById(R.id.icon_password);
        passwordIcon.setTypeface(iconTypeface);
        surePasswordIcon = (TextView) findViewById(R.id.icon_surepassword);
        surePasswordIcon.setTypeface(iconTypeface);

        titleText = (TextView) findViewById(R.id.tv_title);
        // This layout's shared title view gets the reset title here.
        titleText.setText("重置密码");

        passwordEdit = (EditText) findViewById(R.id.edit_password);
        surePasswordEdit = (EditText) findViewById(R.id.edit_surepaswinput);
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The icon takes the focus color while the field has focus. On blur it keeps that
                // color only when isValidPassword accepts the text, and otherwise takes the dimmed
                // color.
                if (hasFocus == true) {
                    passwordIcon.setTextColor(0xFF1997EB);
                } else if (FormValidator.getInstance().isValidPassword(passwordEdit.getText().toString())) {
                    passwordIcon.setTextColor(0xFF1997EB);
                } else {
                    passwordIcon.setTextColor(0xFFADADAD);
                }
            }
        });
        surePasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    surePasswordIcon.setTextColor(0xFF1997EB);
                } else if (FormValidator.getInstance().isValidPassword(surePasswordEdit.getText().toString())) {
                    surePasswordIcon.setTextColor(0xFF1997EB);
                } else {
                    surePasswordIcon.setTextColor(0xFFADADAD);
                }
            }
        });

        resetButton = (Button) findViewById(R.id.btn_sure_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator formValidator = FormValidator.getInstance();
                // The password validator runs first, and && skips the later check once one returns
                // false.
                if (formValidator.validatePassword(passwordEdit.getText().toString(), RestPasswordActivity.this)
                        && formValidator.validateMatch(surePasswordEdit.getText().toString(), surePasswordEdit.getText().toString(), RestPasswordActivity.this)) {
                    // The two entries must be equal as strings, case included. Otherwise the
                    // mismatch toast is shown and no request is sent.
                    if (surePasswordEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                        showLoading("修改中…");
                        resetPassword();
                    } else {
                        Toast.makeText(RestPasswordActivity.this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Stored login values are read from the private Login preferences, and each missing key
        // yields null.
        SharedPreferences getCookies = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = getCookies.getString("Cookies", null);
        csrfCodeKey = getCookies.getString("csrf_code_key", null);
        csrfCodeValue = getCookies.getString("csrf_code_value", null);
        token = getCookies.getString("token", null);

        // The launching Intent must carry extras with the keys phone and code; getString returns
        // null for a missing key.
        phoneNumber = getIntent().getExtras().getString("phone");
        smsCode = getIntent().getExtras().getString("code");
    }

    private void resetPassword() {
        // Sends the phone, the SMS code and both password entries, reading the fields when the
        // request is built.
        RetrofitClient.getAPIService()
                .postChangePassWord(phoneNumber, smsCode, passwordEdit.getText().toString(), surePasswordEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // onSuccess does not inspect the response code, so any delivered reply is
                        // shown as a successful reset. This activity is not finished and stays on
                        // the back stack under the login screen.
                        dismissLoading();
                        Toast.makeText(RestPasswordActivity.this, "密码重置成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RestPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void onError(int code, String error) {
                        // The dialog is closed before the error text appears, so the user can edit
                        // the fields and retry.
                        dismissLoading();
                        Toast.makeText(RestPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        // Page start and end are reported in onResume and onPause, one matched pair for each
        // visible period of this screen.
        MobclickAgent.onPageStart("密码重置页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("密码重置页面");
        super.onPause();
    }
}
