/*
 * A screen where a member picks a VIP term (half year or one year) and a payment channel (Alipay
 * or WeChat Pay), then pays. On creation it shows the member's nick and phone, loaded with the
 * stored login cookie and token. Tapping pay first creates an order through the Retrofit API
 * service. It then fetches channel-specific payment parameters over Volley and hands them to the
 * Alipay or WeChat SDK. The click listeners write payType and timeType, and createOrder reads
 * them. Alipay runs on a worker thread, and its result comes back through a main-thread Handler
 * that shows a toast.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.PayResult;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.VipCreateOrderBean;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Session data is read once in initData and reused by every Volley request here. The stored cookie
 * string goes in the Cookie header and the token goes in the query string.
 */
public class VipRechargeActivity extends OldBaseActivity {
    private String csrfCodeKey;
    private String csrfCodeValue;
    /**
     * Stays null until initData runs; loadMemberInfo, startAlipayOrder and startWechatPay all add
     * to it, so none of them may run earlier.
     */
    private RequestQueue requestQueue = null;
    /**
     * Value of the "Cookies" preference, or null if it was never stored; each of the three request
     * subclasses returns it as the only header.
     */
    private String cookies;
    /**
     * Appended raw to each Volley URL; string concatenation turns a null token into the text
     * "null".
     */
    private String token;
    private Button btnPay;
    private RelativeLayout layoutBack;
    private RelativeLayout layoutAlipay;
    private RelativeLayout layoutWechatpay;
    private RelativeLayout halfYearTimeLayout;
    private RelativeLayout halfYearPriceLayout;
    private RelativeLayout oneYearTimeLayout;
    private RelativeLayout oneYearPriceLayout;
    private RelativeLayout layoutOneYear;
    private RelativeLayout layoutHalfYear;
    private Typeface iconTypeface;
    private TextView iconBack;
    private TextView iconAlipay;
    private TextView iconAlipayCheck;
    private TextView iconWechatpay;
    private TextView iconWechatpayCheck;
    private TextView halfYearOldPrice;
    private TextView oneYearOldPrice;
    private TextView nickView;
    private TextView phoneView;
    /**
     * Created and registered in initData; createOrder uses it to check that WeChat is installed
     * and new enough, and startWechatPay uses it to send the PayReq.
     */
    private IWXAPI wxApi;
    /**
     * Payment channel: 1 means WeChat Pay and 2 means Alipay; it starts at 2, so Alipay is used
     * until the WeChat row is tapped.
     */
    private int payType = 2;
    /**
     * Membership term: 1 is half year and 2 is one year (the default); createOrder maps 1 to the
     * server type "1" and 2 to "0".
     */
    private int timeType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge);
        // initData must run before loadMemberInfo, because the request reads requestQueue, token
        // and cookies set there. The views are bound in initViews before onCreate returns,
        // so they exist before any response callback runs on the main thread.
        initData();
        initViews();
        loadMemberInfo();
    }

    private void initViews() {
        // Loaded once and shared by every icon TextView below, whose characters are drawn as icons
        // through this asset font.
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);

        iconAlipay = (TextView) findViewById(R.id.icon_alipay);
        iconAlipay.setTypeface(iconTypeface);
        iconAlipayCheck = (TextView) findViewById(R.id.icon_alipay_check);
        iconAlipayCheck.setTypeface(iconTypeface);

        iconWechatpay = (TextView) findViewById(R.id.icon_wechatpay);
        iconWechatpay.setTypeface(iconTypeface);
        iconWechatpayCheck = (TextView) findViewById(R.id.icon_wechatpay_check);
        iconWechatpayCheck.setTypeface(iconTypeface);

        halfYearOldPrice = (TextView) findViewById(R.id.tv_halfyear_yprice);
        // setFlags replaces all paint flags with the strike-through flag, which is why
        // anti-aliasing is switched back on in a separate call right after.
        halfYearOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        halfYearOldPrice.getPaint().setAntiAlias(true);//抗锯齿
        oneYearOldPrice = (TextView) findViewById(R.id.tv_oneyear_yprice);
        oneYearOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        oneYearOldPrice.getPaint().setAntiAlias(true);//抗锯齿

        nickView = (TextView) findViewById(R.id.tv_nick);
        phoneView = (TextView) findViewById(R.id.tv_phonenum);

        btnPay = (Button) findViewById(R.id.btn_pay);

        layoutHalfYear = (RelativeLayout) findViewById(R.id.layout_halfyear);
        layoutOneYear = (RelativeLayout) findViewById(R.id.layout_oneyear);
        halfYearTimeLayout = (RelativeLayout) findViewById(R.id.layout_halfyear_time);
        halfYearPriceLayout = (RelativeLayout) findViewById(R.id.layout_halfyear_price);
        oneYearTimeLayout = (RelativeLayout) findViewById(R.id.layout_oneyear_time);
        oneYearPriceLayout = (RelativeLayout) findViewById(R.id.layout_oneyear_price);

        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutAlipay = (RelativeLayout) findViewById(R.id.layout_alipay);
        // The two payment rows act as a radio pair: the chosen check icon turns blue (0,183,238)
        // and the other turns light grey (232,232,232). The choice lives only in payType and these
        // colours.
        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAlipayCheck.setTextColor(Color.rgb(0,183,238));
                iconWechatpayCheck.setTextColor(Color.rgb(232,232,232));
                payType = 2;
            }
        });

        layoutWechatpay = (RelativeLayout) findViewById(R.id.layout_wechatpay);
        // Mirror of the Alipay listener: it swaps the check colours and sets payType to 1.
        layoutWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAlipayCheck.setTextColor(Color.rgb(232, 232, 232));
                iconWechatpayCheck.setTextColor(Color.rgb(0, 183, 238));
                payType = 1;
            }
        });

        // The term rows form a second radio pair: the tapped row gets the blue time and price
        // backgrounds, the other row gets grey ones, and timeType records the choice.
        layoutHalfYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                halfYearPriceLayout.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                oneYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                oneYearPriceLayout.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                timeType=1;
            }
        });

        layoutOneYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_gray);
                halfYearPriceLayout.setBackgroundResource(R.mipmap.bg_viprecharge_price_gray);
                oneYearTimeLayout.setBackgroundResource(R.mipmap.bg_viprecharge_time_blue);
                oneYearPriceLayout.setBackgroundResource(R.drawable.bg_viprecharge_price_blue);
                timeType=2;
            }
        });

        // The chosen channel is passed to createOrder unchanged; a payType other than 1 or 2 would
        // do nothing, but the listeners only ever set those two values.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (payType){
                    case 1:
                        createOrder(1);
                        break;
                    case 2:
                        createOrder(2);
                        break;
                }
            }
        });

    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        // Reads the "Login" preferences file in private mode; any key that is absent comes back as
        // null.
        SharedPreferences sharedPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = sharedPreferences.getString("Cookies", null);
        csrfCodeKey = sharedPreferences.getString("csrf_code_key", null);
        csrfCodeValue = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);

        // The same app id is used to create and to register the API once here, before the install
        // check, the version check and sendReq run on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loadMemberInfo() {

        // Member info comes from member/classes/index, with the token in the query string and the
        // cookie in a header.
        String url =  ServerConfig.baseUrl + "member/classes/index?token=" + token;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply with code 0 must hold data.me.phone and data.me.nick. If another
                        // device is logged in, a re-login window opens, and any other code is
                        // ignored. A missing key throws JSONException, which is only printed, and
                        // the views keep their layout text.
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");
                                JSONObject me = data.getJSONObject("me");
                                String phone = me.getString("phone");//手机
                                String nick = me.getString("nick");//昵称
                                phoneView.setText(phone);
                                nickView.setText(nick);
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                ReloginHelper.showReloginWindow(VipRechargeActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport or HTTP failures show a short "could not reach the server,
                        // please retry" toast and are not retried.
                        Toast.makeText(VipRechargeActivity.this, "连接服务器失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        requestQueue.add(request);
    }

    /**
     * The what value for messages posted by the Alipay worker thread; handler acts only on this
     * value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The parameter hides the payType field, so the callback below branches on the value captured
     * at click time. For example, one year with WeChat sends type "0" and payport "wxpay".
     */
    private void createOrder(final int payType) {
        String type = null;
        String payport = null;
        switch (timeType){
            case 1:
                type="1";
                break;
            case 2:
                type="0";
                break;
        }
        switch (payType){
            case 1:
                payport = "wxpay";
                // Both WeChat checks run before any request, so no order is created when WeChat is
                // missing or too old for payment; Alipay has no local check.
                boolean wxAppInstalled=wxApi.isWXAppInstalled();
                if (!wxAppInstalled) {
                    Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                    Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 2:
                payport = "alipay";
                break;
        }
        // The order request is asynchronous. Only a non-empty orderid from the reply starts the
        // channel-specific step; an empty or null id ends the flow silently.
        RetrofitClient.getAPIService().postVipCreateOrder(type,payport).enqueue(new HttpCallback<BaseResponse<VipCreateOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<VipCreateOrderBean>> call, BaseResponse<VipCreateOrderBean> response) {
                String orderid=response.getData().getOrderid();
                if (orderid!=null&& !orderid.equals("")){
                    // Again branches on the captured parameter, so a tap on the other channel row
                    // after pressing pay does not change where this order goes.
                    switch (payType){
                        case 1:
                            startWechatPay(orderid);
                            break;
                        case 2:
                            startAlipayOrder(orderid);
                            break;
                    }
                }
            }

            @Override
            public void onError(int msg, String errMsg) {
                Toast.makeText(VipRechargeActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it. This
     * field is set while the activity is constructed on the main thread, so the Alipay thread's
     * result is handled on the UI thread where toasts are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw string returned by PayTask.pay; TextUtils.equals
                    // also copes with a null status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResultInfo();

                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipRechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(VipRechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VipRechargeActivity.this, "支付失败"+resultInfo, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void startAlipayOrder(String orderid) {
        // Asks the server for Alipay parameters of this VIP order, marked as coming from the app.
        String url =  ServerConfig.baseUrl +"pay?orderid=" + orderid + "&type=vip&payport=alipay&device=app&token=" + token;
        // the session token is left out of the log
        Log.i("url", url.substring(0, url.lastIndexOf("&token=")));

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("PayInfo", response.toString());
                        try {
                            // Only code 0 goes on to payment; other codes and malformed data end
                            // silently, with just a printed stack trace for JSONException.
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");
                                String body = data.getString("body");
                                String notify_url = data.getString("notify_url");
                                String out_trade_no = data.getString("out_trade_no");
                                String partner = data.getString("partner");
                                String payment_type = data.getString("payment_type");
                                String seller_id = data.getString("seller_id");
                                String service = data.getString("service");
                                String subject = data.getString("subject");
                                String total_fee=data.getString("total_fee");
                                String sign=data.getString("sign");
                                String sign_str=data.getString("sign_str");
                                // Builds the order string as key="value" pairs joined by &. For
                                // example it starts partner="P"&seller_id="S". The service,
                                // payment_type and _input_charset values are fixed literals, not
                                // the service and payment_type read above.
                                String str="partner=\""+ partner+"\"";
                                str+="&seller_id=\""+seller_id+"\"";
                                str+="&out_trade_no=\""+out_trade_no+"\"";
                                str+="&subject=\""+subject+"\"";
                                str+="&body=\""+body+"\"";
                                str+="&total_fee=\""+total_fee+"\"";
                                str+="&notify_url=\""+notify_url+"\"";
                                str+="&service=\"mobile.securitypay.pay\"";
                                str+="&payment_type=\"1\"";
                                str+="&_input_charset=\"utf-8\"";

                                Log.i("sign_str",sign_str);
                                // The server's sign is passed along to be appended; sign_str is
                                // only logged.
                                payWithAlipay(str, sign);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(VipRechargeActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        requestQueue.add(request);
    }

    public void payWithAlipay(String paydata, String sign) {
        try {
            // The signature is URL-encoded before being quoted into the string. Java always
            // supports UTF-8, so the catch branch, which would keep the raw sign, is not reached.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The final form is the order string followed by &sign="..." and &sign_type="RSA", the
        // same order the pieces were built in.
        final String payInfo = paydata + "&sign=\"" + sign + "\"&" + getSignType();

        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and only the
        // result string returns to handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipRechargeActivity.this);
                String result = alipay.pay(payInfo, true);
                Log.i("result", result);
                // Packs the raw result with SDK_PAY_FLAG so handleMessage can tell it apart and
                // parse it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Supplies the sign_type pair that payWithAlipay appends last.
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private void startWechatPay(String orderid) {

        // Asks the server for WeChat Pay parameters of this order, with trade_type=APP.
        String url =  ServerConfig.baseUrl +"pay?orderid=" + orderid + "&type=vip&payport=wxpay&trade_type=APP&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("repon", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                JSONObject data = response.getJSONObject("data");

                                // Every field is read as a string, and a missing key aborts the
                                // payment through JSONException before any request is sent to
                                // WeChat.
                                String appid = data.getString("appid");
                                String timestamp = data.getString("timestamp");
                                String noncestr = data.getString("noncestr");
                                String partnerid = data.getString("partnerid");
                                String package_url = data.getString("package");
                                String prepayid = data.getString("prepayid");
                                String sign = data.getString("sign");
                                String trade_no = data.getString("trade_no");

                                // Copies the server's values into the SDK request field by field;
                                // the timestamp stays a string, and the server's sign is used as
                                // is.
                                PayReq payReq = new PayReq();
                                payReq.appId = appid;
                                payReq.partnerId = partnerid;
                                payReq.prepayId = prepayid;
                                payReq.packageValue = package_url;
                                payReq.nonceStr = noncestr;
                                payReq.timeStamp = timestamp + "";
                                payReq.sign = sign;

                                // Only the request is sent here; nothing in this class waits for
                                // or reads the WeChat payment outcome.
                                wxApi.sendReq(payReq);//唤起微信支付

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(VipRechargeActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        requestQueue.add(request);
    }
    @Override
    public void onResume() {
        // Page tracking is paired: onPageStart here and onPageEnd in onPause use the same page
        // name, so analytics record how long this page is shown.
        MobclickAgent.onPageStart("VIP充值页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("VIP充值页面");
        super.onPause();
    }
}
