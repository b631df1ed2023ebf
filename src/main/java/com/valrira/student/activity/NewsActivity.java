/*
 * Shows the user's message list and lets the user open, mark as read and delete messages. Pages
 * are fetched with Volley using the token and cookie from the Login preferences. Each page is
 * parsed into NewsItem objects and added to the shared items list that NewsAdapter draws;
 * pull-to-refresh resets to page 1 and load-more moves to the next page. Mark-read and delete go
 * through the Retrofit API service, for one row picked from its swipe menu or for every selected
 * row in edit mode. On success they change items and refresh the adapter. editMode, items and each
 * item's selected and status fields are shared by the adapter and all click handlers.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.xxlistview.SwipeMenu;
import com.valrira.student.view.xxlistview.SwipeMenuCreator;
import com.valrira.student.view.xxlistview.SwipeMenuItem;
import com.valrira.student.view.xxlistview.XXListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 消息中心
 */
public class NewsActivity extends OldBaseActivity implements XXListView.LoadListener {
    /**
     * Created in initRequest. loadMessages adds its request to this queue, so initRequest must run
     * before the first load.
     */
    private RequestQueue requestQueue = null;
    /**
     * 1-based page number sent to the server. onRefresh resets it to 1 and onLoadMore increments
     * it before requesting.
     */
    private int page = 1;
    /**
     * Read from the Login preferences in initRequest, each null when never stored. In this class
     * the cookie goes into the Cookie header and the token into the list URL.
     */
    private String cookie, csrfKey, csrfToken, token;//用于请求
    /**
     * When true, rows show their check images, a row tap toggles its selection instead of opening
     * details, and the bottom action bar is visible.
     */
    private boolean editMode = false;
    /**
     * State flipped by the select-all control. It starts true because every freshly loaded item
     * has selected set to 1.
     */
    private boolean allSelected = true;
    /**
     * 布局
     */
    private TextView backIcon, titleText, rightText;
    private TextView allSelectText;
    private LinearLayout allSelectLayout;
    private XXListView listView;
    private Button readedButton, deleteButton;
    private RelativeLayout bottomLayout;
    private ImageView allCheckImage;
    private FrameLayout blankLayout, loadingLayout;

    /**
     * Backing list shared with the adapter. The click and menu handlers index into it, so each
     * change must be followed by notifyDataSetChanged before the rows match it again.
     */
    private List<NewsItem> items;
    private NewsAdapter adapter;
    private Typeface iconTypeface;
    private SwipeMenuCreator swipeMenuCreator;

    /**
     * One parsed message row. A status of 1 is drawn as read and any other value as unread. A type
     * of 1 is shown as a system message, 3 as an order message and anything else as a reminder.
     * selected is 1 or 0 for the edit-mode check.
     */
    public class NewsItem {
        public String messageId;
        public String messageText;
        public String dateline;
        public int status;
        public int type;
        public int selected;
    }

    private class NewsAdapter extends ArrayAdapter<NewsItem> {
        /**
         * The row at this position is drawn multi-line and all others single-line. Nothing in this
         * class changes it, so at 1000 only a row at index 1000 would expand.
         */
        private int selectedPosition = 1000;

        public NewsAdapter(Context context, List<NewsItem> items) {
            super(context, 0, items);
        }


