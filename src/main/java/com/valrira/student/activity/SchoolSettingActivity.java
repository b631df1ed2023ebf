/*
 * Lists the schools for the region and grade passed in the launching intent, and saves the school
 * the user taps to their profile. onCreate reads the stored login values first, then builds the
 * title bar and the list. The list starts empty and is filled when the Volley GET response
 * arrives, after which the adapter is told to redraw. Tapping a row sends that school's id through
 * the Retrofit profile-update call, and the screen closes once that succeeds. Analytics page start
 * and end are reported in onResume and onPause.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.valrira.student.adapter.SingleTitleAdapter2;
import com.valrira.student.base.OldBaseActivity;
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

public class SchoolSettingActivity extends OldBaseActivity {
    /**
     * Backs the list adapter; the load callback appends parsed schools here and then notifies the
     * adapter, and the item-click handler reads rows back by position.
     */
    private List<NamedCount> schools;
    private ListView listView;
    private SingleTitleAdapter2 adapter;
    private TextView titleView;
    private TextView backView;
    private Typeface iconTypeface;

    /**
     * Login values read from the "Login" preferences; each is null if it was never stored.
     */
    private String cookies;
    private String csrfCodeValue;
    private String csrfCodeKey;
    private String token;
    private RequestQueue requestQueue = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradesetting);
        // Must run before initViews, which calls loadSchools and needs the request queue,
        // cookie and token set here.
        loadLoginInfo();
        initViews();
    }

    /*初始化标题栏和学校列表*/
    private void initViews() {
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择学校");
        backView = (TextView) findViewById(R.id.icon_back);
        backView.setTypeface(iconTypeface);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The launching intent must carry extras; a missing key here reads as 0 and is sent to the
        // server as-is.
        int grade = getIntent().getExtras().getInt("gradeid");
        int area = getIntent().getExtras().getInt("areaid");
        schools = new ArrayList<NamedCount>();
        // The request is only queued here and its response is delivered later on the main thread,
        // so the adapter created just below already exists when parseSchools notifies it.
        loadSchools(area, grade);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SingleTitleAdapter2(this, schools, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // NamedCount.count holds the school id taken from each row's "id" field in
                // parseSchools, not a count.
                NamedCount area = schools.get(position);
                adapter.setSelectedPosition(area.count);
                int sid = area.count;

                updateSchool(sid);
            }
        });
    }

    private void loadLoginInfo() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences pref = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = pref.getString("Cookies", null);
        csrfCodeKey = pref.getString("csrf_code_key", null);
        csrfCodeValue = pref.getString("csrf_code_value", null);
        token = pref.getString("token", null);
    }

    private void loadSchools(int aid, int grade) {
        // The token travels in the query string, e.g. baseUrl +
        // "school?region=3&grade=7&token=abc"; a null token is concatenated as the text "null".
        String url = ServerConfig.baseUrl + "school?region=" + aid + "&grade=" + grade + "&token=" + token;
        // 日志中不输出 token
        Log.i("url", ServerConfig.baseUrl + "school?region=" + aid + "&grade=" + grade);
        JsonObjectRequest schoolRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseSchools(response);
            }

            public void parseSchools(JSONObject jsonObject) {
                try {
                    // Only code 0 is handled; any other code adds no rows and shows no message,
                    // leaving the list empty.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        // Each element needs "id" and "name"; a missing one throws JSONException,
                        // which ends the loop with the earlier rows kept in the list but skips
                        // notifyDataSetChanged.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject result = (JSONObject) dataArray.get(i);
                            NamedCount namedCount = new NamedCount();
                            namedCount.count = result.getInt("id");
                            namedCount.name = result.getString("name");
                            schools.add(namedCount);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown for network or HTTP failures; the list stays as it was and nothing retries
                // automatically.
                Toast.makeText(SchoolSettingActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(schoolRequest);
    }

    private void updateSchool(int sid) {
        // The school id is sent as a string together with the field name "school".
        Call<BaseResponse> call = RetrofitClient.getAPIService().postUpdateProfile(sid + "", "school");
        call.enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(SchoolSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                // Closes only on success; on error the toast shows the server's message and the
                // list stays open so another school can be chosen.
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(SchoolSettingActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Pairs with onPageEnd in onPause under the same page name so the analytics library can
        // time the visit.
        MobclickAgent.onPageStart("学校设置页面");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("学校设置页面");
        super.onPause();
    }

}
