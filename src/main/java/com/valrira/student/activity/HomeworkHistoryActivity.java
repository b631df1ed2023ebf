/*
 * Shows the user's homework history page by page, grouped by date. onCreate loads the saved cookie
 * and token, builds the views, shows a loading indicator and requests page 1. Each response is
 * parsed into date groups, and every group gets its own per-day adapter. The outer adapter draws
 * one row per date, and each row holds a nested list backed by that group's adapter. Pulling the
 * footer requests the next page and appends its groups, while a non-footer load replaces them. The
 * activity and the outer adapter share one list object, so changes show up after
 * notifyDataSetChanged.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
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
import com.valrira.student.adapter.HomeworkOneDayAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkHistoryActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnPullHalfListener,PullToRefreshView.OnPullListener {

    private TextView iconBack,tvTitle;
    private PullToRefreshView pullToRefreshView;
    /**
     * Created in initData and used for every page request.
     */
    private RequestQueue requestQueue = null;
    private ListView homeworkListView;
    private HomeworkDateAdapter adapter;
    /**
     * The same list instance is handed to HomeworkDateAdapter, so it must be changed in place and
     * never reassigned.
     */
    private List<HomeworkDateGroup> dateGroups;
    private FrameLayout blankLayout,loadingLayout;
    private Typeface iconTypeface;
    /**
     * The VIP values are overwritten by each response that carries a "vip" object, and they are
     * passed into every per-day adapter built after that.
     */
    private boolean isVip;
    private String vipDatetime,vipDays,cookies,authToken;
    /**
     * The last page requested. It starts at 1 and is raised by onFooterRefresh before each
     * follow-up load.
     */
    private int vipDaysNum,page = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkhistory);
        // initData must run first, because initViews hands dateGroups to the adapter; in the
        // opposite order the adapter would hold null and getCount would throw.
        initData();
        initViews();
        showLoading("努力加载中…");
        loadHomework(page,false);
    }


    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();


        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("作业记录");
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        pullToRefreshView= (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnPullHalfListener(this);
        pullToRefreshView.setOnPullListener(this);
        // Only footer loading is used here; the header pull is turned off, so the list is never
        // refreshed from the top.
        pullToRefreshView.setEnablePullTorefresh(false);
        homeworkListView = (ListView) findViewById(R.id.Listview_homeworkbytime);
        adapter = new HomeworkDateAdapter(dateGroups);
        homeworkListView.setAdapter(adapter);
    }


    private void initData() {
        requestQueue= Volley.newRequestQueue(HomeworkHistoryActivity.this);
        SharedPreferences loginPre =getSharedPreferences("Login", 0);
        // Both values are null when nothing was saved under these keys.
        cookies = loginPre.getString("Cookies", null);
        authToken = loginPre.getString("token", null);
        dateGroups = new ArrayList<>();
    }

    /**
     * Sends a GET for one page; Volley delivers the listeners on the main thread. For example,
     * page 2 produces "member/homework?page=2&token=<token>&from=app". isFooter selects whether
     * results are appended or replace the list.
     */
    private void loadHomework(int page , final boolean isFooter){

        String url = ServerConfig.baseUrl+"member/homework?page="+page+"&token="+authToken+"&from=app";
        // the token is left out of the log
        Log.i("page",ServerConfig.baseUrl+"member/homework?page="+page);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)  {
                Log.i("response", response.toString());
                try {
                    // Only code 0 is processed; any other code skips all the handling below.
                    if (response.getInt("code") == 0) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        JSONObject jvip = jsonObject.optJSONObject("vip");
                        if (jvip!=null){
                            isVip = jvip.optBoolean("is_vip");
                            vipDatetime = jvip.optString("datetime");
                            vipDays = jvip.optString("days");
                            // days arrives as a string and is parsed to an int; for example "30"
                            // becomes 30. If no vip object is present, the values from the
                            // previous response are kept.
                            vipDaysNum = Integer.parseInt(vipDays);
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("homeworks");
                        // A missing homeworks array means there is nothing to show. During a
                        // footer load, a toast and the end of the footer spinner are posted after
                        // 1000 ms. On a first load, the blank view is shown instead.
                        if(jsonArray == null){
                            if(isFooter){
                                new android.os.Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Toast.makeText(HomeworkHistoryActivity.this,"没有更多作业了",Toast.LENGTH_SHORT).show();
                                        pullToRefreshView.onFooterRefreshComplete();
                                    }
                                }, 1000);
                            }else{
                                blankLayout.setVisibility(View.VISIBLE);
                            }

                        }else{
                            if(!isFooter){
                                // Removing the list from itself empties it in place, so a
                                // non-footer load replaces the old groups while the adapter keeps
                                // the same list.
                                dateGroups.removeAll(dateGroups);
                            }
                            // Each array entry becomes one date group. getString and getInt throw
                            // when a key is missing, which sends control to the catch below.
                            for(int i = 0 ;i<jsonArray.length();i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String data = jsonObject1.getString("date");
                                Log.i("data",data);
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("homeworks");
                                HomeworkDateGroup dateGroup = new HomeworkDateGroup();
                                dateGroup.date = data;
                                dateGroup.items = new ArrayList<>();
                                for(int j= 0 ;j<jsonArray1.length();j++){
                                    JSONObject  jsonObject2 = jsonArray1.getJSONObject(j);
                                    HomeWork homeWork = new HomeWork();
                                    homeWork.id = jsonObject2.getString("id");
                                    homeWork.avatar = jsonObject2.getString("avatar");
                                    homeWork.endTime = jsonObject2.getString("endtime");
                                    homeWork.homeworkId = jsonObject2.getString("homework_id");
                                    homeWork.teacherName = jsonObject2.getString("teacher_name");
                                    homeWork.name = jsonObject2.getString("name");
                                    homeWork.completed = jsonObject2.getInt("completed");
                                    homeWork.expire = jsonObject2.getInt("expire");
                                    homeWork.type = jsonObject2.getInt("type");
                                    dateGroup.items.add(homeWork);
                                }
                                // Each group gets its own adapter, built with the VIP state read
                                // from this response.
                                dateGroup.adapter = new HomeworkOneDayAdapter(dateGroup.items,HomeworkHistoryActivity.this,isVip,vipDaysNum);
                                dateGroups.add(dateGroup);
                            }
                            Log.i("size",""+dateGroups.size());
                            adapter.notifyDataSetChanged();
                        }
                        // For a footer load, the spinner is ended 1000 ms later rather than right
                        // away.
                        if(isFooter){
                            new android.os.Handler().postDelayed(new Runnable() {
                                public void run() {
                                    pullToRefreshView.onFooterRefreshComplete();
                                }
                            }, 1000);
                        }
                        // Hides both the inline loading frame and the indicator opened by
                        // showLoading.
                        loadingLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure, loading is hidden and a toast asks the user to
                // retry.
                loadingLayout.setVisibility(View.GONE);
                dismissLoading();
                Toast.makeText(HomeworkHistoryActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls this when it sends the request, so the cookies field is read at that
            // time, not when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers =new HashMap<>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(request);

    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, after the initial load page is 1, so the first footer pull requests page 2
        // and the next one page 3.
        page+=1;
        loadHomework(page,true);
    }

    /**
     * Renders each date group as a timeline row holding a nested homework list.
     */
    private class HomeworkDateAdapter extends BaseAdapter {

        private List<HomeworkDateGroup> dateGroups ;
        public HomeworkDateAdapter(List<HomeworkDateGroup> dateGroups) {
            this.dateGroups = dateGroups;

        }

        @Override
        public int getCount() {
            return dateGroups.size();
        }

        @Override
        public Object getItem(int i) {
            return dateGroups.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            DateViewHolder viewHolder;
            // Views are inflated only when there is no recycled row; otherwise the holder stored
            // in the tag is reused.
            if (convertView == null) {
                viewHolder = new DateViewHolder();
                convertView = LayoutInflater.from(HomeworkHistoryActivity.this).inflate(R.layout.item_list_homeworkdate, null);

                viewHolder.clockIcon = (TextView) convertView.findViewById(R.id.icon_clock);
                // The icon font is applied only at inflation, since a recycled row already has it.
                viewHolder.clockIcon.setTypeface(iconTypeface);
                viewHolder.topLine = convertView.findViewById(R.id.view_top);
                viewHolder.midLine = convertView.findViewById(R.id.view_mid);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.homeworkList = (MyListView) convertView.findViewById(R.id.ListView_homework);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DateViewHolder) convertView.getTag();
            }

            HomeworkDateGroup dateGroup = dateGroups.get(i);


            // With a single group, both timeline lines and the clock are hidden. Otherwise the
            // first row hides its top line and the last row hides its middle line. For example,
            // with 3 groups: row 0 shows only the middle line, row 1 shows both, and row 2 shows
            // only the top line.
            if (dateGroups.size()==1){
                viewHolder.topLine.setVisibility(View.INVISIBLE);
                viewHolder.midLine.setVisibility(View.INVISIBLE);
                viewHolder.clockIcon.setVisibility(View.INVISIBLE);
            }else{
                if (i==0){
                    viewHolder.topLine.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                }
                if (i==dateGroups.size()-1){
                    viewHolder.midLine.setVisibility(View.INVISIBLE);
                }else {
                    viewHolder.midLine.setVisibility(View.VISIBLE);
                }
            }
            viewHolder.timeText.setText(dateGroup.date);
            // The nested list takes the group's adapter built during parsing, so no homework
            // parsing happens while drawing.
            viewHolder.homeworkList.setAdapter(dateGroup.adapter);
            return convertView;
        }

        private class DateViewHolder{
            TextView clockIcon;
            View topLine,midLine;
            TextView timeText;
            MyListView homeworkList;
        }
    }

    /**
     * Holds one date, its homework items and the per-day adapter built from those items.
     */
    private class HomeworkDateGroup{
        String date;
        List<HomeWork> items;
        HomeworkOneDayAdapter adapter;
    }

    /**
     * Required by OnPullHalfListener; nothing happens here.
     */
    @Override
    public void onPullHalf() {

    }

    /**
     * Required by OnPullListener; nothing happens here.
     */
    @Override
    public void onPull() {

    }
    @Override
    public void onResume() {
        // Umeng page timing starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("HomeworkHistoryScreen");
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("HomeworkHistoryScreen");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the login values on return, so later page requests use the current cookie and
        // token.
        SharedPreferences loginPre =getSharedPreferences("Login", 0);
        cookies = loginPre.getString("Cookies", null);
        authToken = loginPre.getString("token", null);
    }
}