        /**
         * Returns the item's status as its view type. The swipe menu creator switches on 0 and 1,
         * so unread and read rows get different menus.
         */
        @Override
        public int getItemViewType(int position) {
            return getItem(position).status;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row brings its holder in the tag, so inflating, findViewById and setting
            // the icon typeface run once per inflated row, not once per bind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_xxlist_news, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_news);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iconText = (TextView) convertView.findViewById(R.id.icon_type);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.iconText.setTypeface(iconTypeface);
                holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.image_ischeck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NewsItem item = getItem(position);
            if (item.status == 1) {
                //已读文字变色
                holder.contentText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            } else {
                holder.contentText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            }
            //去掉消息中的链接，并给“点击查看”变色
            String tempText11111 = stripLinkText(item.messageText);
            //如果tempText不为空，说明消息中带有链接
            if (tempText11111 != null) {
                // extractNumber returns the last digit run that has a non-zero digit. If the text
                // contains no such run it returns null, and length then stays 0.
                int length = 0;
                try {
                    // For text such as "order 12 has item 007", both runs match, the last one
                    // wins, and parseInt turns "007" into 7.
                    length = Integer.parseInt(extractNumber(item.messageText));
                } catch (NumberFormatException e) {
                    length = 0;
                }
                SpannableStringBuilder builder = highlightLinkText(tempText11111, length);
                holder.contentText.setText(builder);
            } else {
                holder.contentText.setText(item.messageText);
            }
            holder.timeText.setText(item.dateline);
            //是否选中
            if (item.selected == 1) {
                holder.checkImage.setSelected(true);
            } else {
                holder.checkImage.setSelected(false);
            }
            //是否为展开项
            if (selectedPosition == position) {
                //设置回展开
                holder.contentText.setSingleLine(false);
            } else {
                holder.contentText.setSingleLine(true);
            }

            //设置未读和已读的图标和设置标题文字
            if (item.status == 1) {
                // Read rows use one grey for every icon type, while unread rows get a colour per
                // type. The label under the icon depends only on type.
                if (item.type == 1) {
                    holder.iconText.setText(R.string.icon_letter_round);
                    holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                    holder.typeText.setText(R.string.system_news);
                } else if (item.type == 3) {
                    holder.iconText.setText(R.string.icon_order_round);
                    holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                    holder.typeText.setText(R.string.order_news);
                } else {
                    holder.iconText.setText(R.string.icon_bell_round);
                    holder.iconText.setTextColor(Color.rgb(210, 210, 210));
                    holder.typeText.setText(R.string.cjkt_bell);
                }
            } else {
                if (item.type == 1) {
                    holder.iconText.setText(R.string.icon_letter_round);
                    holder.iconText.setTextColor(Color.rgb(0x4b, 0xcf, 0xf8));
                    holder.typeText.setText(R.string.system_news);
                } else if (item.type == 3) {
                    holder.iconText.setText(R.string.icon_order_round);
                    holder.iconText.setTextColor(Color.rgb(0xfc, 0x8b, 0x8c));
                    holder.typeText.setText(R.string.order_news);
                } else {
                    holder.iconText.setText(R.string.icon_bell_round);
                    holder.iconText.setTextColor(Color.rgb(0xff, 0xb5, 0x52));
                    holder.typeText.setText(R.string.cjkt_bell);
                }
            }
            // Visibility is set on every bind, so recycled rows follow the current editMode after
            // notifyDataSetChanged.
            if (!editMode) {
                holder.checkImage.setVisibility(View.GONE);
            } else {
                holder.checkImage.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        //通过a href和/a确定
        private String stripLinkText(String text) {
            // Matches lazily from "<a" to the nearest "</a>". Because "." does not match line
            // breaks, an anchor split across lines is not found. Returns null when nothing
            // matches, which getView takes to mean the message has no link.
            Pattern pattern = Pattern.compile("\\<a.*?\\</a>");
            Matcher matcher = pattern.matcher(text);

            String tempText = null;
            while (matcher.find()) {
                // Each pass removes the current match from the original text, not from the
                // previous result, then appends the label. For "Paid <a>go</a>" the result is
                // "Paid 点击查看".
                tempText = text.replace(matcher.group(), "");
                tempText = tempText + "点击查看";//点击查看要在原来的基础变色
            }

            return tempText;
        }

        //将字符串的数字取出
        private String extractNumber(String text) {
            // A digit run qualifies only if it holds at least one digit from 1 to 9, so "000" is
            // skipped and "007" matches whole. The loop keeps the last qualifying run, or null if
            // there is none.
            Pattern pattern = Pattern.compile("[0-9]*[1-9][0-9]*");
            Matcher matcher = pattern.matcher(text);
            String tempText = null;
            while (matcher.find()) {
                tempText = matcher.group();
                Log.i("temptext11111111111", tempText);
                Log.i("length", "" + tempText);
            }
            return tempText;
        }


        private SpannableStringBuilder highlightLinkText(String text, int length) {
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            // Colours every occurrence of the label, including any already in the message, not
            // only the one appended by stripLinkText. The spans are exclusive, so text inserted at
            // either edge would not take the colour.
            Pattern pattern = Pattern.compile("点击查看");
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                Log.i("m2", matcher.group());
                String url = matcher.group();
                int start = matcher.start();
                int end = matcher.end();
                Log.i("start", start + "");
                Log.i("end", end + "");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.rgb(0x00, 0x9d, 0xd9));
                style.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return style;
        }


        /**
         * Caches a row's child views and is stored in the row's tag by getView.
         */
        private class ViewHolder {
            TextView contentText;
            TextView timeText;
            TextView iconText;
            TextView typeText;
            RelativeLayout itemLayout;
            ImageView checkImage;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and the queue are loaded first because loadMessages needs the token and
        // queue. initViews runs before initSwipeMenu because the menu is installed on listView,
        // and it creates items and adapter before the first load's callback writes to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initRequest();
        initViews();
        initSwipeMenu();
        //首次获取消息列表
        loadMessages(page, false, false);
    }

    private void initRequest() {
        requestQueue = Volley.newRequestQueue(NewsActivity.this);
        // Private "Login" preferences. Each missing key yields the null default.
        SharedPreferences getCookiesue = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = getCookiesue.getString("Cookies", null);
        csrfKey = getCookiesue.getString("csrf_code_key", null);
        csrfToken = getCookiesue.getString("csrf_code_value", null);
        token = getCookiesue.getString("token", null);
    }

    private void initSwipeMenu() {
        // Switches on the row's view type, which the adapter takes from status. Unread rows (0)
        // get delete and read items and read rows (1) get only delete. Any other status falls
        // through the switch and gets an empty menu.
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 0:
                        buildReadDeleteMenu(menu);
                        break;
                    case 1:
                        buildDeleteMenu(menu);
                        break;
                }
            }

