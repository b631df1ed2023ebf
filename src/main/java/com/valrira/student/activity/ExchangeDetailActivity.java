/*
 * Shows one credits-redemption order: onCreate reads the "id" extra and calls loadDetail, which
 * builds the order-detail URL with the stored token, sends it through RequestSender, and fills the
 * views from the JSON "data" object when the ApiCallback succeeds. For order state ids 2 and 4 it
 * shows the courier name, tracking number and tracking history, appending the history to
 * expressItems and rendering it through ExpressAdapter as a vertical timeline. Any other state
 * hides the courier views and shows the admin remark when there is one. The loading layer is
 * hidden on success or error, and onResume/onPause report the page to the analytics agent.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.KeyValue;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.application.APP;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ApiCallback;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.RequestSender;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeDetailActivity extends OldBaseActivity {

    private TextView iconBack;
    private TextView iconCredits;
    private Typeface iconTypeface;
    private TextView titleView;
    private TextView productTitle;
    private TextView priceView;
    private TextView timeView;
    private TextView stateView;
    private TextView stateDetailView;
    private TextView expressNameView;
    private TextView expressCodeView;
    private NetworkImageView giftImage;
    private FrameLayout loadingLayout;
    private MyListView expressList;

    private String cookies;
    private String token;

    private RequestQueue requestQueue = null;
    /**
     * Shared between the network callback, which appends to it, and ExpressAdapter, which reads it
     * directly; key holds the event text and value its time, and every change must be followed by
     * notifyDataSetChanged.
     */
    private List<KeyValue> expressItems;
    private ExpressAdapter expressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        // initViews must finish before loadDetail, because the response callback writes into the
        // views and into expressItems, which initViews creates.
        initData();
        initViews();
        // The Intent must carry extras with a String "id"; a missing id still builds a URL, with
        // the text "null" in the path.
        String id = getIntent().getExtras().getString("id");
        loadDetail(id);
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iconCredits = (TextView) findViewById(R.id.icon_cridits);
        iconCredits.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("兑换详情");
        priceView = (TextView) findViewById(R.id.tv_price);
        timeView = (TextView) findViewById(R.id.tv_time);
        stateView = (TextView) findViewById(R.id.tv_state);
        stateDetailView = (TextView) findViewById(R.id.tv_state_detail);
        expressNameView = (TextView) findViewById(R.id.tv_express_name);
        expressCodeView = (TextView) findViewById(R.id.tv_express_code);
        productTitle = (TextView) findViewById(R.id.tv_product_title);
        giftImage = (NetworkImageView) findViewById(R.id.img_gift);
        expressList = (MyListView) findViewById(R.id.mylistview_express);
        expressItems = new ArrayList<>();

        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        // dp2px turns dp into pixels for this screen's density, giving a ball distance of 15dp and
        // a radius that ranges between 3dp and 7dp; the colours are opaque ARGB ints.
        loadingView.setDuration(2000L);
        loadingView.setmTwoBallColor(0xff1997EB);
        loadingView.setOneBallColor(0xffFFFFFF);
        loadingView.setDistance(dp2px(ExchangeDetailActivity.this,15));
        loadingView.setMaxRadius(dp2px(ExchangeDetailActivity.this,7));
        loadingView.setMinRadius(dp2px(ExchangeDetailActivity.this,3));

        expressAdapter = new ExpressAdapter();
        expressList.setAdapter(expressAdapter);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);

        SharedPreferences shared = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies = shared.getString("Cookies", null);
        token = shared.getString("token", null);

    }

    private void loadDetail(String order_id) {
        SharedPreferences shared = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The token is read from preferences again here; if it was never stored, concatenation
        // writes the literal text "null" into the query.
        String token = shared.getString("token", null);
        // For an id "42" and token "abc" this gives baseUrl +
        // "mobile/credits/order_detail/42?token=abc".
        String url = ServerConfig.baseUrl + "mobile/credits/order_detail/" + order_id + "?token=" + token;
        // Only the path is logged; the token query is left out of the log line.
        Log.i("url", ServerConfig.baseUrl + "mobile/credits/order_detail/" + order_id);
        RequestSender sender = new RequestSender();
        sender.sendRequest(ExchangeDetailActivity.this, url, "ExchangeDetail", new ApiCallback(this,"ExchangeDetail", ApiCallback.responseListener, ApiCallback.errorListener) {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    JSONObject response = new JSONObject(responseInfo);
                    // getJSONObject throws JSONException when "data", "redeem_product" or "redeem"
                    // is missing; the catch below then stops filling views, keeping whatever was
                    // already set.
                    JSONObject data = response.getJSONObject("data");
                    JSONObject redeem_product = data.getJSONObject("redeem_product");
                    JSONObject redeem = data.getJSONObject("redeem");

                    // optString returns an empty string for a missing key, so these views show
                    // blank text rather than failing.
                    productTitle.setText(redeem_product.optString("title") + "");
                    priceView.setText(redeem_product.optString("price") + "");
                    timeView.setText("兑换时间" + redeem.optString("create_time"));
                    // Each call builds a new ImageLoader with a fresh BitmapLruCache on the
                    // app-wide request queue.
                    giftImage.setImageUrl(redeem_product.optString("image_small"), new ImageLoader(APP.getRequestQueue(), new BitmapLruCache()));

                    JSONObject state = redeem.getJSONObject("state");
                    // The state id is required (getInt throws if absent) and decides which branch
                    // of the switch fills the lower half of the screen.
                    final int id = state.getInt("id");
                    final String state_name = state.optString("name");
                    final String adminremark = redeem.optString("adminremark") + "";
                    stateView.setText("兑换状态：" + state_name);

                    // States 2 and 4 have courier data; every other id falls to default, which
                    // hides the timeline, courier name and tracking number.
                    switch (id) {
                        case 2:
                        case 4:
                            JSONObject express = redeem.getJSONObject("express");
                            final String express_name = express.getString("name");
                            final String express_state = express.getString("state");
                            String express_no = redeem.optString("express_no");
                            // Entries are kept in array order, so the first entry becomes row 0
                            // and gets the large highlighted node in getView.
                            JSONArray detail = express.getJSONArray("detail");
                            stateDetailView.setText("物流信息：" + express_state);
                            expressNameView.setText("快递:" + express_name);
                            expressCodeView.setText("快递单号：" + express_no);
                            // Items are appended without clearing; the list starts empty because
                            // loadDetail runs once per onCreate.
                            for (int i = 0; i < detail.length(); i++) {
                                JSONObject item = detail.getJSONObject(i);
                                KeyValue keyValue = new KeyValue();
                                keyValue.key = item.optString("context") + "";
                                keyValue.value = item.optString("time") + "";
                                expressItems.add(keyValue);
                            }
                            expressAdapter.notifyDataSetChanged();
                            break;
                        default:
                            expressList.setVisibility(View.GONE);
                            // optString yields the text "null" for a JSON null value, so both that
                            // and an empty string mean there is no remark and the detail view is
                            // hidden.
                            if (!adminremark.equals("null") && !adminremark.equals("")) {
                                stateDetailView.setText("原因：" + adminremark);
                            } else {
                                stateDetailView.setVisibility(View.GONE);
                            }

                            expressNameView.setVisibility(View.GONE);
                            expressCodeView.setVisibility(View.GONE);
                            break;
                    }
                    // Focus is moved to the product title once the content, including any timeline
                    // rows, has been filled in.
                    productTitle.setFocusable(true);
                    productTitle.setFocusableInTouchMode(true);
                    productTitle.requestFocus();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the catch, so the loading layer is hidden even when parsing
                // fails partway.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTokenReady() {

            }

            @Override
            public void onError() {
                // On failure only the loading layer is removed; the views keep whatever text the
                // layout gives them.
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("CheckExpressScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CheckExpressScreen");
        super.onPause();
    }

    /**
     * Row ids are simply positions, since expressItems has no stable identifiers.
     */
    class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return expressItems.size();
        }

        @Override
        public Object getItem(int position) {
            return expressItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            KeyValue keyValue = expressItems.get(position);
            // Rows are recycled: a new row caches its child views in a ViewHolder stored as the
            // tag, and a reused row reads them back instead of calling findViewById again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ExchangeDetailActivity.this).inflate(R.layout.item_recyclerview_express, null);
                viewHolder.info = (TextView) convertView.findViewById(R.id.tv_info);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.node = convertView.findViewById(R.id.view_node);
                viewHolder.line = convertView.findViewById(R.id.view_line_horizontal);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.info.setText(keyValue.key);
            viewHolder.time.setText(keyValue.value);
            // Row 0 hides the connector line and uses an 18dp image node at an 11dp left margin;
            // other rows show the line and use an 11dp grey dot at 14dp, so both node centres sit
            // near 20dp from the left (11 + 18/2 = 20, 14 + 11/2 = 19.5).
            if (position == 0) {
                viewHolder.line.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        OldBaseActivity.dp2px(ExchangeDetailActivity.this, 18), OldBaseActivity.dp2px(ExchangeDetailActivity.this, 18));
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(OldBaseActivity.dp2px(ExchangeDetailActivity.this, 11), 0, 0, 0);

                viewHolder.node.setBackgroundResource(R.mipmap.thumb_1);
                viewHolder.node.setLayoutParams(params);
            } else {
                // Both branches set every property they touch, because a recycled view may
                // previously have been row 0 and would otherwise keep the large node or hidden
                // line.
                viewHolder.line.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        OldBaseActivity.dp2px(ExchangeDetailActivity.this, 11), OldBaseActivity.dp2px(ExchangeDetailActivity.this, 11));
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.setMargins(OldBaseActivity.dp2px(ExchangeDetailActivity.this, 14), 0, 0, 0);

                viewHolder.node.setBackgroundResource(R.drawable.bg_dot_grey_express);
                viewHolder.node.setLayoutParams(params);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView info;
            TextView time;
            View node;
            View line;
        }
    }
}
