/*
 * Shows an order loaded from the server, lets the user pick a coupon, switch coin payment on or
 * off and choose Alipay or WeChat, then submits the purchase. onCreate runs initViews (header and
 * submit button), then initFooterView (extras, login values, footer rows, coin toggle), then
 * loadOrderInfo, which fills orderInfo, coins, amount, the coupon list, the price labels and the
 * payment-row listeners. Submitting may first show a coin dialog, then payOrder posts the order; a
 * 50001 error sends it to requestAlipayOrder or requestWxPayOrder, which fetch server-signed
 * parameters and hand them to the payment SDK. The shared fields payType, useCoins, couponId,
 * couponValue and orderSource decide what is sent and where the user lands after a successful
 * purchase.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bus.BusEvent;
import bus.EventBus;
import event.BuyEventData;
import model.Coupon;
import prefs.PrefsUtil;

import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.ConfirmOrderAdapter;
import com.valrira.student.adapter.CouponAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.PayResult;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 提交订单Activity
 * <br>从 bundle 中获取订单 id 来进行订单提交
 */
public class ConfirmOrderActivity extends OldBaseActivity {
    private TextView iconBack//返回按钮
            ,tvTitle;//标题
    private TextView submitButton;//提交订单按钮
    private TextView tvHaveCoin//超级币目前余额
            ,tvPayNum//需要支付的现金数目
            ,tvCoupon;//优惠券
    private TextView tvPrice//总计价格
            ,tvCouponValue;//优惠券价值
    /**
     * Order list. The footer with the coin, coupon and payment rows is attached to it in
     * initFooterView, so initViews must find it first.
     */
    private ListView listView;
    private View footerView;
    /**
     * Starts on the empty orderItems list and is given the parsed order rows once loadOrderInfo
     * succeeds.
     */
    private ConfirmOrderAdapter orderAdapter;
    private int pendingCount = 0;
    private List<Map<String,String>> orderItems = new ArrayList<Map<String,String>>();
    private Typeface iconTypeface;
    protected List<Map<String,String>> cachedOrders = null;

    /**
     * Queue used by the Alipay and WeChat requests. loadOrderInfo builds its own queue instead.
     */
    private RequestQueue requestQueue=null;//Volley队列



