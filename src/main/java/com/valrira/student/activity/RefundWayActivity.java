/*
 * Shows the progress of one refund, named by the rid extra of the launching intent, as a timeline
 * of up to four steps, and lets the user cancel it while under review. onCreate runs initData,
 * which creates the request queue, reads the login preferences and the refund id, before
 * initViews, which binds the views and at once calls loadRefundDetail. The detail request goes
 * through Volley with the stored cookie and token, and its status field decides which steps become
 * visible. cancelRefund uses a separate Retrofit client and only reports its result in a toast.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RefundWayActivity extends OldBaseActivity {
    private TextView iconBack;//返回按钮的文本
    private TextView tvTitle;

    private TextView tvTime1;

    private TextView tvDesc1;

    private TextView tvStatus2;

    private TextView tvTime2;

    private TextView tvDesc2;

    private TextView tvNum3;

    private TextView tvTime3;

    private TextView tvNum4;

    private TextView tvTime4;

    private TextView tvDesc4;

    private RelativeLayout layoutTalk3;

    private RelativeLayout layoutTalk4;

    private ImageView imageT3;

    private ImageView imageT4;

    private Button btnCancel;
    private RequestQueue requestQueue = null;

    private Typeface iconTypeface;//头部返回按钮字体
    private String cookie;
    private String token;//保存Token用于网络链接
    private String csrfKey, csrfValue;

    private String refundId;

    private View line2, line3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundway);
        // initData must precede initViews, because initViews ends by loading the detail with
        // refundId and the request queue.
        initData();
        initViews();
    }

    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) this.findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);

        tvTime1 = (TextView) findViewById(R.id.tv_time1);
        tvDesc1 = (TextView) findViewById(R.id.tv_desc1);
        tvStatus2 = (TextView) findViewById(R.id.tv_status2);
        tvTime2 = (TextView) findViewById(R.id.tv_time2);
        tvDesc2 = (TextView) findViewById(R.id.tv_desc2);

        tvNum3 = (TextView) findViewById(R.id.tv_num3);
        tvTime3 = (TextView) findViewById(R.id.tv_time3);

        tvNum4 = (TextView) findViewById(R.id.tv_num4);
        tvTime4 = (TextView) findViewById(R.id.tv_time4);
        tvDesc4 = (TextView) findViewById(R.id.tv_desc4);

        layoutTalk3 = (RelativeLayout) findViewById(R.id.layout_talk3);
        layoutTalk4 = (RelativeLayout) findViewById(R.id.layout_talk4);
        imageT3 = (ImageView) findViewById(R.id.image_t3);
        imageT4 = (ImageView) findViewById(R.id.image_t4);

        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id read in initData; the detail response makes this button visible
                // only for status 1.
                cancelRefund(refundId);
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("退款详情");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The detail is loaded once here; nothing reloads it after a cancel or on resume.
        loadRefundDetail(refundId);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", 0);

        cookie = sp.getString("Cookies", null);
        csrfKey = sp.getString("csrf_code_key", null);
        csrfValue = sp.getString("csrf_code_value", null);
        token = sp.getString("token", null);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the caller must always put
        // rid or this line throws.
        refundId = bundle.getString("rid");
    }

    private void loadRefundDetail(String id) {
        // The refund id and the token both travel in the query string of a GET request.
        String url = ServerConfig.baseUrl + "mobile/order/refund_detail?id=" + id + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 0) {
                        JSONObject obj = response.getJSONObject("data");
                        int status = obj.getInt("status");
                        JSONArray reasons = obj.getJSONArray("reason");
                        // The first reason entry holds the application; an empty reason array
                        // makes get throw JSONException, and no view is updated.
                        JSONObject item = (JSONObject) reasons.get(0);
                        String ctime = item.getString("ctime");
                        String reason = item.getString("reason");
                        tvDesc1.setText("申请原因：" + reason);
                        tvTime1.setText(ctime);
                        // Status 1 means under review, 2 finished with a refund, 3 rejected; any
                        // other value leaves step 2 as the layout defines it.
                        switch (status) {
                            case 1:
                                tvStatus2.setText("审核中");
                                tvDesc2.setVisibility(View.GONE);
                                btnCancel.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                tvStatus2.setText("审核结束");
                                // One refund_time fills steps 2, 3 and 4; getString throws if it
                                // is missing, after tvStatus2 has already been set.
                                String time = obj.getString("refund_time");
                                tvTime2.setText(time);
                                tvTime3.setText(time);
                                tvTime4.setText(time);
                                tvDesc4.setText("超级币已退至您的账户");
                                tvDesc2.setVisibility(View.GONE);
                                line2.setVisibility(View.VISIBLE);
                                line3.setVisibility(View.VISIBLE);
                                tvNum3.setVisibility(View.VISIBLE);
                                tvNum4.setVisibility(View.VISIBLE);
                                imageT3.setVisibility(View.VISIBLE);
                                imageT4.setVisibility(View.VISIBLE);
                                layoutTalk3.setVisibility(View.VISIBLE);
                                layoutTalk4.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                // The rejection text and time come from the last reason entry.
                                // optString yields an empty string here instead of throwing.
                                JSONObject obj1 = (JSONObject) reasons.get(reasons.length() - 1);
                                // With two reason entries, for example, index 0 fills step 1 and
                                // index 1 supplies this rejection time and text.
                                String time1 = obj1.optString("ctime");
                                String reason1 = obj1.optString("reason");
                                tvStatus2.setText("审核结束");
                                tvTime2.setText(time1);
                                tvDesc2.setText("拒绝退款，原因：" + reason1);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // A non-zero code or a parse failure gives the user no message; only the error
                    // listener shows a toast.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RefundWayActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the cookie saved at login along with the token in the URL.
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    private void cancelRefund(String refundId) {
        // Goes through RetrofitClient instead of the Volley queue; the only argument passed is the
        // refund id.
        RetrofitClient.getAPIService().postCancelRefundOrder(refundId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Success only shows a toast; the screen is not reloaded, so status and cancel
                // button stay as last loaded.
                Toast.makeText(RefundWayActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Shows the message supplied by HttpCallback as it is.
                Toast.makeText(RefundWayActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        /**友盟统计使用*/
        MobclickAgent.onPageStart("退款进度页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        /**友盟统计使用*/
        MobclickAgent.onPageEnd("退款进度页面");
        super.onPause();
    }
}
