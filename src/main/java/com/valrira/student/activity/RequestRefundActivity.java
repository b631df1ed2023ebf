/*
 * Shows a refund request form for one order. initData reads stored login values from the Login
 * preferences and the order id from the launching Intent, then initViews binds the reason field
 * and the buttons. Tapping commit posts the reason text with that order id. Success shows a toast
 * and closes the screen; an error shows its text and keeps the form open.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

/**
 * @Description：申请退款页
 */
public class RequestRefundActivity extends OldBaseActivity {

    private Button commitButton;
    private TextView backIcon;
    private EditText reasonEdit;

    private RequestQueue requestQueue = null;
    private String cookies;
    private String csrfCodeKey;
    private String csrfCodeValue;
    private String token;
    /**
     * Read once when the activity is created and passed to submitRefund on every commit tap.
     */
    private String orderId;

    private RelativeLayout backLayout;
    private Typeface iconTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_refund);

        // initData runs first, so orderId is set before any listener can read it.
        initData();
        initViews();
    }

    private void initViews() {

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        reasonEdit = (EditText) findViewById(R.id.edit_reason);
        commitButton = (Button) findViewById(R.id.btn_commit);

        backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back area closes this screen without sending anything.
                RequestRefundActivity.this.finish();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRefund(orderId);
            }
        });
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences getCookies = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = getCookies.getString("Cookies", null);
        csrfCodeKey = getCookies.getString("csrf_code_key", null);
        csrfCodeValue = getCookies.getString("csrf_code_value", null);
        token = getCookies.getString("token", null);

        // The launching Intent must carry extras. The id comes from the key oid and is null if
        // that key is absent.
        orderId = getIntent().getExtras().getString("oid");
    }


    /**
     * 提交退款申请理由
     *
     * @param orderId 订单id
     */
    private void submitRefund(String orderId) {
        // The reason is sent exactly as typed, even when empty. onSuccess does not inspect the
        // response code, so any reply it receives is reported as a successful refund and the
        // screen finishes.
        RetrofitClient.getAPIService()
                .postRefund(reasonEdit.getText().toString(), orderId)
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(RequestRefundActivity.this, "申请退款成功", Toast.LENGTH_SHORT).show();
                        RequestRefundActivity.this.finish();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On error the activity stays open, so the user can submit the same reason
                        // again.
                        Toast.makeText(RequestRefundActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onResume() {
        // Page start and end are reported around this screen's visible period, matching the calls
        // in onPause.
        MobclickAgent.onPageStart("申请退款页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("申请退款页面");
        super.onPause();
    }
}