    /**
     * Changed by the payment-row listeners and the coin toggle. payOrder and its 50001 error
     * branch both switch on it.
     */
    private int payType=2;//支付渠道类型，1代表微信，2代表支付宝，该参数用于控制按钮的图标状态
    private AlertDialog payDialog;
    /**
     * Starts true and is flipped by the coin image. It is sent to the server as 1 or 0, and
     * together with amount < coins it decides whether the coin dialog appears on submit.
     */
    private boolean useCoins=true;//是否使用超级币支付
    /**
     * cookies, the CSRF values and token come from the "Login" preferences; orderId comes from the
     * "id" extra.
     */
    private String cookies,csrfCodeKey,csrfCodeValue,orderId,token;
    /**
     * Empty means no coupon. Otherwise it holds the chosen ticket's ut_id, not its id, and is
     * passed as is to postPayOrder.
     */
    private String couponId="";//存储所选优惠券的id
    private TextView tvAlipay,tvAlipayCheck;
    private TextView tvWechatPay,tvWechatPayCheck;
    /**
     * Stays a single space when there are no extras and becomes null when the extras lack "type".
     * Only "web" returns result 30 to the caller; every other value, null included, opens the main
     * screen.
     */
    private String orderSource=" ";
    private RelativeLayout layoutCoupon,layoutAlipay,layoutWechatPay;//优惠券、支付宝、微信 布局
    private ImageView coinPayImage;
    private TextView tvToRight;//优惠券后的图标
    /**
     * Whole-yuan value of the chosen ticket, parsed from its "val" field and subtracted from
     * amount for the shown price.
     */
    private int couponValue=0;
    private AlertDialog couponDialog;
    private List<Coupon> tickets;
    private CouponAdapter couponAdapter;
    /**
     * -1 until loadOrderInfo sets them; memberId keeps -1 when the order has no mid. Both are
     * carried in BuyEventData after a purchase.
     */
    private int courseId = -1, memberId = -1;
    private boolean isPackage = false;
    /**
     * Read from the first order row at load, and read again on every submit tap.
     */
    protected int coins, amount;
    /**
     * Set once in loadOrderInfo as amount - coins - couponValue, so it is negative when coins
     * exceed the price. The coin toggle reads this stored value.
     */
    private int cashToPay;
    private IWXAPI wxApi;
    /**
     * Stays null until the order request succeeds, which lets the submit listener ignore taps made
     * before that.
     */
    protected List<Map<String, String>> orderInfo;
    private boolean firstBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);
        MobclickAgent.onEvent(this, "confirm_order");
        // Must run before initFooterView, because the footer needs the icon typeface and the list
        // view set up here.
        initViews();
        initFooterView();
        // Runs asynchronously, so the footer shows its layout defaults until the response fills
        // it.
        loadOrderInfo();
    }

    /**
     * 读取订单信息，更新支付宝和微信两个支付方式布局，优惠券布局相关参数
     */
    private void initFooterView() {
        // WeChat API handle. payOrder checks installation and API level through it, and
        // requestWxPayOrder sends the payment request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 读取 登陆参数和订单号
        requestQueue = Volley.newRequestQueue(this);
        Bundle bundle=getIntent().getExtras();
        // Extras are optional. Without them orderId stays null and orderSource keeps its
        // single-space default.
        if(bundle!=null){
            orderId=bundle.getString("id");
            orderSource=bundle.getString("type");
        }

        // Session values from the "Login" preferences: cookies go into each Volley request's
        // Cookie header and token into the query strings.
        SharedPreferences sp=getSharedPreferences("Login",MODE_PRIVATE);
        cookies=sp.getString("Cookies", null);
        csrfCodeKey=sp.getString("csrf_code_key",null);
        csrfCodeValue=sp.getString("csrf_code_value",null);
        token=sp.getString("token",null);

        // Filled by loadOrderInfo. The coupon dialog's adapter is built on this same list.
        tickets=new ArrayList<>();

        // 列表尾处理控件
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is attached as a list footer below.
        footerView=inflater.inflate(R.layout.item_footer_confirmorder, null);
        tvHaveCoin=(TextView) footerView.findViewById(R.id.tv_havecoin);
        tvPayNum=(TextView) footerView.findViewById(R.id.tv_paynum);
        tvCoupon=(TextView) footerView.findViewById(R.id.tv_coupon);
        tvCouponValue=(TextView) footerView.findViewById(R.id.tv_coupon_value);
        tvToRight=(TextView) footerView.findViewById(R.id.icon_toright);
        // The icon glyphs depend on the typeface loaded in initViews.
        tvToRight.setTypeface(iconTypeface);
        tvAlipay=(TextView) footerView.findViewById(R.id.icon_alipay);
        tvAlipay.setTypeface(iconTypeface);
        tvAlipayCheck=(TextView) footerView.findViewById(R.id.icon_alipay_check);
        tvAlipayCheck.setTypeface(iconTypeface);
        tvWechatPay=(TextView) footerView.findViewById(R.id.icon_wechatpay);
        tvWechatPay.setTypeface(iconTypeface);
        tvWechatPayCheck=(TextView) footerView.findViewById(R.id.icon_wechatpay_check);
        tvWechatPayCheck.setTypeface(iconTypeface);
        layoutCoupon=(RelativeLayout) footerView.findViewById(R.id.layout_coupon);
        layoutAlipay=(RelativeLayout) footerView.findViewById(R.id.layout_alipay);
        layoutWechatPay=(RelativeLayout) footerView.findViewById(R.id.layout_wechatpay);
        coinPayImage=(ImageView) footerView.findViewById(R.id.image_coinPay);

        coinPayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while coins are on turns them off: the whole price less the coupon is
                // due in cash, and Alipay is selected. For example, amount 100 with a 10 coupon
                // shows "90元", since the subtraction runs before the string is joined.
                if(useCoins){
                    coinPayImage.setImageResource(R.mipmap.icon_blue_off);
                    tvPrice.setText(amount-couponValue+"元");
                    tvAlipayCheck.setTextColor(Color.rgb(0,183,238));
                    tvWechatPayCheck.setTextColor(Color.rgb(232,232,232));
                    payType=2;
                }else{
                    coinPayImage.setImageResource(R.mipmap.icon_blue_on);
                    // Turning coins back on: if cash is still owed after coins, that sum is shown
                    // and Alipay stays selected. Otherwise the price is shown in coins and both
                    // payment marks are greyed, while payType keeps its last value.
                    if(cashToPay>0){
                        tvPrice.setText(cashToPay+"元");

                        tvAlipayCheck.setTextColor(Color.rgb(0,183,238));
                        tvWechatPayCheck.setTextColor(Color.rgb(232,232,232));
                        payType=2;
                    }
                    else{
                        tvPrice.setText(amount-couponValue+"超级币");
                        tvAlipayCheck.setTextColor(Color.rgb(232,232,232));
                        tvWechatPayCheck.setTextColor(Color.rgb(232,232,232));
                    }
                }
                // The flip comes last because both branches above test the old value.
                useCoins= !useCoins;

            }
        });

        listView.addFooterView(footerView);

        // listView 列表内容
        orderAdapter =new ConfirmOrderAdapter(this,orderItems);
        listView.setAdapter(orderAdapter);
    }

    private void initViews() {
        iconTypeface= IconFontLoader.getIconTypeface();
        iconBack=findView(R.id.icon_back);
        tvTitle=findView(R.id.tv_title);
        tvTitle.setText("确认订单");
        submitButton=findView(R.id.textView_confirmorder_submitOrder);
        tvPrice=findView(R.id.textView_confirmorder_price);
        listView=findView(R.id.listView_confirmorder);

        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Submit handler. Without the coin check it goes straight to payOrder.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coins and amount are re-read from the loaded order on every tap, so the check
                // always uses the server values. Taps are ignored until the order info has
                // loaded.
                if (orderInfo == null) {
                    return;
                }
                coins=Integer.parseInt(orderInfo.get(0).get("coins"));
                amount=Integer.parseInt(orderInfo.get(0).get("amount"));
                // Example: with 100 coins, an amount of 60 and coins on, the confirmation dialog
                // opens. With 40 coins, or with coins off, payOrder runs directly.
                if (amount < coins && useCoins){
                    showCoinDialog();
                } else {
                    payOrder();
                }
            }
        });
    }

    private void showCoinDialog(){
        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when it is first shown.
        payDialog= new AlertDialog.Builder(this,R.style.dialog_center).create();
        Window window=payDialog.getWindow();
        payDialog.show();
        window.setContentView(R.layout.alertdialog_pay);
        TextView payNum=(TextView) window.findViewById(R.id.tv_havenum);
        // Shows the current balance next to the price less the coupon, e.g. 100 and 50 for amount
        // 60 with a 10 coupon.
        payNum.setText(""+coins);
        TextView havePayNum=(TextView) window.findViewById(R.id.tv_paynum);
        havePayNum.setText(""+(amount-couponValue));
        Button btnSure=(Button) window.findViewById(R.id.btn_sure);
        Button btnCancel=(Button) window.findViewById(R.id.btn_cancel);
        btnSure.setText("支付");
        btnCancel.setText("取消");

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; onDestroy dismisses it if the activity ends.
                payOrder();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
            }
        });
    }

    /**
     * 发送提交订单接口监听实现
     */
    protected void payOrder() {
        // Uses the order_id from the loaded order row, not the id extra.
        String orderId=orderInfo.get(0).get("order_id");
        // The server gets 1 when coins should be spent and 0 otherwise.
        int coin = useCoins ? 1 : 0;
        switch (payType){
            case 1://微信支付

                // Either failed WeChat check leaves the switch, so nothing is submitted and only a
                // Toast is shown.
                if(!wxApi.isWXAppInstalled()){
                    Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (wxApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT){
                    Toast.makeText(this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
                    break;
                }
            // After WeChat passes both checks, control falls through to here. Both channels
            // therefore post the same submit first, and the channel matters only when the server
            // answers 50001.
            default://支付宝支付
                RetrofitClient.getAPIService().postPayOrder(orderId, coin, couponId).enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Log.i("====>", "提交成功");
                        MobclickAgent.onEvent(ConfirmOrderActivity.this, "buy_success");
                        Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();
                        // Records the "firstBuy" preference as true whenever the field is false.
                        if (!firstBuy) {
                            PrefsUtil.putBoolean(ConfirmOrderActivity.this, "firstBuy", true);
                        }
                        // A "web" source hands result 30 back and closes. Any other source
                        // announces the purchase on the bus and opens tab 1 of the main screen.
                        if (orderSource != null) {
                            if (orderSource.equals("web")) {
                                setResult(30, new Intent());
                                finish();
                            } else {
                                // BuyEventData carries the course, member and package flag worked
                                // out in loadOrderInfo.
                                BusEvent event = new BusEvent<BuyEventData>(new BuyEventData(courseId, memberId, isPackage));
                                EventBus.getInstance().post(event);
                                Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                                intent.putExtra("TabFragment", 1);
                                startActivity(intent);
                            }
                        } else {
                            BusEvent event = new BusEvent<BuyEventData>(new BuyEventData(courseId, memberId, isPackage));
                            EventBus.getInstance().post(event);
                            Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                            intent.putExtra("TabFragment", 1);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // 50001：需要通过第三方渠道支付
                        if (code == 50001) {
                            // payType picks the third-party channel; any other value does nothing.
                            switch (payType) {
                                case 1:
                                    requestWxPayOrder(orderId);
                                    break;
                                case 2:
                                    requestAlipayOrder(orderId);
                                    break;
                            }
                        } else {
                            // Any other error is only logged; the user sees no message.
                            Log.i("====>", "提交失败");
                        }
                    }
                });

        }
    }

    /**
     * what code for the message that carries the Alipay result string to messageHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built as a field with the no-argument constructor, so it runs on the thread that creates the
     * activity. payWithAlipay's worker thread sends the SDK result here, so Toasts and navigation
     * run on that thread.
     */
    private Handler messageHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case SDK_PAY_FLAG:
                    // PayResult wraps the raw result string; its status code decides which Toast
                    // is shown below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the success status. The branches below navigate the same way as a
                    // successful direct submit in payOrder.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ConfirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        MobclickAgent.onEvent(ConfirmOrderActivity.this, "buy_success");

                        Toast.makeText(ConfirmOrderActivity.this, "购买成功!", Toast.LENGTH_SHORT).show();

                        // 从课程详情入口
                        if (orderSource == null) {
                            BusEvent event = new BusEvent<BuyEventData>(new BuyEventData(courseId, memberId, isPackage));
                            EventBus.getInstance().post(event);
                            Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                            intent.putExtra("TabFragment", 1);
                            startActivity(intent);
                        }
                        else if(orderSource.equals("web")){
                            setResult(30,new Intent());
                            finish();
                        }else {
                            BusEvent event = new BusEvent<BuyEventData>(new BuyEventData(courseId, memberId, isPackage));
                            EventBus.getInstance().post(event);
                            Intent intent = new Intent(ConfirmOrderActivity.this, MainRevisionActivity.class);
                            intent.putExtra("TabFragment", 1);
                            startActivity(intent);
                        }
                    } else {
                        // “8000”表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ConfirmOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ConfirmOrderActivity.this, "支付失败"+resultInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 该方法先进行订单加载并更新界面
     */
    private void loadOrderInfo() {
        // A separate queue from requestQueue, created for this one request.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        // The token rides in the query string; the logged URL leaves it out.
        final String orderInfojson= ServerConfig.baseUrl+"buy/order_info?"+"order_id="+orderId+"&token="+token;
        Log.i("url", ServerConfig.baseUrl+"buy/order_info?"+"order_id="+orderId);
        StringRequest orderRequest=new StringRequest(Request.Method.GET, orderInfojson, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->", response);
                try {
                    JSONObject orderData=new JSONObject(response);
                    String code=orderData.optString("code");
                    // "0" fills the screen and "40011" asks the user to log in again. Any other
                    // code leaves the screen unfilled, and submit taps are ignored because
                    // orderInfo stays null.
                    if ("0".equals(code)){
                        // Parsed rows: the first row supplies coins, amount, order_id and mid, and
                        // every row has is_package and sid.
                        orderInfo=ResponseParser.parseOrderChapters(response);
                        //   更新内容

                        Log.i("list_size_1", "" + orderInfo.size());
                        orderAdapter.setItems(orderInfo, true);
                        Log.i("=====>", "listsize:" + orderInfo.size());
                        // 最后一项课程的 sid 与最终记录的 courseId 不同时视为课程包
                        int cid = 0;
                        // Walking from the last row to the first, courseId ends as the sid of the
                        // first non-package row, and cid as the last row's sid (0 if that row is a
                        // package). Example: non-package sids [5, 7] give courseId 5 and cid 7, so
                        // isPackage becomes true. A single sid 5 leaves it false.
                        for (int i = orderInfo.size() - 1; i >= 0; i--) {
                            if ("0".equals(orderInfo.get(i).get("is_package"))) {
                                int sid = Integer.parseInt(orderInfo.get(i).get("sid"));
                                courseId = sid;
                                if (i == orderInfo.size() - 1)
                                    cid = sid;
                            } else {
                                isPackage = true;
                            }
                        }
                        // Also true when every row is a package: courseId stays -1 while cid is 0.
                        if (courseId != cid)
                            isPackage = true;

                        // mid is optional (the parser gives "" when absent). memberId keeps -1 then.
                        String currentMid = orderInfo.get(0).get("mid");
                        if (!TextUtils.isEmpty(currentMid)) {
                            memberId = Integer.parseInt(currentMid);
                        }
                        coins=Integer.parseInt(orderInfo.get(0).get("coins"));
                        amount=Integer.parseInt(orderInfo.get(0).get("amount"));

                        // Every ticket field is required. A missing one throws JSONException,
                        // which skips the remaining coupon and price updates.
                        JSONObject dataObj = orderData.getJSONObject("data");
                        JSONArray ticketArray = dataObj.getJSONArray("tickets");
                        for (int i = 0; i < ticketArray.length(); i++) {
                            JSONObject tempObj = ticketArray.getJSONObject(i);
                            Coupon temp = new Coupon();
                            temp.setFilter(tempObj.getString("filter"));
                            temp.setExpireTime(tempObj.getString("expire_time"));
                            temp.setValue(tempObj.getString("val"));
                            temp.setId(tempObj.getString("id"));
                            temp.setTicketId(tempObj.getString("ut_id"));
                            tickets.add(temp);
                        }

                        // Zero tickets leaves the coupon row without a listener. One to three
                        // tickets open the bottom dialog; four or more open the coupon screen.
                        if (ticketArray.length() == 0) {//表示用户拥有券的数量为0
                            tvCouponValue.setText("无可用优惠券");
                        } else if (ticketArray.length() > 0 && ticketArray.length() < 4) {
                            // The first ticket is preselected, so couponId and couponValue are set
                            // before the user opens any picker.
                            tvCouponValue.setText("立减" + tickets.get(0).getValue() + "元");
                            couponId = tickets.get(0).getTicketId();
                            couponValue = Integer.parseInt(tickets.get(0).getValue());
                            tvCouponValue.setTextColor(Color.rgb(51, 51, 51));
                            layoutCoupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCouponDialog();
                                }
                            });
                        } else {
                            tvCouponValue.setText("立减" + tickets.get(0).getValue() + "元");
                            tvCouponValue.setTextColor(Color.rgb(51, 51, 51));
                            couponId = tickets.get(0).getTicketId();
                            couponValue = Integer.parseInt(tickets.get(0).getValue());
                            // Request code 16. The chosen ticket comes back in onActivityResult
                            // with result code 26.
                            layoutCoupon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent toCoupon = new Intent(ConfirmOrderActivity.this, MyCouponActivity.class);
                                    Bundle b = new Bundle();
                                    b.putString("type", "order");
                                    // Passes the current choice and the order amount to the coupon
                                    // screen.
                                    b.putString("checkedId", couponId);
                                    b.putInt("amount", amount);
                                    toCoupon.putExtras(b);
                                    startActivityForResult(toCoupon, 16);
                                }
                            });
                        }

                        // Example: amount 100, coins 30 and coupon 10 give 60, shown as "60元" with
                        // both payment rows selectable. With 120 coins the result is -50, so
                        // "90超级币" is shown instead.
                        cashToPay=amount-coins-couponValue;
                        if(cashToPay>0){
                            tvPayNum.setText(""+cashToPay);//设置实际支付的金钱数目
                            tvPrice.setText(cashToPay+"元");//设置总价
                            // The payment rows get their listeners only here, so taps on them do
                            // nothing until the order has loaded.
                            layoutAlipay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvAlipayCheck.setTextColor(Color.rgb(0,183,238));
                                    tvWechatPayCheck.setTextColor(Color.rgb(232,232,232));
                                    payType=2;
                                }
                            });
                            layoutWechatPay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tvAlipayCheck.setTextColor(Color.rgb(232,232,232));
                                    tvWechatPayCheck.setTextColor(Color.rgb(0,183,238));
                                    payType=1;
                                }
                            });
                        }else {
                            // Coins cover the whole price, so no cash is owed and the rows below
                            // only switch channel after coins are turned off.
                            tvPayNum.setText("0");//设置实际支付的金钱数目
                            if (orderInfo.size()==0){
                                tvPrice.setText(0+"超级币");
                            } else {
                                tvPrice.setText(amount-couponValue+"超级币");
                            }
                            //支付方式应该置灰
                            tvAlipayCheck.setTextColor(Color.rgb(232,232,232));
                            layoutAlipay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // While coins are on, picking a third-party channel is refused
                                    // with a Toast.
                                    if (useCoins){
                                        Toast.makeText(ConfirmOrderActivity.this,"您的账户余额足够支付，若需第三方支付，请先关闭超级币支付",Toast.LENGTH_SHORT).show();
                                    } else {
                                        tvAlipayCheck.setTextColor(Color.rgb(0,183,238));
                                        tvWechatPayCheck.setTextColor(Color.rgb(232,232,232));
                                        payType=2;
                                    }
                                }
                            });
                            layoutWechatPay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (useCoins){
                                        Toast.makeText(ConfirmOrderActivity.this,"您的账户余额足够支付，若需第三方支付，请先关闭超级币支付",Toast.LENGTH_SHORT).show();
                                    } else {
                                        tvAlipayCheck.setTextColor(Color.rgb(232,232,232));
                                        tvWechatPayCheck.setTextColor(Color.rgb(0,183,238));
                                        payType=1;
                                    }
                                }
                            });
                        }
                        tvHaveCoin.setText(""+coins);//设置超级币数目
                    }
                    else if("40011".equals(code)) {//  如果没有正常登录则弹窗登陆
                        // The request is not repeated here; the screen stays unfilled.
                        ReloginHelper.showReloginWindow(ConfirmOrderActivity.this);
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed, and any fields already set keep their
                    // values.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Cookie",cookies);
                return  headers;
            }
        };
        // 设置 超时时间 单位 ms
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1
        ));
        // The retry policy allows a 60 s timeout and one retry; with a backoff multiplier of 1,
        // Volley doubles the timeout to 120 s for that retry.
        mQueue.add(orderRequest);
    }

    /**
     * 请求支付宝支付
     */
    private void requestAlipayOrder(String orderId){
        // Asks the server for Alipay parameters for this order; the logged URL again leaves out
        // the token.
        String alipayUrl= ServerConfig.baseUrl+"pay?"+"orderid="+orderId+"&type=order&payport=alipay&device=app&token="+token;
        Log.i("url", ServerConfig.baseUrl+"pay?"+"orderid="+orderId+"&type=order&payport=alipay&device=app");
        JsonObjectRequest alipayOrderRequest=new JsonObjectRequest(Request.Method.GET, alipayUrl,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("response", response.toString());
                try {
                    int code = response.getInt("code");
                    // Only code 0 continues; any other code ends silently.
                    if (code==0){
                        //成功获取到之后向支付宝发送请求
                        JSONObject jsonObject = response.getJSONObject("data");
                        String body = jsonObject.getString("body");
                        String notify_url = jsonObject.getString("notify_url");
                        String out_trade_no = jsonObject.getString("out_trade_no");
                        String partner = jsonObject.getString("partner");
                        // 只校验字段存在，值不使用
                        jsonObject.getString("payment_type");
                        String seller_id = jsonObject.getString("seller_id");
                        jsonObject.getString("service");
                        String subject = jsonObject.getString("subject");
                        String total_fee = jsonObject.getString("total_fee");
                        String sign = jsonObject.getString("sign");
                        String sign_str = jsonObject.getString("sign_str");

                        // The service, payment_type and charset values are fixed here. Only the
                        // server's partner, seller, trade number, subject, body, fee and notify
                        // URL are copied in, each wrapped in double quotes.
                        String orderInfo = "";

                        //请求参数需保存在同一个字符串中,且参数名和value值都需要加上双引号，参数间使用&符号连接
                        orderInfo += "partner=" + "\"" + partner + "\"";//签约合作者身份ID
                        orderInfo += "&seller_id=" + "\"" + seller_id + "\"";//签约卖家支付宝账号
                        orderInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";//商户网站唯一订单号
                        orderInfo += "&subject=" + "\"" + subject + "\"";//商品名称
                        orderInfo += "&body=" + "\"" + body + "\"";//商品详情
                        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";//商品金额
                        orderInfo += "&notify_url=" + "\"" + notify_url + "\"";//服务器异步通知页面路径
                        orderInfo += "&service=" + "\"mobile.securitypay.pay\"";//服务接口名称，固定值
                        orderInfo += "&payment_type=" + "\"1\"";//支付类型，固定值
                        orderInfo += "&_input_charset=" + "\"utf-8\"";//参数编码，固定值

                        Log.i("sign_str",sign_str);
                        Log.i("TAG", "sign" + sign);
                        // The server-provided sign is passed on; sign_str is only logged.
                        payWithAlipay(orderInfo, sign);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ConfirmOrderActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(alipayOrderRequest);
    }


    /**
     * 使用支付宝进行支付
     */
    public void payWithAlipay(String orderInfo,String sign) {

        // UTF-8 is a charset every Java platform must support, so the catch is not expected to
        // run.
        try {
            //仅需要对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //完整的符合支付宝参数规范的订单信息
        final String  payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignTypeParam();

        // payInfo is the order string, then &sign="…" with the encoded sign, then
        // &sign_type="RSA". pay() blocks until the Alipay flow ends, which is why it runs on its
        // own thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo,true);

                Log.i("result", result);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to messageHandler instead of touching views from this worker
                // thread.
                messageHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignTypeParam() {
        // Fixed value that is always appended last to payInfo.
        String sign_type = "sign_type=\"RSA\"";
        return sign_type;
    }


    /**
     * 请求微信支付
     */
    private void requestWxPayOrder(String orderId){
        // Asks the server for WeChat APP-type payment parameters for this order.
        String wxPayUrl= ServerConfig.baseUrl+"pay?"+"orderid="+orderId+"&type=order&payport=wxpay&trade_type=APP&token="+token;

        JsonObjectRequest wxPayOrderRequest=new JsonObjectRequest(Request.Method.GET, wxPayUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("repon",response.toString());
                try {
                    int code=response.getInt("code");
                    // Only code 0 continues; any other code ends silently.
                    if (code==0) {
                        //成功获取到之后向微信发送请求
                        JSONObject jsonObject = response.getJSONObject("data");
                        String appid = jsonObject.getString("appid");
                        String timestamp = jsonObject.getString("timestamp");
                        String noncestr = jsonObject.getString("noncestr");
                        String partnerid = jsonObject.getString("partnerid");
                        String package_value = jsonObject.getString("package");
                        String prepayid = jsonObject.getString("prepayid");
                        String sign = jsonObject.getString("sign");
                        // 只校验字段存在，值不使用
                        jsonObject.getString("trade_no");

                        // Every field comes straight from the server response; the request is only
                        // put together and sent here.
                        PayReq req = new PayReq();
                        req.appId = appid;
                        req.partnerId = partnerid;
                        req.prepayId = prepayid;
                        req.packageValue = package_value;
                        req.nonceStr = noncestr;
                        req.timeStamp = timestamp + "";
                        req.sign = sign;
                        // Label carried by the request so its response can be matched to it.
                        req.transaction = "buyCourse";
                        wxApi.sendReq(req);
                        // The activity closes right after the request is handed to WeChat, so no
                        // WeChat result is handled here.
                        finish();//发起支付后关闭当前界面
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ConfirmOrderActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(wxPayOrderRequest);
    }

    // 显示选择优惠券弹窗
    private void showCouponDialog() {
        // Created once and reused on later opens.
        if (couponDialog==null)
            couponDialog= new AlertDialog.Builder(this).create();
        Window window=couponDialog.getWindow();
        couponDialog.show();
        // The content is set after show() so it replaces the dialog's own layout.
        window.setContentView(R.layout.alertdialog_coupon_chose);
        // 设置为底部弹出
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        MyListView listViewCoupon=(MyListView) window.findViewById(R.id.myListView_coupon);
        // Built once over the shared tickets list, so it keeps the last selected position between
        // opens.
        if(couponAdapter==null)
            couponAdapter=new CouponAdapter(this,tickets);

        listViewCoupon.setAdapter(couponAdapter);
        listViewCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap applies the ticket at once; the confirm button only closes the dialog and
                // nothing reverts the choice.
                couponAdapter.setSelectedPosition(position);
                couponId=tickets.get(position).getTicketId();
                couponValue=Integer.parseInt(tickets.get(position).getValue());
                Log.i("BackcouponId",couponId);
                tvCouponValue.setText("立减"+couponValue+"元");
            }
        });
        Button confirmButton=(Button) window.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 26 comes from the coupon screen; the request code is not checked. A returned
        // value of 0 means no coupon is used.
        if (resultCode==26){
            Bundle bundle=data.getExtras();
            if(bundle!=null){
                couponId=bundle.getString("checkedId");
                couponValue=bundle.getInt("value");
                if(couponValue==0){
                    tvCouponValue.setText("暂不使用优惠券");
                }else{
                    tvCouponValue.setText("立减"+couponValue+"元");
                }
            }
        }
    }

    @Override
    public void onResume() {
        // Starts the analytics page timer that onPause ends.
        MobclickAgent.onPageStart("ConfirmOrderScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("ConfirmOrderScreen");
        super.onPause();
    }

    /**
     * 返回回调
     */
    @Override
    public void onBackPressed() {
        // Returns result code 1210 with the intent this screen was started with.
        setResult(1210, getIntent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the coin dialog if it was ever created, so its window does not outlive the
        // activity.
        if (payDialog != null){
            payDialog.dismiss();
        }
    }
}
