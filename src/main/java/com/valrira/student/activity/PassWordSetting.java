/*
 * Lets the user change the password. A click on the confirm button runs FormValidator on each of
 * the three fields and then checks that the new and confirm values match. Only when all of these
 * pass does it send the old, new and confirm values through the Retrofit API service and disable
 * the button with progress text. The callback restores the button in both outcomes: on success it
 * closes the screen, and on error it shows the server's message.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

public class PassWordSetting extends OldBaseActivity {
    /*
        修改密码界面
     */
    //声明变量
    private RequestQueue requestQueue = null;
    /**
     * Uses the icon font set in initViews so the back glyph renders.
     */
    private TextView iconBack;
    private EditText oldPasswordEdit, newPasswordEdit, surePasswordEdit;
    private Button sureButton;
    private Typeface iconTypeface;
    private TextView titleView;

    private String cookies, csrfCodeKey, csrfCodeValue, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwordsetting);
        initViews();
        loadLoginPrefs();

    }

    /*
        初始化界面
     */
    private void initViews() {

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);

        oldPasswordEdit = (EditText) findViewById(R.id.edit_oldpassword);
        newPasswordEdit = (EditText) findViewById(R.id.edit_newpassword);
        surePasswordEdit = (EditText) findViewById(R.id.edit_surepassword);
        sureButton = (Button) findViewById(R.id.btn_sure);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("修改密码");

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through onBackPressed rather than finish, so any back handling in the
                // base class still runs.
                onBackPressed();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormValidator validator = FormValidator.getInstance();
                // Because && short-circuits, checking stops at the first failure. The match check
                // compares new with confirm, never with old.
                if (validator.validatePassword(oldPasswordEdit.getText().toString(), PassWordSetting.this)
                        && validator.validatePassword(newPasswordEdit.getText().toString(), PassWordSetting.this)
                        && validator.validatePassword(surePasswordEdit.getText().toString(), PassWordSetting.this)
                        && validator.validateMatch(newPasswordEdit.getText().toString(),
                        surePasswordEdit.getText().toString(), PassWordSetting.this)) {
                    //提交重置密码的请求到服务器
                    submitPasswordReset();
                    // Disabling the button blocks repeat submits until a callback enables it
                    // again.
                    sureButton.setText("正在修改…");
                    sureButton.setClickable(false);
                }

            }
        });
    }


    /*
        加载用户登录状态
     */
    private void loadLoginPrefs() {
        // Creates the Volley queue and loads the stored login values from the "Login" preferences.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        csrfCodeKey = sp.getString("csrf_code_key", null);
        csrfCodeValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token", null);
    }

    /*
    提交重置密码的请求到服务器
 */

    private void submitPasswordReset() {
        // The three field values are read again from the EditTexts, so they are whatever the
        // fields hold at this moment.
        RetrofitClient.getAPIService().postResetPasword(oldPasswordEdit.getText().toString(),
                newPasswordEdit.getText().toString(), surePasswordEdit.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse model) {
                // The button is restored before finish so it is usable if the activity lingers
                // during finishing.
                sureButton.setClickable(true);
                sureButton.setText(R.string.sure_reset);
                Toast.makeText(PassWordSetting.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // The server's message is logged and then shown as-is to the user.
                Log.d("MSG",msg);
                //重置密码失败
                sureButton.setClickable(true);
                // Puts back the original label from the string resource, replacing the progress
                // text.
                sureButton.setText(R.string.sure_reset);
                Toast.makeText(PassWordSetting.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Marks the page start for analytics; onPause ends it with the same name.
        MobclickAgent.onPageStart("密码修改页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("密码修改页面");
        super.onPause();
    }
}
