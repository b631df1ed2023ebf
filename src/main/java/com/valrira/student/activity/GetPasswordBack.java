/*
 * Runs the first step of password recovery. The user enters a phone number, requests an SMS code
 * and enters it. If the server verifies the pair, RestPasswordActivity opens with the phone number
 * and code as extras. The send button is disabled while a request is pending and during a
 * countdown. A Handler drives the countdown by re-posting a message with what 1 every second.
 * Focus and text listeners recolor the icons and restyle the send button according to
 * FormValidator's checks. Umeng analytics tracks the page between onResume and onPause.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class GetPasswordBack extends OldBaseActivity {
    private Typeface iconTypeface;
    private TextView iconBack, iconPhone, iconCaptcha, tvTitle;
    private EditText etPhone, etCaptcha;
    private Button btnSendSms, btnResetPassword;
    /**
     * Holds the message that starts the countdown after a successful send.
     */
    private Message countdownMessage;

    /**
     * Read from the "Login" preferences in onCreate. Each is null when its key is absent.
     */
    private String csrfKey, csrfValue;
    private RequestQueue requestQueue = null;

    /**
     * Starts at 61 because each tick decrements before display, so the first text shown is 60.
     */
    private int countdown = 61;

    /**
     * A Handler built with no Looper argument uses the thread that creates it, here the UI thread
     * during activity construction. That makes touching the button from handleMessage valid.
     */
    final Handler countdownHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                // Each what 1 message runs one tick. From 61 the ticks show 60, 59 and so on, one
                // per second. When countdown reaches 0, the button text is reset at once and the
                // button becomes clickable again.
                case 1: {
                    // update UI
                    countdown--;
                    btnSendSms.setText("(" + countdown + ")秒后重发");
                    if (countdown > 0) {
                        Message countdownMessage =
                                countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(countdownMessage, 1000);
                    } else {
                        btnSendSms.setText("发送验证码");
                        btnSendSms.setClickable(true);
                        // Resetting to 61 lets the next successful send count down from 60 again.
                        countdown = 61;
                    }
                }
                break;
            }
            super.handleMessage(message);
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpasswordback);

        initViews();

        // Creates a Volley request queue bound to this activity.
        requestQueue = Volley.newRequestQueue(this);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        csrfKey = preferences.getString("csrf_code_key", null);
        csrfValue = preferences.getString("csrf_code_value", null);
        setSkipResumeHook(true);
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onBackPressed();
            }
        });
        iconPhone = (TextView) findViewById(R.id.icon_phonenum);
        iconPhone.setTypeface(iconTypeface);
        iconCaptcha = (TextView) findViewById(R.id.icon_captcha);
        iconCaptcha.setTypeface(iconTypeface);

        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("找回密码");

        etPhone = (EditText) findViewById(R.id.edit_phonenum);
        etCaptcha = (EditText) findViewById(R.id.edit_captcha);
        btnSendSms = (Button) findViewById(R.id.btn_sendsms);
        btnResetPassword = (Button) findViewById(R.id.btn_paswback);

        // While the phone field has focus, its icon shows the active color. On losing focus, the
        // icon keeps that color only if the number is valid, otherwise it takes the inactive
        // color.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iconPhone.setTextColor(0xFF1997EB);
                } else {
                    if (FormValidator.getInstance().isValidPhone(etPhone.getText().toString())) {
                        iconPhone.setTextColor(0xFF1997EB);
                    } else {
                        iconPhone.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the button's background follows validity on each edit. Its clickability is not
            // changed here, so the click handler validates again.
            @Override public void afterTextChanged(Editable editable) {
                if (FormValidator.getInstance().isValidPhone(etPhone.getText().toString())) {
                    btnSendSms.setBackgroundResource(
                            R.drawable.btn_roundrect_blue_angle7_5_selector);
                } else {
                    btnSendSms.setBackgroundResource(R.drawable.btn_roundrect_gray_angle10_up);
                }
            }
        });

        // Same focus coloring as the phone field, but checked with the verification-code rule.
        etCaptcha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    iconCaptcha.setTextColor(0xFF1997EB);
                } else {
                    if (FormValidator.getInstance()
                            .isValidVerifyCode(etCaptcha.getText().toString())) {
                        iconCaptcha.setTextColor(0xFF1997EB);
                    } else {
                        iconCaptcha.setTextColor(0xFFADADAD);
                    }
                }
            }
        });

        // Only a number accepted by validatePhone leads to a send. The button is then disabled
        // until the request fails or the countdown ends.
        btnSendSms.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (FormValidator.getInstance()
                        .validatePhone(etPhone.getText().toString(), GetPasswordBack.this)) {
                    sendSmsCode("forgot");
                    btnSendSms.setText("发送中…");
                    btnSendSms.setClickable(false);
                }
            }
        });

        // Only the phone number is validated before verifying. The code is sent exactly as
        // entered.
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (FormValidator.getInstance()
                        .validatePhone(etPhone.getText().toString(), GetPasswordBack.this)) {
                    verifyAndNext();
                }
            }
        });
    }

    /**
     * On a response code of 0, the first countdown tick is posted one second later. Any other code
     * or a failed request restores the button text and makes it clickable again.
     */
    private void sendSmsCode(String type) {
        RetrofitClient.getAPIService().postSMSCodeFindPSW(etPhone.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
            @Override public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                if (response.getCode() == 0) {
                    countdownMessage =
                            countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(countdownMessage, 1000);
                    Toast.makeText(GetPasswordBack.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    btnSendSms.setText("发送验证码");
                    btnSendSms.setClickable(true);
                    // Shows the server's own message for a non-zero code.
                    Toast.makeText(GetPasswordBack.this, response.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override public void onError(int code, String msg) {
                btnSendSms.setText("发送验证码");
                btnSendSms.setClickable(true);
                Toast.makeText(GetPasswordBack.this, "发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Verifies the phone and code with the type "forgot". On success, both values are forwarded in
     * a Bundle under "phone" and "code".
     */
    private void verifyAndNext() {
        RetrofitClient.getAPIService()
                .postSMSVerify(etPhone.getText().toString(), etCaptcha.getText().toString(),
                        "forgot").enqueue(new HttpCallback<BaseResponse>() {
            @Override public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Intent intent =
                        new Intent(GetPasswordBack.this, RestPasswordActivity.class);
                Bundle bundle = new Bundle();
                // The phone number and code are read from the fields when the reply arrives, not
                // when the button was pressed.
                bundle.putString("phone", etPhone.getText().toString());
                bundle.putString("code", etCaptcha.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override public void onError(int code, String msg) {
                Toast.makeText(GetPasswordBack.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The page start here pairs with the page end in onPause under the same screen name.
     */
    @Override public void onResume() {
        MobclickAgent.onPageStart("GetPasswordBackScreen");
        super.onResume();
    }

    @Override public void onPause() {
        MobclickAgent.onPageEnd("GetPasswordBackScreen");
        super.onPause();
    }
}
