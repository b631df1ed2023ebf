/*
 * Reads phoneNum once in initData, and that value decides both the shown label and the mode
 * PhoneSettingActivity opens in. The password and e-mail entries open their screens with fixed
 * arguments, and back just finishes. Nothing here is refreshed when returning from those screens,
 * so the label keeps the value from the launching intent.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;

/**
 * 账号安全: the phone number (extra "phoneNum") with entries to change or bind it, to change the
 * password and to bind the e-mail.
 */
public class AccountSafeActivity extends BaseActivity {

    private TextView iconBack;
    private TextView tvPhone;
    private View layoutPhone;
    private View layoutPassword;
    private View layoutEmail;
    private String phoneNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initViews() {
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        ((TextView) findViewById(R.id.tv_title)).setText("账号安全");
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        layoutPhone = findViewById(R.id.layout_phone);
        layoutPassword = findViewById(R.id.layout_password);
        layoutEmail = findViewById(R.id.layout_email);
    }

    @Override
    public void initData() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        // A missing or empty number shows 未绑定 (not bound) instead of the number.
        tvPhone.setText(TextUtils.isEmpty(phoneNum) ? "未绑定" : phoneNum);
    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PhoneSettingActivity: type "1" changes the bound number, "0" binds one.
                Intent intent = new Intent(context, PhoneSettingActivity.class);
                // Uses the same isEmpty test as the label, so an empty label always pairs with
                // bind mode. The type is sent as a String.
                intent.putExtra("type", TextUtils.isEmpty(phoneNum) ? "0" : "1");
                startActivity(intent);
            }
        });
        layoutPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen is opened without extras.
                startActivity(new Intent(context, PassWordSetting.class));
            }
        });
        layoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EmailSettingActivity: type 0 binds an e-mail.
                Intent intent = new Intent(context, EmailSettingActivity.class);
                // Unlike the String type sent to PhoneSettingActivity, this type is an int, so
                // EmailSettingActivity has to read it as an int.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }
}
