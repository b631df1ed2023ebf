/*
 * Lets the user change their nickname. The text is checked by FormValidator, then sent through
 * RetrofitClient's postUpdateProfile, and the page closes once the call succeeds. While the
 * request is in flight the button is relabelled and made unclickable, and both callbacks restore
 * it. onCreate wires the views before reading saved login values from the "Login" preferences into
 * fields, and Umeng page timing brackets onResume and onPause.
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
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class NickSettingActivity extends OldBaseActivity {

    private Typeface typeface;

    private EditText edtNick;
    private Button btnComplete;

    private TextView iconBack;
    private TextView tvTitle;

    private RequestQueue requestQueue = null;

    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nicksetting);
        initViews();
        loadLoginState();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        edtNick = (EditText) findViewById(R.id.edit_nick);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改昵称");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the validator returns true for the current text.
                if (FormValidator.getInstance().validateNickname(edtNick.getText().toString(), NickSettingActivity.this)) {
                    btnComplete.setText("提交中…");
                    // This blocks repeat taps so that one request at a time is in flight. Each
                    // callback makes the button clickable again and restores its label.
                    btnComplete.setClickable(false);
                    submitNickname();
                }
            }
        });
    }

    /**
     * Each getString returns null when its key is absent, for example before any login has been
     * saved.
     */
    private void loadLoginState() {
        // A new Volley queue is created for every instance of this activity.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        csrfCodeKey = sp.getString("csrf_code_key", null);
        csrfCodeValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token", null);
    }

    private void submitNickname() {
    // enqueue sends the call in the background and returns at once. The outcome arrives later
    // through onSuccess or onError.
    RetrofitClient.getAPIService().postUpdateProfile(edtNick.getText().toString(), "nick").enqueue(new HttpCallback<BaseResponse>() {
        @Override
        public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
            btnComplete.setClickable(true);
            btnComplete.setText("完成");
            Toast.makeText(NickSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            // The page closes only on success. On error it stays open with the typed nickname, so
            // the user can retry.
            finish();
        }

        @Override
        public void onError(int code, String msg) {
            btnComplete.setClickable(true);
            btnComplete.setText("完成");
            Toast.makeText(NickSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
    });
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("昵称设置页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("昵称设置页面");
        super.onPause();
    }


}