            // Delete is added first and read second, so on unread rows menu index 0 is delete and
            // index 1 is read, as the click listener below expects.
            private void buildReadDeleteMenu(SwipeMenu menu) {
                SwipeMenuItem readItem = new SwipeMenuItem(getApplicationContext());
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52, 0x4D)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);

                readItem.setBackground(new ColorDrawable(Color.rgb(0x4C, 0xD9, 0x64)));
                // set item width
                readItem.setWidth(dpToPx(90));
                // set item title
                readItem.setTitle("已读");
                // set item title fontsize
                readItem.setTitleSize(18);
                // set item title font color
                readItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(readItem);
            }

            // Read rows get only delete, so index 0 still means delete there.
            private void buildDeleteMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0x52, 0x4D)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(swipeMenuCreator);
        // Index 0 deletes and index 1 marks read. The row position is used directly as the index
        // into items and passed on for the local update.
        listView.setOnMenuItemClickListener(new XXListView.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                NewsItem item = items.get(position);
                switch (index) {
                    case 0:
                        deleteMessages(item.messageId, position, false);
                        break;
                    case 1:
                        markReaded(item.messageId, position, false);
                        break;
                }
            }
        });
    }

    /**
     * Converts with the screen density and truncates. At density 2.0, 90 dp gives 180 px; at 1.5
     * it gives 135.
     */
    private int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return (int) px;
    }

    //初始化控件
    private void initViews() {
        // Loaded before the adapter exists, since getView applies this typeface to every row's
        // icon.
        iconTypeface = Typeface.createFromAsset(this.getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("编辑");
        // Toggles editMode and redraws the rows so their check images show or hide. The bottom bar
        // and the label follow the new mode.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editMode = !editMode;
                if (editMode) {
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.VISIBLE);
                    rightText.setText("取消编辑");
                } else {
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                }
            }
        });
        allCheckImage = (ImageView) findViewById(R.id.image_ischeck);
        bottomLayout = (RelativeLayout) findViewById(R.id.layout_btn);

        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);

        //loading
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xFF1997EB);
        loadingView.setOneBallColor(Color.WHITE);
        loadingView.setDistance(dp2px(this, 15));
        loadingView.setMaxRadius(dp2px(this, 7));
        loadingView.setMinRadius(dp2px(this, 3));

        allSelectText = (TextView) findViewById(R.id.tv_allselect);
        //初始默认状态为全选
        allSelectLayout = (LinearLayout) findViewById(R.id.layout_allselect);
        // Sets every item's selected flag to the opposite of allSelected and updates the header
        // check image. With allSelected true, a click clears all items and leaves allSelected
        // false.
        allSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allSelected) {
                    allCheckImage.setSelected(false);
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = 0;
                    }
                } else {
                    allCheckImage.setSelected(true);
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = 1;
                    }
                }
                allSelected = !allSelected;
                adapter.notifyDataSetChanged();
            }
        });
        readedButton = (Button) findViewById(R.id.btn_readed);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        //标记已读
        readedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the ids of selected items with commas: with ids 5, 8 and 9 selected the
                // string is "5,8,9", and with none selected an empty string is sent. The position
                // argument is not read when hasAll is true.
                String temp = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected == 1) {
                        if (!temp.equals("")) {
                            temp = temp + "," + items.get(i).messageId;
                        } else {
                            temp = items.get(i).messageId;
                        }
                    }
                }
                markReaded(temp, 0, true);
            }
        });
        //删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same comma-joined id list as the mark-read button, from the same
                // selected flags.
                String temp = "";
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).selected == 1) {
                        if (!temp.equals("")) {
                            temp = temp + "," + items.get(i).messageId;
                        } else {
                            temp = items.get(i).messageId;
                        }
                    }
                }
                deleteMessages(temp, 0, true);
                Log.i("===", temp);
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("消息中心");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // items and adapter are created here, so they exist before any callback of the first load
        // can add rows.
        listView = (XXListView) findViewById(R.id.mListView);
        items = new ArrayList<>();
        adapter = new NewsAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row position is reduced by one before indexing items, both for toggling
                // selection and for opening details.
                if (editMode) {
                    if (items.get(position - 1).selected == 0) {
                        items.get(position - 1).selected = 1;
                    } else {
                        items.get(position - 1).selected = 0;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    NewsItem item = items.get(position - 1);
                    Intent intent = new Intent(NewsActivity.this, NewsDetailActivity.class);

                    Bundle bundle = new Bundle();
                    // The type label passed to the detail screen follows the same type mapping as
                    // the adapter's icons.
                    if (item.type == 1) {
                        bundle.putString("type", "系统消息");
                    } else if (item.type == 3) {
                        bundle.putString("type", "订单消息");
                    } else {
                        bundle.putString("type", "超人提醒");
                    }
                    bundle.putString("message", item.messageText);
                    bundle.putString("time", item.dateline);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Registers this activity for the pull-to-refresh and load-more callbacks, and turns
        // load-more on.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
    }

    //加载数据
    private void loadMessages(int page, final boolean isRefresh, final boolean isLoadMore) {
        // The URL carries the page and token as query parameters. The cookie is sent separately by
        // getHeaders.
        String url = ServerConfig.baseUrl + "message?page=" + page + "&token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("resp", response.toString());
                        try {
                            int code = response.getInt("code");
                            if (code == 0) {
                                // optJSONArray returns null when "data" is absent or not an array,
                                // and that selects the no-data branches below. An empty array adds
                                // nothing and shows neither the blank view nor a toast.
                                JSONArray jsonArray = response.optJSONArray("data");
                                if (isRefresh) {
                                    // A refresh clears the list only after a response with code 0,
                                    // so a refresh that fails keeps the old rows.
                                    items.removeAll(items);
                                }
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = (JSONObject) jsonArray.get(i);
                                        NewsItem item = new NewsItem();
                                        item.messageId = obj.getString("id");
                                        item.messageText = obj.getString("message");
                                        item.dateline = obj.getString("dateline");
                                        item.status = obj.getInt("status");
                                        item.type = obj.getInt("type");
                                        // New items start selected, matching the header check
                                        // image that is set to selected below.
                                        item.selected = 1;
                                        items.add(item);
                                    }
                                } else if (!isLoadMore && !isRefresh) {
                                    blankLayout.setVisibility(View.VISIBLE);
                                } else if (isLoadMore) {
                                    Toast.makeText(NewsActivity.this, "没有更多消息了", Toast.LENGTH_SHORT).show();
                                }
                                allCheckImage.setSelected(true);
                                adapter.notifyDataSetChanged();
                                if (isRefresh) {
                                    // The refresh or load-more indicator is stopped one second
                                    // later. Each server-code branch and the error listener do
                                    // this for whichever mode started the request.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRefreshDone();
                                        }
                                    }, 1000);
                                } else if (isLoadMore) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLoadMoreDone();
                                        }
                                    }, 1000);
                                }
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                if (isRefresh) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRefreshDone();
                                        }
                                    }, 1000);
                                } else if (isLoadMore) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLoadMoreDone();
                                        }
                                    }, 1000);
                                }
                                ReloginHelper.showReloginWindow(NewsActivity.this);
                            } else {
                                if (isRefresh) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onRefreshDone();
                                        }
                                    }, 1000);
                                } else if (isLoadMore) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onLoadMoreDone();
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Hides the first-load overlay once any response body has been handled.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (isRefresh) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshDone();
                        }
                    }, 1000);
                } else if (isLoadMore) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMoreDone();
                        }
                    }, 1000);
                }
                Toast.makeText(NewsActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Cookie", cookie);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * messageIds is one id or a comma-joined list. For a single row, position indexes items. With
     * hasAll, every selected item becomes read and editMode is flipped, which turns it off when
     * called from the edit-mode bar.
     */
    private void markReaded(String messageIds, final int position, final boolean hasAll) {
        Call<BaseResponse> call = RetrofitClient.getAPIService().postMarkMessageReaded(messageIds);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                if (hasAll) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).selected == 1) {
                            items.get(i).status = 1;
                        }
                    }
                    editMode = !editMode;
                    adapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                } else {
                    items.get(position).status = 1;
                }
                adapter.notifyDataSetChanged();
                // Runs initSwipeMenu again after the status change, which sets a new menu creator
                // and click listener on the list.
                initSwipeMenu();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(NewsActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Takes the same arguments as markReaded. A success toast is shown before the local list is
     * changed.
     */
    private void deleteMessages(String messageIds, final int position, final boolean hasAll) {
        Call<BaseResponse> call = RetrofitClient.getAPIService().postDeleteMessage(messageIds);
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse baseResponse) {
                Toast.makeText(NewsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                if (hasAll) {
                    Log.i("size", "" + items.size());
                    // Selected items are gathered first and removed with one removeAll, so indexes
                    // do not shift while the loop is still reading them.
                    List<NewsItem> tempList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).selected == 1) {
                            tempList.add(items.get(i));
                        }
                    }
                    editMode = !editMode;

                    bottomLayout.setVisibility(View.GONE);
                    rightText.setText("编辑");
                    items.removeAll(tempList);
                } else {
                    // A single delete removes by the swipe row's position, which must still point
                    // at the item the request was sent for.
                    items.remove(position);
                }
                initSwipeMenu();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(NewsActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onRefreshDone() {
        listView.stopRefresh();
        listView.setRefreshTime("刚刚");
    }

    private void onLoadMoreDone() {
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, and loadMessages clears the list only when that
        // page succeeds.
        page = 1;
        loadMessages(page, true, false);
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request is sent, whatever its result, so the next
        // load-more asks for the page after this one.
        page++;
        loadMessages(page, false, true);
    }


    @Override
    public void onResume() {
        // The same page name is passed to onPageStart and onPageEnd so the analytics library can
        // pair the two calls.
        MobclickAgent.onPageStart("个人消息页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("个人消息页面");
        super.onPause();
    }
}
