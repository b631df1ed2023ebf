/*
 * Runs the recharge screen: the user picks Alipay or WeChat Pay for an amount passed in through
 * the launching Intent. submitOrder posts a recharge order, and the returned order id is used to
 * fetch payment parameters for the chosen method. For WeChat those fill a PayReq sent through
 * IWXAPI. For Alipay they are joined into a quoted order string, signed and passed to PayTask on a
 * worker thread, and payHandler shows the result on the main thread. payType holds the choice and
 * is read both when the order is posted and again when it returns.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.PayResult;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.AliPayBean;
import com.obvimex.libhttp.model.RechargeOrderData;
import com.obvimex.libhttp.model.WXPayBean;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;

public class PayActivity extends BaseActivity {
    /**
     * These fields are filled by PayActivity_ViewBinding, which assigns them directly, so they
     * must not be private.
     */
    @BindView(R.id.tv_paymoney)
    TextView tvPaymoney;
    @BindView(R.id.icon_alipay)
    TextView iconAlipay;
    @BindView(R.id.icon_alipay_check)
    TextView iconAlipayCheck;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.icon_wechatpay)
    TextView iconWechatpay;
    @BindView(R.id.icon_wechatpay_check)
    TextView iconWechatpayCheck;
    @BindView(R.id.layout_wechatpay)
    RelativeLayout layoutWechatpay;
    @BindView(R.id.activity_pay)
    LinearLayout activityPay;
    @BindView(R.id.tv_surepay)
    TextView tvSurepay;
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_topbar)
    LinearLayout layoutTopbar;

    /**
     * 1 means WeChat and 2 means Alipay. Because the field is static, its value is shared by every
     * instance and lasts as long as the class stays loaded.
     */
    private static int payType = 2; //默认支付宝支付
    /**
     * The amount in whole units, read from the "payMoney" Intent extra.
     */
    private int payMoney = 0;

    // 微信支付接口
    private IWXAPI wxApi;

    // 支付宝支付 - 支付工具类
    private PayTask payTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initViews() {
        // typeface comes from BaseActivity and makes these icon TextViews draw glyphs.
        iconBack.setTypeface(typeface);
        iconAlipay.setTypeface(typeface);
        iconAlipayCheck.setTypeface(typeface);
        iconWechatpay.setTypeface(typeface);
        iconWechatpayCheck.setTypeface(typeface);

        tvTitle.setText("在线充值");

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // The "payMoney" extra must be present as an Integer, because unboxing a missing value
        // throws.
        payMoney = (Integer) bundle.get("payMoney");

        // A zero amount leaves the layout's own text in place; e.g. 50 is shown as ¥50.
        if (payMoney != 0) {
            tvPaymoney.setText("¥" + payMoney);
        }
    }

    @Override
    public void initData() {
        // 注册微信支付
        wxApi = WXAPIFactory.createWXAPI(this, null);
        // The app registers with the WeChat client here, before requestWeChatPayInfo sends any
        // PayReq.
        wxApi.registerApp("YOUR_WX_APP_ID");

    }

    @Override
    public void initListeners() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen method's check icon turns blue and the other turns grey; only payType
                // decides what is submitted.
                iconAlipayCheck.setTextColor(0xFF1997EB);
                iconWechatpayCheck.setTextColor(Color.rgb(0xe8, 0xe8, 0xe8));
                payType = 2;// 支付宝支付
            }
        });

        layoutWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconAlipayCheck.setTextColor(Color.rgb(0xe8, 0xe8, 0xe8));
                iconWechatpayCheck.setTextColor(0xFF1997EB);
                payType = 1;
            }
        });

        tvSurepay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    /**
     * 提交充值订单
     */
    private void submitOrder() {
        // Defaults to "alipay", so any payType other than 1 or 2 still posts an Alipay order.
        String paytype = "alipay";
        switch (payType) {
            case 1:
                paytype = "wxpay";
                // A WeChat order is stopped before any server call if the client is missing or
                // reports an API level below the SDK's payment minimum.
                if (!wxApi.isWXAppInstalled()) {
                    Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                    return;
                } else if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
                    Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 2:
                paytype = "alipay";
                break;
        }

        // payMoney is sent in both the first and the last argument position, with an empty string
        // in the third.
        apiService.postRechargeOrder(payMoney, paytype, "", payMoney).enqueue(new HttpCallback<BaseResponse<RechargeOrderData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeOrderData>> call, BaseResponse<RechargeOrderData> model) {
                String orderid = model.getData().getOrderid();
                // A null or empty order id ends the flow with no message; getData() must not
                // return null here.
                if (orderid != null && !orderid.equals("")) {
                    // payType is read again at response time, so switching the method while the
                    // order is pending changes which parameters are fetched.
                    switch (payType) {
                        case 1:
                            // 微信支付
                            requestWeChatPayInfo(orderid);
                            break;
                        case 2:
                            // 支付宝支付
                            requestAliPayInfo(orderid);
                            break;
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PayActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付宝支付
     *
     * @param orderid
     */
    private void requestAliPayInfo(String orderid) {

        Log.d("orderid", orderid);
        // Fetches the Alipay parameters for the "charge" order with the given id.
        apiService.getPayInfo(orderid, "charge", "alipay", "app").enqueue(new HttpCallback<BaseResponse<AliPayBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<AliPayBean>> call, BaseResponse<AliPayBean> model) {
                AliPayBean aliPayBean = model.getData();

                String payInfo;

                // Each value is wrapped in double quotes and joined with &, e.g.
                // partner="p"&seller_id="s"…, and three fixed fields are appended after the
                // server's fields.
                payInfo = "partner=" + "\"" + aliPayBean.getPartner() + "\"";
                payInfo += "&seller_id=" + "\"" + aliPayBean.getSeller_id() + "\"";
                payInfo += "&out_trade_no=" + "\"" + aliPayBean.getOut_trade_no() + "\"";
                payInfo += "&subject=" + "\"" + aliPayBean.getSubject() + "\"";
                payInfo += "&body=" + "\"" + aliPayBean.getBody() + "\"";
                payInfo += "&total_fee=" + "\"" + aliPayBean.getTotal_fee() + "\"";
                payInfo += "&notify_url=" + "\"" + aliPayBean.getNotify_url() + "\"";
                payInfo += "&service=\"mobile.securitypay.pay\"";
                payInfo += "&payment_type=\"1\"";
                payInfo += "&_input_charset=\"utf-8\"";
                // The sign is passed separately so startAliPay can URL-encode it before appending
                // it.
                startAliPay(payInfo, aliPayBean.getSign());
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    //请求服务器获得微信支付参数
    private void requestWeChatPayInfo(String orderid) {
        apiService.getWeChatPayInfo(orderid, "charge", "wxpay", "APP").enqueue(new HttpCallback<BaseResponse<WXPayBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<WXPayBean>> call, BaseResponse<WXPayBean> model) {
                WXPayBean wxPayBean = model.getData();
                Log.d("wx", wxPayBean.toString());
                // Every PayReq field is copied from the server's WXPayBean. The boolean from
                // sendReq is only logged, and the payment result is not handled here.
                PayReq req = new PayReq();
                req.appId = wxPayBean.getAppid();
                req.partnerId = wxPayBean.getPartnerid();
                req.prepayId = wxPayBean.getPrepayid();
                req.packageValue = wxPayBean.getPackageX();
                req.nonceStr = wxPayBean.getNoncestr();
                req.timeStamp = wxPayBean.getTimestamp();
                req.sign = wxPayBean.getSign();
                Log.d("wx", String.valueOf(wxApi.sendReq(req)));
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(PayActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The handler is created on the main thread when the activity is built, so messages posted
     * from the pay thread are handled there. Only what == 1 is acted on.
     */
    private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked") PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Status "8000" gives a toast saying the result is still being confirmed.
                        // Any other status gives a failure toast with the memo text appended.
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(PayActivity.this, "支付失败" + resultInfo, Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

            }
        }

    };

    /**
     * call alipay sdk pay.
     */
    public void startAliPay(final String payInfo, String sign) {


        try {
            // UTF-8 is supported on every Java platform, so this catch is not reached in practice.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 拼接签名后的完整订单信息
        final String payInfoSigned = payInfo + "&sign=" + "\"" + sign + "\"" + "&" + getSignType();

        // The sign and sign_type come last, e.g.
        // …&_input_charset="utf-8"&sign="<encoded>"&sign_type="RSA".
        Log.d("payInfo", payInfoSigned);

        // PayTask.pay blocks until Alipay returns, so it runs on a new thread, and its result
        // string is posted to payHandler as what = 1.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                payTask = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = payTask.pay(payInfoSigned, true);
                Log.i("result", result);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Returns the fixed fragment sign_type="RSA", which startAliPay appends after the sign.
        String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
        return getSignType;
    }

    @Override
    public void onResume() {
        // Marks the page start for analytics; onPause ends it with the same name.
        MobclickAgent.onPageStart("在线充值页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("在线充值页面");
        super.onPause();
    }

}
