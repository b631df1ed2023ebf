/*
 * Lets the user either bind an email address or change the current one, chosen by the integer
 * "type" extra of the launching Intent. initViews wires the back icon and attaches one of two
 * send-button handlers; each handler validates input through FormValidator and then calls
 * bindEmail or changeEmail. Those enqueue a Retrofit request whose HttpCallback restores the
 * button, then either finishes the activity on success or toasts the server message on error.
 * initData reads saved login values from the "Login" preferences, and onResume/onPause report the
 * page to the analytics agent.
 */
package com.valrira.student.activity;

import android.content.Context;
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
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.FormValidator;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class EmailSettingActivity extends OldBaseActivity {
    private TextView iconBack;
    private Typeface iconTypeface;
    private TextView titleView;
    private Button sendButton;
    private EditText emailEdit;
    private EditText passwordEdit;

    private String cookies;
    private String csrfKey;
    private String csrfValue;
    private String token;
    private RequestQueue requestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emailsetting);
        initViews();
        initData();
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        emailEdit = (EditText) findViewById(R.id.edit_email);
        sendButton = (Button) findViewById(R.id.btn_getemail);

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The launching Intent must carry extras, otherwise getExtras() returns null and this
        // throws. Type 1 keeps the password field and needs both inputs, type 0 hides it and needs
        // only the email, and any other value leaves the send button with no click listener.
        int type = getIntent().getExtras().getInt("type");
        if (type == 1) {  //修改邮箱
            titleView.setText("修改邮箱");
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormValidator inputValidator = FormValidator.getInstance();
                    boolean isValidatePassword = inputValidator.validatePassword(passwordEdit.getText().toString(), EmailSettingActivity.this);
                    // The && short-circuits, so validateEmail is not called at all when the
                    // password check fails.
                    boolean isValidateEmail = isValidatePassword && inputValidator.validateEmail(emailEdit.getText().toString(), EmailSettingActivity.this);

                    // isValidateEmail can only be true when isValidatePassword is, so this test is
                    // the same as checking isValidateEmail alone.
                    if (isValidatePassword && isValidateEmail) {
                        // The request is started first and the button is then disabled with a
                        // sending label; both callbacks make it clickable again, which blocks
                        // duplicate submissions while a request is in flight.
                        changeEmail();
                        sendButton.setText("发送中…");
                        sendButton.setClickable(false);
                    }
                }
            });
        } else if (type == 0) { //绑定邮箱
            // GONE removes the password field from the layout entirely, since binding sends only
            // the email.
            passwordEdit.setVisibility(View.GONE);
            titleView.setText("绑定邮箱");
            emailEdit.setHint("请输入需要绑定的邮箱");

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FormValidator inputValidator = FormValidator.getInstance();
                    boolean isValidateEmail = inputValidator.validateEmail(emailEdit.getText().toString(), EmailSettingActivity.this);
                    if (isValidateEmail) {
                        bindEmail();
                        sendButton.setText("发送中…");
                        sendButton.setClickable(false);
                    }
                }
            });
        }
    }

    /**
     * 初始化变量
     */
    private void initData() {
        // Each getString returns null when its key was never stored, so these fields can be null
        // for a user who has not logged in.
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences shared = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = shared.getString("Cookies", null);
        csrfKey = shared.getString("csrf_code_key", null);
        csrfValue = shared.getString("csrf_code_value", null);
        token = shared.getString("token", null);
    }

    /**
     * 绑定邮箱请求
     */
    private void bindEmail() {
        // Only the email is sent; enqueue returns at once and the result arrives later through
        // onSuccess or onError.
        RetrofitClient.getAPIService()
                .postBindEmail(emailEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // The button is restored before finish() so its state is consistent even
                        // though the screen closes right after the toast.
                        sendButton.setClickable(true);
                        sendButton.setText("获取验证邮件");

                        Toast.makeText(EmailSettingActivity.this, "验证邮件发送成功，请登录邮箱验证", Toast.LENGTH_SHORT).show();
                        EmailSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String errmsg) {
                        sendButton.setClickable(true);
                        sendButton.setText("获取验证邮件");

                        // The server's error text is shown as given and the numeric code is
                        // ignored; the activity stays open so the user can edit and retry.
                        Toast.makeText(EmailSettingActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 修改邮箱请求
     */
    private void changeEmail() {
        // The password is passed before the email, matching the parameter order of postEmail; the
        // callbacks behave exactly like those in bindEmail.
        RetrofitClient.getAPIService()
                .postEmail(passwordEdit.getText().toString(), emailEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        sendButton.setClickable(true);
                        sendButton.setText("获取验证邮件");

                        Toast.makeText(EmailSettingActivity.this, "验证邮件发送成功，请登录邮箱验证", Toast.LENGTH_SHORT).show();
                        EmailSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String errmsg) {
                        sendButton.setClickable(true);
                        sendButton.setText("获取验证邮件");

                        Toast.makeText(EmailSettingActivity.this, errmsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        // Analytics page start and end are paired with the same page name on either side of the
        // super calls.
        MobclickAgent.onPageStart("EmailSettingScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("EmailSettingScreen");
        super.onPause();
    }
}
