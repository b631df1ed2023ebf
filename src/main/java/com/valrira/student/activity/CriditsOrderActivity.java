/*
 * Confirms a points-gift exchange: the gift's image, name, quantity and point cost arrive as
 * intent extras, the user's shipping address is fetched from the server on start, and the exchange
 * is posted once an address id is known. The address id is the shared state: loadAddress fills it
 * from the first address the server returns, onActivityResult replaces it with one picked in
 * MyAddressActivity, and the exchange button refuses to post while it is still empty. initData
 * must run before initViews, because the views are filled from the fields it reads. loadAddress
 * then updates those views when its response arrives.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import app.model.CourseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 积分礼品确认兑换页面
 */
public class CriditsOrderActivity extends OldBaseActivity {
    /**
     * Volley image loader over the app-wide request queue, backed by an LRU bitmap cache; used
     * here only for the gift picture.
     */
    private ImageLoader imageLoader;
    private List<CourseItem> addressList;

    private TextView iconBack;
    private TextView iconLocation;
    private TextView iconToRight;
    private TextView tvTitle;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvProductTitle;
    private TextView tvProductNum;
    private TextView tvCriditsNum;
    private NetworkImageView imgGift;

    private Button btnExchange;
    private RelativeLayout layoutAddress;
    private Typeface typeface;
    private String imageUrl;
    private String productName;
    private String criditsNum;
    private String exchangeNum;
    private String pid;

