/*
 * Shows the user's VIP membership screen: onCreate inflates the layout, wires the back and history
 * links, fills the days-left text and recharge button label from the launching Intent's extras,
 * then fetches avatar and nickname from the server. initVipState reads the login token and cookie
 * from the "Login" shared preferences into fields, and loadUserInfo uses them for the URL and the
 * Cookie header, so initVipState must run first. The request goes through a Volley queue created
 * in that same method. Its callbacks fill the avatar and nickname views on success or show a toast
 * on failure.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.callback.ErrorCode;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVipActivity extends OldBaseActivity {

    /*---------------------- ActivityView组件相关 --------------------------*/
    // 左上角返回Icon
    private TextView iconBack;
    /**
     * Icon font loaded from assets and applied to the back icon, so its text renders as a glyph.
     */
    private Typeface iconTypeface;
    // 充值按钮
    private Button rechargeButton;
    // 会员冲值记录
    private TextView rightText;
    // 顶部Title
    private TextView titleText;
    // 个人信息部分
    private ImageView avatarView;//头像
    private TextView nickText;//昵称
    private TextView vipDaysText;//vip天数

    /*---------------------- 其他 --------------------------*/
    // 缓存的Token和Cookie
    private String cookie;
    private String token;
    /**
     * Created in initVipState; loadUserInfo adds to it, so it must not run before that method.
     */
    private RequestQueue requestQueue = null;// 请求队列

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initVipState, because that method writes into
        // vipDaysText and rechargeButton.
        setContentView(R.layout.activity_uservip);
        initViews();
        initVipState();//初始化vip状态
        loadUserInfo();//获取用户信息
    }

    /*初始化控件监听器*/
    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("会员记录");
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("vip会员");
        nickText = (TextView) findViewById(R.id.tv_nick);
        vipDaysText = (TextView) findViewById(R.id.tv_vip_days);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        avatarView = (ImageView) findViewById(R.id.image_avatar);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserVipActivity.this.finish();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserVipActivity.this, VipRechargeHistoryActivity.class);
                UserVipActivity.this.startActivity(it);
            }

        });
    }

    /*初始化vip状态*/
    private void initVipState() {
        //获取token
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookie = sp.getString("Cookies", null);
        token = sp.getString("token", null);

        // The launching Intent must carry extras; getExtras returns null otherwise, and the reads
        // below would throw a NullPointerException.
        Bundle bdl = getIntent().getExtras();
        boolean vip_state = bdl.getBoolean("is_vip");
        String vip_date = bdl.getString("datetime");

        // 用户VIP状态
        String vip_end_days = bdl.getString("days");
        // days arrives as a string; a missing or non-numeric value makes parseInt throw
        // NumberFormatException, and the original string is reused unchanged in the message.
        int use_end_days_int = Integer.parseInt(vip_end_days);
        if (vip_state) {
            // Any value below 1, including 0 and negatives, counts as expired; for example days
            // "0" with is_vip true shows the expired text and the renew label, while "12" shows
            // the 12-days-left text.
            if (use_end_days_int < 1) {
                vipDaysText.setText("你的会员已经过期了");
            } else {
                vipDaysText.setText("你的会员还有" + vip_end_days + "天过期");
            }
            rechargeButton.setText("立即续费");
        } else {//未开通vip
            if (use_end_days_int < 1) {
                vipDaysText.setText("你的会员体验已经过期了");
            } else {
                vipDaysText.setText("你的会员体验还有" + vip_end_days + "天过期");
            }
            rechargeButton.setText("开通会员");
        }
        // The recharge screen opens the same way for members and non-members; only the button
        // label differs.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(UserVipActivity.this, VipRechargeActivity.class);
                UserVipActivity.this.startActivity(it);
            }

        });
    }

    /*获取用户个人信息*/
    private void loadUserInfo() {
        // The token goes into the query string unencoded; a null token is concatenated as the text
        // "null".
        String url = ServerConfig.baseUrl + "mobile/setting/user?token=" + token;
        JsonObjectRequest jorequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Code 0 carries a data object with avatar and nick; any other code except the
                    // re-login one falls through with no visible effect.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        String avatar_url = data.getString("avatar");
                        String nickname = data.getString("nick");
                        // Picasso loads the avatar asynchronously and crops it to a circle before
                        // placing it in avatarView.
                        Picasso.with(UserVipActivity.this).load(avatar_url).transform(new CircleTransform()).into(avatarView);
                        nickText.setText(nickname);
                    } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {//40011 没有登录
                        ReloginHelper.showReloginWindow(UserVipActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs for network failures and HTTP error responses reported by Volley; no retry
                // is made.
                Toast.makeText(UserVipActivity.this, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            // 修改请求头，传入Cookie
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when sending; the map carries just the cached cookie.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(jorequest);
    }


    /*--------------------------- 统计 ------------------------------*/

    @Override
    public void onResume() {
        // Page timing starts before super.onResume and ends in onPause under the same page name
        // string.
        MobclickAgent.onPageStart("用户VIP页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("用户VIP页面");
        super.onPause();
    }

}
