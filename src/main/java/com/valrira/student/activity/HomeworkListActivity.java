/*
 * Shows the student's current homework list, with entry points to messages, the question store,
 * classes, VIP status and homework history, and controls which items can be opened based on the
 * VIP day count. onCreate reads the login cookie and token, builds the views, shows a loading
 * overlay and calls loadHomeworks. loadHomeworks sends one Volley GET and, on success, refills the
 * shared homeworks list, stores isVip and vipDays, and wires the VIP and history buttons. Item
 * clicks read vipDays to open a homework, show a once-a-day reminder, or show a non-VIP dialog. A
 * pull-down refresh reruns the same loader with a flag that closes the header afterwards.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.HomeWork;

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
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TriangleCircularTextView;
import com.obvimex.libhttp.callback.ErrorCode;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业列表Activity
 *
 */

public class HomeworkListActivity extends OldBaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private Button checkMoreButton;
    private TextView backIcon;
    private TextView newsIcon;
    private TextView errorBookIcon;
    private TextView myClassIcon;
    private TextView vipIcon;
    private TextView homeworkHistoryIcon;
    private RelativeLayout homeworkHistoryLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout errorBookLayout;
    private RelativeLayout myClassLayout;

    private MyListView homeworkListView;
    private FrameLayout blankLayout;
    private FrameLayout loadingLayout;
    private PullToRefreshView pullToRefreshView;

    /**
     * Built over the same list object held in homeworks, so refills of that list reach the view
     * after notifyDataSetChanged.
     */
    private HomeworkAdapter adapter;
    private Typeface iconTypeface;
    /**
     * One Volley queue for this screen, created in initData; every homework request is added to
     * it.
     */
    private RequestQueue requestQueue = null;
    /**
     * Raw cookie string from the Login preferences, sent as the Cookie header; it stays null if no
     * value was saved.
     */
    private String cookies;
    /**
     * Login token from the same preferences, appended to the request URL as a query parameter.
     */
    private String token;
    /**
     * Created once in initData and then cleared and refilled in place, because the adapter keeps
     * this exact reference.
     */
    private List<HomeWork> homeworks;
    /**
     * Swing animation played on the message icon when the server reports unread messages.
     */
    private Animation bellAnimation;
    /**
     * Set from the server's vip object on each successful load and passed to the VIP and history
     * screens.
     */
    private boolean isVip;
    /**
     * Parsed from the server's "days" string; it stays 0 until the first successful load, and item
     * clicks branch on it.
     */
    private int vipDays;
    /**
     * Kept in a field so the button handlers built in showVipDialog can dismiss it after starting
     * homework.
     */
    private AlertDialog vipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworklist);
        // initData must run before initViews, because initViews builds the adapter over the
        // homeworks list that initData creates.
        initData();
        initViews();
        // The overlay stays up until the response or error callback hides it.
        showLoading("努力加载中…");
        // Passing false tells the callbacks that no pull-down header is open and none needs
        // closing.
        loadHomeworks(false);
    }

    /**
     * Finds the views, applies the icon font to the icon labels, and attaches the refresh
     * listeners and the fixed navigation click handlers; the VIP and history handlers are set
     * later by loadHomeworks.
     */
    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        homeworkHistoryIcon = (TextView) findViewById(R.id.icon_homework_history);
        homeworkHistoryIcon.setTypeface(iconTypeface);
        vipIcon = (TextView) findViewById(R.id.icon_vip);
        vipIcon.setTypeface(iconTypeface);
        newsIcon = (TextView) findViewById(R.id.icon_news);
        newsIcon.setTypeface(iconTypeface);
        errorBookIcon = (TextView) findViewById(R.id.icon_errorbook);
        errorBookIcon.setTypeface(iconTypeface);
        myClassIcon = (TextView) findViewById(R.id.icon_myclass);
        myClassIcon.setTypeface(iconTypeface);
        checkMoreButton = (Button) findViewById(R.id.btn_checkmore);
        homeworkHistoryLayout = (RelativeLayout) findViewById(R.id.layout_homework_history);
        vipLayout = (RelativeLayout) findViewById(R.id.layout_vip);
        errorBookLayout = (RelativeLayout) findViewById(R.id.layout_errorbook);
        myClassLayout = (RelativeLayout) findViewById(R.id.layout_myclass);
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);

        // Only the header pull is used; loading more from the bottom is turned off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);

        // 返回按钮点击监听
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 消息按钮点击监听
        newsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, ClassMessageActivity.class);
                startActivity(intent);
            }
        });
        // 集题本点击监听
        errorBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, QuestionStoreActivity.class);
                startActivity(intent);
            }
        });
        // 我的班级点击监听
        myClassLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, MyClassActivity.class);
                startActivity(intent);
            }
        });

        homeworkListView = (MyListView) findViewById(R.id.MyListView_homework);
        // The list is still empty here; rows appear after the first successful load.
        adapter = new HomeworkAdapter(this, homeworks);
        homeworkListView.setAdapter(adapter);
        /**
         * listview点击监听
         */
        homeworkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index, which works because the adapter shows
                // the homeworks list in order.
                final String homeworkId = homeworks.get(position).id;
                final String avatar = homeworks.get(position).avatar;
                final String teacherName = homeworks.get(position).teacherName;

                // There are three paths. With more than 7 days the item opens at once; with 1 to 7
                // days a reminder appears once per day; with 0 or fewer the non-VIP dialog
                // appears.
                if (vipDays > 0) {  //如果是vip
                    if (vipDays > 7) {  //vip时间大于7天
                        // Type 1 opens the homework screen with teacher name and avatar. Type 2
                        // opens the exercise screen with only the id. Any other type does nothing.
                        if (homeworks.get(position).type == 1) {//普通作业
                            Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", homeworkId);
                            bundle.putString("teacher_name", teacherName);
                            bundle.putString("avatar", avatar);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (homeworks.get(position).type == 2) { //练习
                            Intent intent = new Intent(HomeworkListActivity.this, HomeworkExerciseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", homeworks.get(position).id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {    //vip时间小鱼七天之前获取最新时间作比较
                        // The pattern puts literal zeros in the time part, so formatting now gives
                        // today's date at midnight as a string.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd 00:00:00");  //当天零点的时间
                        String todyDate = formatter1.format(new Date());          //当天零点的时间 字符串
                        Log.i("todyDate", todyDate);
                        // Parsing that string back gives the local midnight timestamp used as the
                        // cutoff for "already reminded today".
                        long todyDatelong = new Date(todyDate).getTime();         //当天零点时间戳

                        Log.i("todyDatelong", "" + todyDatelong);
                        // "last_time" holds the moment the reminder was last shown. It defaults to
                        // 0, so the first check always counts as not yet reminded.
                        SharedPreferences setting = getSharedPreferences("VIPCheck", 0);
                        long vipCheckTime = setting.getLong("last_time", 0);
                        // For example, last_time at yesterday 21:00 is earlier than today's
                        // midnight, so timesub is negative and the dialog shows. A value stored
                        // today at 08:00 gives a positive difference, so the homework opens
                        // directly.
                        long timesub = vipCheckTime - todyDatelong;   //作过判断的时间   减去  当天零点的时间
                        if (timesub < 0) {    //今天还没有作过判断  需要弹出vip提示框
                            // Formats now and parses it back, which gives the current time to the
                            // second before it is saved as the new last_time.
                            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String currentdate = formatter2.format(new Date());      //当前时间 字符串
                            Log.i("currentdate", currentdate);
                            long currentdatelong = new Date(currentdate).getTime();   //当前时间 时间戳

                            Log.i("currentdatelong", "" + currentdatelong);

                            SharedPreferences.Editor editor = getSharedPreferences("VIPCheck", 0).edit();
                            editor.putLong("last_time", currentdatelong);     //纪录下来作过判断的时间
                            // The time is saved before the dialog is shown, so any later tap today
                            // skips the reminder, whichever button the user presses.
                            editor.commit();
                            // true picks the reminder wording, which shows the remaining vipDays,
                            // and lets the homework button open DoHomeworkActivity.
                            showVipDialog(homeworkId, true);
                        } else {
                            // Once the user has been reminded today, items open DoHomeworkActivity
                            // directly whatever their type.
                            Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("id", homeworkId);
                            bundle.putString("teacher_name", teacherName);
                            bundle.putString("avatar", avatar);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {   //不是vip
                    // false picks the non-VIP wording; in that dialog the homework button only
                    // shows a toast.
                    showVipDialog(homeworkId, false);
                }
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The queue is tied to this activity's context and is created once per onCreate.
        requestQueue = Volley.newRequestQueue(this);
        // Preferences file "Login" with mode 0 (private); both values come back null when absent.
        SharedPreferences setting = getSharedPreferences("Login", 0);
        cookies = setting.getString("Cookies", null);
        token = setting.getString("token", null);
        homeworks = new ArrayList<>();
        // Loaded once here and reused every time unread messages are reported.
        bellAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_bell_swing);
    }

    /**
     * 加载作业列表
     */
    private void loadHomeworks(boolean islapOver) {
        // The flag is copied into a final local so the anonymous callbacks below can read it.
        final boolean islap = islapOver;
        // The token goes into the query string and the cookie goes into the header from
        // getHeaders. The log line leaves the token out.
        final String url = ServerConfig.baseUrl + "member/classes/home?token=" + token;
        Log.i("url", ServerConfig.baseUrl + "member/classes/home");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "code" throws JSONException and goes to the catch block
                            // below.
                            int resultCode = response.getInt("code");
                            // Code 0 is success and 40011 asks the user to log in again. Any other
                            // code only closes a pulled header and keeps the loading views up.
                            if (resultCode == 0) {
                                // data must contain homeworks, vip and not_read_messages; a
                                // missing key throws and skips all later updates.
                                JSONObject qData = response.getJSONObject("data");
                                JSONArray jsaHomeworks = qData.getJSONArray("homeworks");
                                JSONObject vipObject = qData.getJSONObject("vip");
                                isVip = vipObject.getBoolean("is_vip");
                                final String datetime = vipObject.getString("datetime");
                                final String days = vipObject.getString("days");
                                // "days" arrives as a string and is parsed to an int; the original
                                // string is still what gets passed on to other screens.
                                vipDays = Integer.parseInt(days);
                                // Click handlers for the VIP and history buttons are only attached
                                // here, so those buttons do nothing until a load succeeds. Each
                                // success replaces the handlers so they carry the latest datetime
                                // and days.
                                vipLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(HomeworkListActivity.this, UserVipActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("is_vip", isVip);
                                        bundle.putString("datetime", datetime);
                                        bundle.putString("days", days);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                                homeworkHistoryLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("is_vip", isVip);
                                        bundle.putString("datetime", datetime);
                                        bundle.putString("days", days);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                                // The check-more button opens the same history screen with the
                                // same extras as the history layout.
                                checkMoreButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(HomeworkListActivity.this, HomeworkHistoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("is_vip", isVip);
                                        bundle.putString("datetime", datetime);
                                        bundle.putString("days", days);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });

                                // An empty array reveals the blank placeholder; a non-empty array
                                // leaves its visibility unchanged.
                                if (jsaHomeworks.length() < 1) {
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                                int not_read_messages = qData.getInt("not_read_messages");

                                // Any positive unread count starts the bell swing; zero leaves the
                                // icon still.
                                if (not_read_messages > 0) {
                                    newsIcon.startAnimation(bellAnimation);
                                }

                                // Empties the shared list in place rather than replacing it, so
                                // the adapter's reference stays valid.
                                homeworks.removeAll(homeworks);
                                // At most three homeworks are kept. For example, 5 server items
                                // give rows 0 to 2, and 2 items give both. The two loops fill the
                                // same fields.
                                if (jsaHomeworks.length() < 3) {
                                    for (int i = 0; i < jsaHomeworks.length(); i++) {
                                        JSONObject jso = jsaHomeworks.getJSONObject(i);
                                        HomeWork homeWork = new HomeWork();
                                        // optString and optInt return "" and 0 for missing keys,
                                        // so a partial item still becomes a row instead of failing
                                        // the whole load.
                                        homeWork.name = jso.optString("name");
                                        homeWork.teacherName = jso.optString("teacher_name");
                                        homeWork.startTime = jso.optString("starttime");
                                        homeWork.endTime = jso.optString("endtime");
                                        homeWork.subject = jso.optString("subject");
                                        homeWork.homeworkId = jso.optString("homework_id");
                                        homeWork.subjectId = jso.optInt("subject_id");
                                        homeWork.id = jso.optString("id");
                                        homeWork.avatar = jso.optString("avatar");
                                        homeWork.type = jso.optInt("type");    //判断是做 练习。还是 作业
                                        homeWork.completed = jso.optInt("completed");
                                        homeworks.add(homeWork);
                                    }
                                } else {
                                    for (int i = 0; i < 3; i++) {
                                        JSONObject jso = jsaHomeworks.getJSONObject(i);
                                        HomeWork homeWork = new HomeWork();
                                        homeWork.name = jso.optString("name");
                                        homeWork.teacherName = jso.optString("teacher_name");
                                        homeWork.startTime = jso.optString("starttime");
                                        homeWork.endTime = jso.optString("endtime");
                                        homeWork.subject = jso.optString("subject");
                                        homeWork.subjectId = jso.optInt("subject_id");
                                        homeWork.homeworkId = jso.optString("homework_id");
                                        homeWork.id = jso.optString("id");
                                        homeWork.avatar = jso.optString("avatar");
                                        homeWork.type = jso.optInt("type");    //判断是做 练习。还是 作业
                                        homeWork.completed = jso.optInt("completed");
                                        homeworks.add(homeWork);
                                    }
                                }
                                // Must come after the list is refilled so the ListView reads the
                                // new count and items.
                                adapter.notifyDataSetChanged();
                                if (islap) {    //刷新完毕后取消下拉
                                    // The header is closed one second later, so the refresh
                                    // indicator stays visible briefly even after a fast response.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            pullToRefreshView.onHeaderRefreshComplete();
                                        }
                                    }, 1000);
                                }
                                // The loading layout and the base-class loading dialog are both
                                // hidden here, matching the showLoading call from onCreate.
                                loadingLayout.setVisibility(View.GONE);
                                dismissLoading();
                            } else if (resultCode == ErrorCode.LOGIN_OTHER_DEVICE) {
                                // ErrorCode.LOGIN_OTHER_DEVICE is the 40011 case mentioned above;
                                // the relogin window appears and the list is left as it was.
                                ReloginHelper.showReloginWindow(HomeworkListActivity.this);
                                if (islap) pullToRefreshView.onHeaderRefreshComplete();
                                loadingLayout.setVisibility(View.GONE);
                                dismissLoading();
                            } else if (islap) {
                                // For other codes only the pull header is closed; the list and the
                                // loading views are left as they are.
                                pullToRefreshView.onHeaderRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // On a parse failure only the header is closed; fields set before the
                            // bad key keep their new values.
                            e.printStackTrace();
                            if (islap) pullToRefreshView.onHeaderRefreshComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures show a toast and clear every loading state this
                        // request may have opened.
                        Toast.makeText(HomeworkListActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                        if (islap) pullToRefreshView.onHeaderRefreshComplete();
                        loadingLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built for each request, holding only the Cookie header taken from
                // the Login preferences.
                Map<String, String> map = new HashMap<>();
                map.put("Cookie", cookies);
                return map;
            }
        };
        requestQueue.add(jsonObjectRequest);    //添加到消息队列
    }


    /**
     * 作业列表item适配器
     */
    private class HomeworkAdapter extends BaseAdapter {
        /**
         * Holds the activity reference and the same list that the activity refills.
         */
        private Context context;
        private List<HomeWork> items;

        public HomeworkAdapter(Context context, List<HomeWork> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the list has no other stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating with a null parent means the row's root layout params from XML are not
                // applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_homework, null);
                viewHolder.subjectIcon = (TextView) convertView.findViewById(R.id.icon_subject);
                viewHolder.subjectIcon.setTypeface(iconTypeface);

                viewHolder.doExerciseIcon = (TextView) convertView.findViewById(R.id.icon_doexercise);
                viewHolder.doExerciseIcon.setTypeface(iconTypeface);

                viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.teacherText = (TextView) convertView.findViewById(R.id.tv_teachername);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.layout_item);
                viewHolder.statusView = (TriangleCircularTextView) convertView.findViewById(R.id.tctv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each call rebinds every field below, because a recycled row still shows the previous
            // item's text and status.
            HomeWork data = (HomeWork) getItem(position);
            Log.e("TAG", "data" + data.toString());
            // subjectId 1 to 7 each pick a background drawable, an icon glyph and one colour for
            // both icons.
            switch (data.subjectId) {
                case 1:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_chinese);
                    viewHolder.subjectIcon.setText(R.string.icon_chinese);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(255, 67, 81));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(255, 67, 81));
                    break;
                case 2:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_math);
                    viewHolder.subjectIcon.setText(R.string.icon_math);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(253, 186, 45));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(253, 186, 45));
                    break;
                case 3:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_english);
                    viewHolder.subjectIcon.setText(R.string.icon_english);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(115, 212, 41));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(115, 212, 41));
                    break;
                case 4:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_physics);
                    viewHolder.subjectIcon.setText(R.string.icon_physics);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(56, 163, 226));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(56, 163, 226));
                    break;
                case 5:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_chemistry);
                    viewHolder.subjectIcon.setText(R.string.icon_chemistry);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(110, 69, 250));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(110, 69, 250));
                    break;
                case 6:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_biology);
                    viewHolder.subjectIcon.setText(R.string.icon_biology);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(254, 128, 62));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(254, 128, 62));
                    break;
                case 7:
                    viewHolder.itemLayout.setBackgroundResource(R.drawable.bg_homework_highmath);
                    viewHolder.subjectIcon.setText(R.string.icon_highmath);
                    viewHolder.subjectIcon.setTextColor(Color.rgb(131, 77, 198));
                    viewHolder.doExerciseIcon.setTextColor(Color.rgb(131, 77, 198));
                    break;
            }
            viewHolder.nameText.setText(data.name);
            // Builds "来自<subject>老师  <teacherName>"; an empty subject from optString simply leaves
            // that part blank.
            viewHolder.teacherText.setText("来自" + data.subject + "老师  " + data.teacherName);
            // Shows the raw start and end strings joined by "~"; no date parsing is done.
            viewHolder.timeText.setText(data.startTime + "~" + data.endTime);
            //显示提交状态
            int status = data.completed;
            // completed == 1 shows the blue submitted badge and the magnifier icon; any other
            // value, including a missing key (0), shows the grey unsubmitted badge and the pencil.
            if (status == 1) {
                viewHolder.statusView.setBgColor(Color.parseColor("#58B6E2"));
                viewHolder.statusView.setText("已提交");
                viewHolder.doExerciseIcon.setText(R.string.icon_fangdajing);
            } else {
                viewHolder.statusView.setBgColor(Color.parseColor("#8d8d8d"));
                viewHolder.statusView.setText(("未提交"));
                viewHolder.doExerciseIcon.setText(R.string.icon_pencil);
            }
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout itemLayout;      //item布局
            TextView subjectIcon;
            TextView doExerciseIcon;
            TextView nameText;
            TextView teacherText;
            TextView timeText;
            TriangleCircularTextView statusView;
        }
    }

    /**
     * 显示会员提示窗口
     */
    private void showVipDialog(final String id, boolean isClicked) {
        // A new dialog is built on every call and stored in vipDialog, replacing the reference to
        // any earlier one.
        vipDialog = new AlertDialog.Builder(this, R.style.dialog_center).create();
        Window dialogWindow = vipDialog.getWindow();
        vipDialog.show();
        // The custom layout is set after show() so it replaces the content the dialog installs
        // when it first appears; the button lookups below depend on it.
        dialogWindow.setContentView(R.layout.alertdialob_vip_remind);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        TextView tvDetail = (TextView) dialogWindow.findViewById(R.id.tv_detail);
        Button doHomeworkButton = (Button) dialogWindow.findViewById(R.id.btn_dohomewprk);

        Button rechargeButton = (Button) dialogWindow.findViewById(R.id.btn_recharge);
        // isClicked is true only on the 1-to-7-day reminder path, where vipDays is positive.
        if (isClicked) {

            // The branches differ only in wording for paying members and trial users; both
            // homework buttons open DoHomeworkActivity with just the id and close the dialog.
            if (isVip) {    //是vip会员
                tvDetail.setText("您的vip会员还有" + vipDays + "天到期，请及时充值");
                doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        vipDialog.dismiss();
                    }
                });
            } else {
                tvDetail.setText("你还不是vip会员哦，体验会员为期一个月，你还有" + vipDays + "天体验时间");
                doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeworkListActivity.this, DoHomeworkActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        vipDialog.dismiss();
                    }
                });
            }
        } else {
            // This branch covers vipDays of 0 or less. The homework button is greyed out and only
            // shows a toast, so the only way forward is the recharge button.
            tvDetail.setText("你不是vip会员哦，快去充值vip吧");
            doHomeworkButton.setBackgroundResource(R.drawable.bg_roundrect_solid_grey);
            doHomeworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(HomeworkListActivity.this, "您不是vip，暂不能做题", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The recharge button opens the recharge screen in every branch and leaves the dialog open
        // behind it.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeworkListActivity.this, VipRechargeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    /**
     * 下拉刷新监听
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // true makes each callback close the pulled header after the reload.
        loadHomeworks(true);
    }

    @Override
    public void onResume() {
        // Page timing starts here and ends in onPause under the same name, so the two strings must
        // match.
        MobclickAgent.onPageStart("HomeworkListScreen");//页面名称
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkListScreen");
        super.onPause();
    }

}
