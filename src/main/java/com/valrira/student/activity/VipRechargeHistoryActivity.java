/*
 * Shows the member's VIP payment history in a pull-to-refresh list. onCreate builds the Volley
 * queue and reads the saved cookie and token. loadHistory then fetches the records, rebuilds
 * payRecords (the list shared with HistoryAdapter) and notifies the adapter. The isMore flag marks
 * a header pull, and only then is the refresh spinner closed; every outcome hides the loading
 * views. HistoryAdapter turns each record into a row with its date, added months, fee and a label
 * for the payment channel.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipRechargeHistoryActivity extends OldBaseActivity implements
                                                                PullToRefreshView.OnFooterRefreshListener,
                                                                PullToRefreshView.OnHeaderRefreshListener,
                                                                PullToRefreshView.OnPullHalfListener,
                                                                PullToRefreshView.OnPullListener {

    private PullToRefreshView refreshView;
    private FrameLayout loadingLayout, blankLayout;

    private ListView historyList;
    /**
     * historyAdapter holds this same list instance, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<PayRecord> payRecords;
    /**
     * Both are read from the "Login" preferences, and either is null when it was never stored.
     */
    private String cookies, token;
    private RequestQueue requestQueue = null;
    private int pageIndex = 1;

    private HistoryAdapter historyAdapter;

    private TextView iconBack, tvTitle;
    private Typeface iconTypeface;

    /**
     * One entry of the response, kept as raw strings exactly as the server sent them.
     */
    private class PayRecord {
        public String payTime;
        public String payport;
        public String fee;
        public String months;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge_history);
        initData();
        initViews();
        // The loading overlay goes up before the first fetch; passing false means there is no pull
        // spinner to close.
        showLoading("努力加载中…");
        loadHistory(false);
    }

    private void initData() {
        // The queue must exist before loadHistory runs, since every request is added to it.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login", 0);
        cookies = preferences.getString("Cookies", null);
        token = preferences.getString("token", null);

        payRecords = new ArrayList<PayRecord>();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        //never allow load more data
        refreshView.setEnablePullLoadMoreDataStatus(false);

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("vip记录");

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);

        historyList = (ListView) findViewById(R.id.listview_history);
        historyAdapter = new HistoryAdapter(this, payRecords);
        historyList.setAdapter(historyAdapter);
    }

    private void loadHistory(final boolean isMore) {
        // The token is concatenated unencoded, and a null token becomes the text null in the
        // query.
        String url = ServerConfig.baseUrl + "member/vip?token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Code 0 means success; any other code only closes the spinner and the
                            // loading views, leaving the old rows on screen.
                            if (response.getInt("code") == 0) {
                                JSONArray data = response.getJSONArray("data");
                                // Clears the shared list in place, so each load replaces the rows
                                // instead of appending to them.
                                payRecords.removeAll(payRecords);
                                // An empty data array reveals the blank placeholder.
                                if (data.length() < 1) {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                                for (int i = 0; i < data.length(); i++) {
                                    // Each key is read with getString, so a missing key throws
                                    // JSONException; the catch below only logs it, and the loading
                                    // views stay visible.
                                    JSONObject date = data.getJSONObject(i);
                                    PayRecord payRecord = new PayRecord();
                                    payRecord.payTime = date.getString("pay_time");
                                    payRecord.payport = date.getString("payport");
                                    payRecord.fee = date.getString("fee");
                                    payRecord.months = date.getString("months");
                                    payRecords.add(payRecord);

                                }
                                historyAdapter.notifyDataSetChanged();
                                if (isMore) {
                                    // After a header pull, the spinner is closed one second later
                                    // through a Handler on the main thread, where Volley delivers
                                    // responses.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 加载完后调用该方法
                                            refreshView.onRefreshComplete();
                                        }
                                    }, 1000);
                                }
                                loadingLayout.setVisibility(View.GONE);
                                dismissLoading();
                            } else {
                                if (isMore) {
                                    refreshView.onRefreshComplete();
                                }
                                loadingLayout.setVisibility(View.GONE);
                                dismissLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure: close any pull spinner, drop the loading views and
                // ask the user to retry.
                if (isMore) {
                    refreshView.onRefreshComplete();
                }
                loadingLayout.setVisibility(View.GONE);
                dismissLoading();
                Toast.makeText(VipRechargeHistoryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Only the header pull is enabled: it reloads the list and closes its spinner.
        loadHistory(true);
    }


    /**
     * The adapter reads straight from the activity's payRecords list, so notifyDataSetChanged is
     * enough after a reload.
     */
    private class HistoryAdapter extends BaseAdapter {

        private Context context;
        private List<PayRecord> records;

        public HistoryAdapter(Context context, List<PayRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position doubles as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycled rows keep their TextViews in a ViewHolder tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_viprecharge_history, null);
                vh.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
                vh.tvTimeChange = (TextView) convertView.findViewById(R.id.tv_time_change);
                vh.tvPayport = (TextView) convertView.findViewById(R.id.tv_payport);
                vh.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            //only the date part of the pay time is shown
            final String str = records.get(position).payTime;

            // substring(0, 10) needs payTime to be at least ten characters long, or it throws
            // StringIndexOutOfBoundsException.
            vh.tvCreateTime.setText(str.substring(0, 10));
            // A months value of "3" is shown as +3月, and a fee of "30" as 30元.
            vh.tvTimeChange.setText("+"+records.get(position).months + "月");
            vh.tvValue.setText(records.get(position).fee + "元");
            // The channels alipay, wxpay and admin get their own labels; any other value,
            // including an empty one, falls to the last label.
            if (records.get(position).payport.equals("alipay")) {
                vh.tvPayport.setText("支付宝");
            } else if (records.get(position).payport.equals("wxpay")) {
                vh.tvPayport.setText("微信");
            } else if (records.get(position).payport.equals("admin")) {
                vh.tvPayport.setText("后台添加");
            } else {
                vh.tvPayport.setText("体验");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvCreateTime, tvTimeChange, tvPayport, tvValue;
        }
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        // Analytics page start and end are paired in onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("VIP充值历史页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("VIP充值历史页面");
        super.onPause();
    }

}
