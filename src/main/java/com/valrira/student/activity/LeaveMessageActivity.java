/*
 * Lets the student pick a teacher and send them a message. loadTeachers fetches the class's
 * teachers with Volley, stores them as maps in teachers, and defaults the selection to the first
 * one unless intent extras name another. initPopup builds a dropdown over the same list, and
 * choosing a row updates selectedTeacherId and the shown name. sendMessage posts the selected id
 * and the typed text through Retrofit, and finishes the screen on success.
 */
package com.valrira.student.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.StatisticsTimeAdapter;
import com.valrira.student.adapter.StatisticsTimeAdapter.StatisticsTimeItemListener;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LeaveMessageActivity extends OldBaseActivity {

    private List<Map<String, String>> records = new ArrayList<>();
    private TextView  iconBack, chooseTeacherIcon, sendButton, titleView;
    private EditText contentEdit;
    private Typeface iconTypeface;

    private View popupView;
    private PopupWindow popupWindow;
    private StatisticsTimeAdapter teacherAdapter;
    private RecyclerView popupRecyclerView;

    private String token;

    /**
     * Stays empty until the teacher list arrives; sendMessage posts whatever value is current at
     * tap time.
     */
    private String selectedTeacherId = "";

    private TextView teacherNameView;
    /**
     * Each map holds the teacher's id under "id" and the teacher's username under "time". The list
     * is replaced on each parse and shared by reference with the popup adapter.
     */
    protected ArrayList<Map<String, String>> teachers;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavemessage);
        initViews();
    }

    private void initViews() {
        iconTypeface = IconFontLoader.getIconTypeface();
        iconBack = findView(R.id.icon_back);
        teacherNameView = findView(R.id.textView_leavemessage_teacherName);
        chooseTeacherIcon = findView(R.id.textView_leavemessage_chooseTeacherIcon);
        sendButton = findView(R.id.textView_leavemessage_send);
        contentEdit = findView(R.id.editText_leavemessage_content);
        titleView = findView(R.id.tv_title);
        titleView.setText("给老师留言");
        iconBack.setTypeface(iconTypeface);
        chooseTeacherIcon.setTypeface(iconTypeface);
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        teacherNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown only toggles when there is more than one teacher. With zero or one
                // teacher, or before the list loads, a tap does nothing; popupWindow exists only
                // after initPopup has run.
                if (teachers != null && teachers.size() > 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else if (!popupWindow.isShowing()) {
                        // The popup is anchored below the name view and shifted 15 pixels to the
                        // left.
                        popupWindow.showAsDropDown(teacherNameView, -15, 0);
                    }
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        loadTeachers();
    }

    protected void sendMessage() {
        RetrofitClient.getAPIService().postSendMessageToTeacher("1", selectedTeacherId, contentEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        // On success the text is cleared and the screen closes. onError is empty,
                        // so a failed send leaves the typed text in place.
                        Toast.makeText(LeaveMessageActivity.this, "留言成功", Toast.LENGTH_SHORT).show();
                        contentEdit.setText("");
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    private void loadTeachers() {
        token = getSharedPreferences("Login",MODE_PRIVATE).getString("token",null);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // The token read from the "Login" preferences is passed as a query parameter.
        final String url = ServerConfig.baseUrl + "member/classes/teachers?token=" + token;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        parseTeachers(response);
                    }

                    public void parseTeachers(String response) {
                        Log.i("--------->", response);
                        // A fresh list is created on every response, so earlier entries never
                        // carry over.
                        teachers = new ArrayList<Map<String, String>>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when "code" is absent, so only an
                            // explicit "0" goes on to read teachers.
                            String code = jsonObject.optString("code");
                            if ("0".equals(code)) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                if (dataArray != null) {
                                    //根据老师数量来决定是否显示选择老师的箭头
                                    if (dataArray.length()==1){
                                        chooseTeacherIcon.setVisibility(View.GONE);
                                    }else{
                                        chooseTeacherIcon.setVisibility(View.VISIBLE);
                                    }
                                    // Each pass adds one teacher, resets the shown name and
                                    // selection to the first teacher, and rebuilds the popup over
                                    // the list. After the loop, teacher 0 is selected and the
                                    // popup covers every teacher.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject dataObj = dataArray.optJSONObject(i);
                                        Map<String, String> teacherMap = new HashMap<String, String>();
                                        teacherMap.put("id", dataObj.optString("id"));
                                        teacherMap.put("time", dataObj.optString("username"));
                                        teachers.add(teacherMap);
                                        //显示第一个老师的名字
                                        teacherNameView.setText(teachers.get(0).get("time"));
                                        selectedTeacherId = teachers.get(0).get("id");
                                        initPopup();
                                    }
                                    //根据传递的参数决定显示第几个老师的名字
                                    Bundle bundle=getIntent().getExtras();
                                    // Any extras bundle overrides the default choice, so a
                                    // launcher that sends extras must supply both "name" and "id".
                                    if(bundle!=null){
                                        String name=bundle.getString("name");
                                        String id=bundle.getString("id");
                                        teacherNameView.setText(name);
                                        selectedTeacherId=id;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        //设置超时时间为60s,重试1次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    protected void initPopup() {
        //初始化popupwindow
        popupView = LayoutInflater.from(this).inflate(R.layout.popupwindow_teacher, null);
        popupRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView_popwindown_chooseTime);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a transparent background lets the focusable popup close on outside touches and
        // on back press.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        popupRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        popupRecyclerView.setLayoutManager(layoutManager);
        popupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter takes the teachers list itself, so row positions line up with indexes into
        // teachers.
        teacherAdapter = new StatisticsTimeAdapter(this, teachers, popupRecyclerView);
        popupRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemClickListener(new StatisticsTimeItemListener() {

            @Override
            public boolean onItemLongClick(View view, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, int position) {
                // The clicked position indexes teachers directly to pick the id and name, and
                // setSelectedPosition updates the adapter's record of which row is chosen.
                selectedTeacherId = teachers.get(position).get("id");
                teacherAdapter.setSelectedPosition(position);
                teacherNameView.setText(teachers.get(position).get("time"));
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        // Pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("LeaveMessageScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("LeaveMessageScreen");
        super.onPause();
    }

}