    /**
     * Id of the chosen shipping address; the empty string means none is known yet and blocks the
     * exchange. It is set by loadAddress or onActivityResult, whichever finishes last.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_order);
        initData();
        initViews();
        loadAddress();
    }

    /**
     * Reads the gift extras passed in by the caller; with no extras bundle, all five gift fields
     * stay null.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString("imageURL");
            productName = bundle.getString("productName");
            criditsNum = bundle.getString("criditsNum");
            exchangeNum = bundle.getString("exchangeNum");
            pid = bundle.getString("pid");
        }
        imageLoader = new ImageLoader(APP.getRequestQueue(), new BitmapLruCache());
        addressList = new ArrayList<>();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iconLocation = (TextView) findViewById(R.id.icon_loaction);
        iconLocation.setTypeface(typeface);
        iconToRight = (TextView) findViewById(R.id.icon_toright);
        iconToRight.setTypeface(typeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("礼品兑换");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvProductTitle = (TextView) findViewById(R.id.tv_product_title);
        tvProductTitle.setText(productName);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        // Quantity label, e.g. an exchangeNum of "3" shows 兑换数量x3.
        tvProductNum.setText("兑换数量x" + exchangeNum);
        tvCriditsNum = (TextView) findViewById(R.id.tv_cridits_num);
        tvCriditsNum.setText(criditsNum);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        imgGift = (NetworkImageView) findViewById(R.id.img_gift);
        // NetworkImageView downloads imageUrl through the cached loader and shows the picture when
        // the download completes.
        imgGift.setImageUrl(imageUrl, imageLoader);
        layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address list in "order" mode with request code 15; the picked address
                // comes back through onActivityResult.
                Intent intent = new Intent(CriditsOrderActivity.this, MyAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "order");
                intent.putExtras(bundle);
                startActivityForResult(intent, 15);
            }
        });
        btnExchange = (Button) findViewById(R.id.btn_exchange);
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addressId is empty until an address is loaded or picked, so a tap before that
                // only shows the prompt to fill in an address.
                if (!addressId.equals("")) {
                    exchangeGift();
                } else {
                    Toast.makeText(CriditsOrderActivity.this, "请填写收货地址", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fetches the user's saved addresses with the stored login token as a query parameter and
     * shows the first one in the address card. Each run reads the token from preferences again, so
     * the rerun from onTokenReady uses whatever token is stored by then.
     */
    private void loadAddress() {
        SharedPreferences loginInfo = getSharedPreferences("Login", MODE_PRIVATE);
        String token = loginInfo.getString("token", null);
        String url = ServerConfig.baseUrl + "mobile/credits/address?token=" + token;
        // 日志中不输出 token
        Log.i("url", ServerConfig.baseUrl + "mobile/credits/address");
        new RequestSender().sendRequest(this, url, "CriditsOrder", new ApiCallback(this, "CriditsOrder}", ApiCallback.responseListener, ApiCallback.errorListener) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    // optJSONArray returns null when data is missing or not an array, which shows
                    // the empty-state prompt; an empty array makes getJSONObject(0) throw, and the
                    // catch below only prints it, leaving the views unchanged.
                    if (dataArray != null) {
                        // Only the first entry is used, and it is shown with the [默认] tag.
                        JSONObject addrData = dataArray.getJSONObject(0);
                        // province, city and area must each be objects; a missing one throws
                        // JSONException and aborts the whole update, including addressId.
                        JSONObject province = addrData.getJSONObject("province");
                        JSONObject city = addrData.getJSONObject("city");
                        JSONObject area = addrData.getJSONObject("area");

                        // optString yields an empty string for absent keys, so each field below is
                        // at worst empty rather than null; optInt yields 0 for a missing default
                        // flag.
                        CourseItem addressItem = new CourseItem();
                        addressItem.setTitle(addrData.optString("id") + "");//地址ID
                        addressItem.setSubtitle(addrData.optString("realname") + "");//收货人姓名
                        addressItem.setCoverUrl(addrData.optString("mobile") + "");//收货人电话

                        addressItem.setTeacherName(province.optString("id") + "");//省ID
                        addressItem.setCategory(province.optString("name") + "");//省NAME
                        addressItem.setPrice(city.optString("id") + "");//市ID
                        addressItem.setSubject(city.optString("name") + "");//city name

                        addressItem.setDate(area.optString("id") + "");//area ID
                        addressItem.setRemark(area.optString("name") + "");//area name

                        addressItem.setStatus(addrData.optString("street") + "");//street
                        //详细地址
                        addressItem.setSummary(addrData.optString("address") + "");//detailed address
                        addressItem.setUrl(addrData.optString("zipcode") + "");// 邮政编码
                        addressItem.setCount(addrData.optInt("default"));//是否默认地址

                        String name = addrData.optString("realname") + "";
                        tvName.setText(name);
                        String phone = addrData.optString("mobile") + "";
                        tvPhone.setText(phone);
                        // Builds HTML so the default tag renders in red, followed by province,
                        // city, area and detailed address separated by spaces; the street field is
                        // not part of this text.
                        String currentAddress = "<font color=\"#ff1717\">[默认]</font>" + province.optString("name") + " "
                                + city.optString("name") + " " + area.optString("name") + " " + addrData.optString("address");
                        tvAddress.setText(Html.fromHtml(currentAddress));
                        // Set last, so the exchange is accepted only after the rest of the card
                        // has been filled.
                        addressId = addrData.optString("id");


                    } else {
                        // No address on file: hide the phone line and show a grey hint in the
                        // address line.
                        tvName.setText("请添加收货地址");
                        tvPhone.setVisibility(View.GONE);
                        tvAddress.setTextColor(0xff9b9b9b);
                        tvAddress.setText("备注：请填写完整、准确的收件信息，以便礼品平安送达");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError() {

            }

            @Override
            public void onTokenReady() {
                loadAddress();//递归调用本身自己
            }
        });
    }

    //兑换礼品接口
    private void exchangeGift() {
        // Posts the gift pid, the quantity string exactly as passed in, and the chosen address id.
        RetrofitClient.getAPIService().postExchangGift(pid, exchangeNum, addressId).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // On success the page closes, returning to the screen that started it.
                Toast.makeText(CriditsOrderActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Every failure shows the same retry message; code and msg are not shown.
                Toast.makeText(CriditsOrderActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 收货地址页面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 carries an address picked in MyAddressActivity; the request code is not
        // checked, and any other result leaves the card unchanged.
        if (resultCode == 20) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                tvName.setText(bundle.getString("name"));
                tvPhone.setText(bundle.getString("phone"));
                // Dark text colour replaces the grey hint colour set when no address existed.
                tvAddress.setTextColor(0xff333333);
                tvAddress.setText(Html.fromHtml(bundle.getString("address")));
                Log.i("get", bundle.getString("address"));
                // Replaces any address id loaded earlier, so the exchange uses the picked address.
                addressId = bundle.getString("addressId");

            }

        }
    }


}
