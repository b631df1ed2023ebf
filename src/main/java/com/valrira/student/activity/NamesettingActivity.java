/*
 * Edits the user's name. The complete button validates the text with FormValidator, then locks
 * itself behind a 提交中… label and posts the entry as a profile update. Each callback restores the
 * button: success toasts 修改成功 and closes the screen, and error toasts the server message and
 * leaves the screen open for another try. onResume and onPause report the start and end of the
 * page to analytics.
 */
package com.valrira.student.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormValidator;
import com.valrira.student.util.IconFontLoader;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * Lets the user change their real name and submits it as the "username" profile field, the
 * value UserSettingActivity shows under 姓名.
 */
public class NamesettingActivity extends OldBaseActivity {

    private Typeface typeface;

    private EditText edtName;
    private Button btnComplete;

    private TextView iconBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namesetting);
        // Must follow setContentView, since every findViewById in initViews looks up views of the
        // layout set just before.
        initViews();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        edtName = (EditText) findViewById(R.id.edit_name);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改姓名");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FormValidator.getInstance().validateName(edtName.getText().toString(), NamesettingActivity.this)) {
                    btnComplete.setText("提交中…");
                    // Making the button unclickable stops a second tap from sending a duplicate
                    // request while one is in flight. Both onSuccess and onError make it clickable
                    // again.
                    btnComplete.setClickable(false);
                    submitName();
                }
            }
        });
    }

    private void submitName() {
        // The second argument names which profile field the first argument replaces. The text is
        // read again here from the field rather than passed in.
        RetrofitClient.getAPIService().postUpdateProfile(edtName.getText().toString(), "username").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                Toast.makeText(NamesettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Closes only on success. On error the entry stays on screen so it can be
                // corrected and resent.
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                btnComplete.setClickable(true);
                btnComplete.setText("完成");
                Toast.makeText(NamesettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // This page name must match the one given to onPageEnd in onPause, so analytics can pair
        // the start and end of the visit.
        MobclickAgent.onPageStart("姓名设置页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("姓名设置页面");
        super.onPause();
    }
}
