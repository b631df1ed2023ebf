/*
 * Lists the user's credit exchange orders, fetched with Volley, and opens the detail screen for a
 * tapped entry. onCreate orders the steps. loadSession creates the request queue and reads the
 * cookie and token, initViews binds the list view to historyItems, and loadHistory refills that
 * same list. Because the adapter and the click handler share historyItems, a row's position maps
 * straight to the item's id. A code of ErrorCode.LOGIN_OTHER_DEVICE opens the re-login window
 * instead of touching the list.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.valrira.student.adapter.ExchangeHistoryAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.callback.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换记录：列出兑换过的礼品，点击进入兑换详情
 */
public class ExchangeHistoryActivity extends OldBaseActivity {

    private Typeface typeface;
    private TextView iconBack;
    private TextView tvTitle;
    private ListView historyListView;
    private FrameLayout blankLayout;
    /**
     * Created in loadSession, one per activity. loadHistory adds its request to it, so loadSession
     * must run first.
     */
    private RequestQueue requestQueue = null;
    /**
     * Read from the "Login" preferences. Either is null when it was never saved.
     */
    private String cookies;
    private String token;

    private ExchangeHistoryAdapter historyAdapter;
    /**
     * Shared with the adapter by reference. It is cleared and refilled in place, never reassigned,
     * so notifyDataSetChanged shows the new rows.
     */
    private List<ExchangeHistoryItem> historyItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        loadSession();
        initViews();
        loadHistory();
    }

    private void loadSession() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences loginInfo = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = loginInfo.getString("Cookies", null);
        token = loginInfo.getString("token", null);
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("兑换记录");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);

        historyListView = (ListView) findViewById(R.id.listview_exchange);
        historyItems = new ArrayList<>();
        historyAdapter = new ExchangeHistoryAdapter(this, historyItems);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //兑换详情及物流
                Intent intent = new Intent(ExchangeHistoryActivity.this, ExchangeDetailActivity.class);
                Bundle bundle = new Bundle();
                // The list view has no header rows, so position indexes historyItems directly.
                bundle.putString("id", historyItems.get(position).id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void loadHistory() {
        // The token travels in the query string and the cookie in the header set by getHeaders
        // below.
        String url = ServerConfig.baseUrl + "mobile/credits/order?token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without an integer "code" throws JSONException, which
                            // lands in the catch and leaves the list as it was.
                            int code = response.getInt("code");
                            if (code == 0) {
                                // A missing or non-array "data" gives null here and is treated as
                                // an empty history.
                                JSONArray dataArray = response.optJSONArray("data");
                                historyItems.clear();
                                if (dataArray != null) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        // getJSONObject throws for an entry that is not an object,
                                        // which ends the parse in the catch before the adapter is
                                        // notified. Missing fields do not throw, because they are
                                        // read with optString.
                                        JSONObject obj = dataArray.getJSONObject(i);
                                        ExchangeHistoryItem item = new ExchangeHistoryItem();
                                        item.id = obj.optString("id");
                                        item.title = obj.optString("title");
                                        item.price = obj.optString("price");
                                        item.time = obj.optString("create_time");
                                        item.image = obj.optString("image_small");
                                        historyItems.add(item);
                                    }
                                }
                                // The blank view shows only for an empty result, such as code 0
                                // with an empty data array.
                                blankLayout.setVisibility(historyItems.size() == 0 ? View.VISIBLE : View.GONE);
                                historyAdapter.notifyDataSetChanged();//更新列表
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                // Any other nonzero code falls through and changes nothing on
                                // screen.
                                ReloginHelper.showReloginWindow(ExchangeHistoryActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP failures show one fixed message, and the list keeps
                        // what it had.
                        Toast.makeText(ExchangeHistoryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for the headers when it sends the request, so this sends the cookie
                // read in loadSession.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * 一条兑换记录
     */
    public class ExchangeHistoryItem {
        public String id;
        public String title;
        public String price;
        public String time;
        public String image;
    }
}
