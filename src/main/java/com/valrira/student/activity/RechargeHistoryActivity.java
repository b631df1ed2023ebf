/*
 * Shows the logged-in user's recharge records as a paged list of twenty per request, filtered by a
 * date range picked from a popup. onCreate runs initData, initViews and initDatePopup in that
 * order, then loads page 1 of all dates. The popup, the header pull and the footer pull all lead
 * into loadHistory, which fetches one page with Volley and either replaces or extends the records
 * list. That list is shared by reference with HistoryAdapter, so each change to it is followed by
 * notifyDataSetChanged. The page and dateType fields carry the paging state from one pull to the
 * next.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.NamedCount;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CenterTitleAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    /**
     * Each label's index is its popup position, and the click handler maps positions 0 to 4 onto
     * the date_type values all, today, week, month and halfyear in this same order.
     */
    public static final String[] DATE_LABELS = new String[]{"全部", "今天", "一周", "一个月", "半年"};
    private TextView iconBack;//返回按钮的文本
    private TextView tvType;//类别文本
    private RelativeLayout layoutBack;//返回布局
    private LinearLayout layoutSort;//排序布局
    private Typeface iconfontTypeface;
    private ListView listView;
    private FrameLayout layoutBlank;
    private PullToRefreshView refreshView;
    private FrameLayout layoutLoading;
    private RequestQueue requestQueue = null;
    /**
     * The same list instance is handed to HistoryAdapter, so it is cleared and filled in place and
     * never reassigned after initData.
     */
    private List<ChargeRecord> records;
    private HistoryAdapter adapter;
    private String cookie;//保存Cookie用于网络请求
    private String token;//登录用户TOKEN
    /**
     * Page number of the last request. Picking a filter or calling onHeaderRefresh resets it to 1.
     * Only onFooterRefresh advances it.
     */
    private int page = 1;
    /**
     * Starts as "all" to match the first load in onCreate; loadHistory overwrites it on every
     * call, even one that later fails.
     */
    private String dateType = "all";//当前筛选的日期类型
    private PopupWindow datePopup;//日期选择PopupWindow
    private List<NamedCount> dateOptions;//日期选择数据列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);

        // initData must run first: it creates the request queue, reads token and cookie, and
        // creates records, which initViews passes to the adapter and loadHistory relies on.
        initData();
        initViews();
        // The popup must exist before the sort layout is tapped, since that click listener calls
        // datePopup.showAsDropDown.
        initDatePopup();
        // The first load passes neither flag, so the list is replaced and no pull spinner is
        // closed; only the loading overlay is hidden when the reply or error arrives.
        loadHistory(1, "all", false, false);
    }

    private void initData() {
        requestQueue = Volley.newRequestQueue(this);
        // Mode 0 is Context.MODE_PRIVATE; getString returns null when a key has never been stored.
        SharedPreferences sp = getSharedPreferences("Login", 0);

        cookie = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        records = new ArrayList<ChargeRecord>();
    }

    private void initViews() {
        refreshView = (PullToRefreshView) findViewById(R.id.RefreshView);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);

        iconfontTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconfontTypeface);

        tvType = (TextView) findViewById(R.id.tv_type);

        layoutSort = (LinearLayout) findViewById(R.id.layout_sort);
        layoutBack = (RelativeLayout) findViewById(R.id.layout_back);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the date list down under the text that shows the current filter name.
                datePopup.showAsDropDown(tvType);
            }
        });

        layoutBlank = (FrameLayout) findViewById(R.id.layout_blank);
        layoutLoading = (FrameLayout) findViewById(R.id.layout_loading);

        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(0xFFFFFFFF);
        // Distance and radii are given in dp and passed through dp2px, so the animation keeps its
        // size across screen densities.
        loadingView.setDistance(dp2px(this, 15));
        loadingView.setMaxRadius(dp2px(this, 7));
        loadingView.setMinRadius(dp2px(this, 3));

        listView = (ListView) findViewById(R.id.listview_history);

        adapter = new HistoryAdapter(this, records);
        listView.setAdapter(adapter);
    }

    private void initDatePopup() {
        View datePopView = LayoutInflater.from(this).inflate(R.layout.pop_charge_datepick, null);
        ListView dateListView = datePopView.findViewById(R.id.listview_date);
        dateOptions = new ArrayList<NamedCount>();
        for (int i = 0; i < DATE_LABELS.length; ++i) {
            NamedCount nc = new NamedCount();
            // count holds the index, keeping each option in step with DATE_LABELS and with the
            // switch positions below.
            nc.count = i;
            nc.name = DATE_LABELS[i];
            dateOptions.add(nc);
        }

        final CenterTitleAdapter dateAdapter = new CenterTitleAdapter(this, dateOptions);
        dateListView.setAdapter(dateAdapter);
        dateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dateAdapter.setSelectedPosition(position);//设置选中项
                tvType.setText(dateOptions.get(position).name);//选中上面显示的文本
                datePopup.dismiss();

                // Each branch resets page to 1 before loading, so a later footer pull continues
                // from page 2 of the new range.
                switch (position) {
                    case 0:
                        page = 1;
                        loadHistory(page, "all", false, false);
                        break;
                    case 1:
                        page = 1;
                        loadHistory(page, "today", false, false);
                        break;
                    case 2:
                        page = 1;
                        loadHistory(page, "week", false, false);
                        break;
                    case 3:
                        page = 1;
                        loadHistory(page, "month", false, false);
                        break;
                    case 4:
                        page = 1;
                        loadHistory(page, "halfyear", false, false);
                        break;
                }
            }
        });
        // The last argument makes the popup focusable; its background is set to a fully
        // transparent color drawable (alpha 0).
        datePopup = new PopupWindow(datePopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
    }

    /**
     * Requests one page of twenty records for the given date_type. hasMore marks a footer pull
     * whose rows are appended, isRefresh marks a header pull; with both false the list is replaced
     * without touching any pull spinner. The token travels in the query string and the cookie in a
     * header.
     */
    private void loadHistory(int page, String type, final boolean isRefresh, final boolean hasMore) {
        // Kept so that later pulls ask for the same dates as the chosen filter.
        dateType = type;
        // For example page 3 with type week builds
        // charge/log?page=3&page_size=20&date_type=week&token= followed by the stored token.
        String url = ServerConfig.baseUrl + "charge/log?page=" + page + "&page_size=20&date_type=" + type + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("resp", response.toString());
                try {
                    // Any code other than 0 leaves the list and the blank page unchanged, and
                    // only closes a refresh spinner and the loading overlay below.
                    if (response.getInt("code") == 0) {
                        JSONArray array = response.getJSONObject("data").getJSONArray("logs");
                        //不是加载更多时，先清空原有数据，再加载
                        if (!hasMore) records.removeAll(records);
                        if (array.length() < 1) {
                            //加载更多时提示没有更多数据，否则显示空白页
                            if (hasMore) {
                                Toast.makeText(RechargeHistoryActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            } else {
                                layoutBlank.setVisibility(View.VISIBLE);
                            }
                        } else {
                            //有数据时隐藏空白页
                            layoutBlank.setVisibility(View.GONE);
                        }
                        // Each field is read with getString, so an entry missing any of the four
                        // keys throws JSONException; rows added before it stay in records,
                        // notifyDataSetChanged is skipped and the catch closes any pull.
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject item = array.getJSONObject(i);
                            ChargeRecord cr = new ChargeRecord();
                            cr.payTime = item.getString("pay_time");
                            cr.payPort = item.getString("payport");
                            cr.price = item.getString("price");
                            cr.amount = item.getString("amount");
                            records.add(cr);
                        }
                        adapter.notifyDataSetChanged();
                        if (hasMore) {
                            // On success the spinner is closed after a one second delay, while the
                            // error and failure paths call onRefreshComplete at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 结束上拉刷新...
                                    refreshView.onFooterRefreshComplete();
                                }
                            }, 1000);
                        } else if (isRefresh) {
                            // 结束下拉刷新...
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onHeaderRefreshComplete();
                                }
                            }, 1000);
                        }
                    } else if (isRefresh || hasMore) {
                        refreshView.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isRefresh || hasMore) {
                        refreshView.onRefreshComplete();
                    }
                }
                // Runs after every parsed or unparsed reply, so the overlay is gone after the
                // first answer whatever its code.
                layoutLoading.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isRefresh || hasMore) {
                    refreshView.onRefreshComplete();
                }
                // A failed load-more steps the page back, so the next pull asks for it again.
                if (hasMore) {
                    // The parameter page shadows the field, hence the qualified name. Example: a
                    // footer pull raises page from 2 to 3; if that request fails it drops back to
                    // 2, so the next pull asks for 3 again.
                    RechargeHistoryActivity.this.page--;
                }
                layoutLoading.setVisibility(View.GONE);
                Toast.makeText(RechargeHistoryActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the cookie saved at login with each history request.
                headers.put("Cookie", cookie);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling from the header reloads page 1 of the chosen dates, replaces the list and closes
        // the header spinner.
        page = 1;
        // dateType still holds the last chosen filter, so the refresh keeps the same range.
        loadHistory(page, dateType, true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling from the footer loads the next page of the dates shown in tvType and appends it.
        page++;
        //传入参数：第几页？查询哪天？
        loadHistory(page, dateType, false, true);
    }

    @Override
    public void onPullHalf() {
    }

    @Override
    public void onPull() {
    }

    @Override
    public void onResume() {
        /**友盟统计使用*/
        MobclickAgent.onPageStart("充值历史页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        /**友盟统计使用*/
        MobclickAgent.onPageEnd("充值历史页面");
        super.onPause();
    }

    /**
     * One row of the charge log; all four values are kept as the strings the server sent.
     */
    public class ChargeRecord {
        public String payTime;
        public String payPort;
        public String price;
        public String amount;
    }

    private class HistoryAdapter extends BaseAdapter {
        private Context context;
        private List<ChargeRecord> records;

        /**
         * Keeps the activity's list reference, so changes made by loadHistory show after
         * notifyDataSetChanged.
         */
        public HistoryAdapter(Context context, List<ChargeRecord> records) {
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
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is offered; the holder cached in the tag spares
            // repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_charge_history, null);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
                holder.tvType = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ChargeRecord record = records.get(position);
            // Shows only the first ten characters of pay_time; a value shorter than ten characters
            // throws StringIndexOutOfBoundsException here.
            String timeStr = record.payTime.substring(0, 10);
            holder.tvTime.setText(timeStr);
            String type = record.payPort;
            holder.tvType.setText(type);
            // Rows whose payPort equals 后台充值 show amount, all others show price, each followed by
            // 元.
            if (type.equals("后台充值")) {
                holder.tvPrice.setText(record.amount + "元");
            } else {
                holder.tvPrice.setText(record.price + "元");
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvTime, tvType, tvPrice;
        }
    }
}
