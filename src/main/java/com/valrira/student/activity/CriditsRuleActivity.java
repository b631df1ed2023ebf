/*
 * Shows the list of ways to earn points: on create it reads the login cookies and token, requests
 * the rules from the server with the token in the URL and the cookies as a header, and appends
 * each parsed rule to the list the adapter displays. ruleItems is shared between the response
 * callback and CreditsRuleAdapter, so it must be created and attached before loadRules runs;
 * initViews ensures this by calling loadRules last. onResume and onPause open and close an
 * analytics page record under one fixed name.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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
import com.valrira.student.adapter.CreditsRuleAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ServerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriditsRuleActivity extends OldBaseActivity {

    private Typeface typeface;
    private TextView iconBack;
    private TextView tvTitle;
    /**
     * Created per activity in loadSession, not taken from the app-wide queue.
     */
    private RequestQueue requestQueue = null;
    private String cookies;
    private String token;

    private ListView criditsListView;
    private CreditsRuleAdapter ruleAdapter;
    /**
     * The same list instance is handed to the adapter; parseRules adds to it in place and then
     * notifies.
     */
    private List<RuleItem> ruleItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_rule);
        // The request queue, cookies and token must be loaded before initViews, which
        // starts the rules request.
        loadSession();
        initViews();
    }

    private void initViews() {
        typeface = IconFontLoader.getIconTypeface();
        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(typeface);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("积分规则");

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        criditsListView = (ListView) findViewById(R.id.listView_cridits);
        ruleItems = new ArrayList<>();
        ruleAdapter = new CreditsRuleAdapter(CriditsRuleActivity.this, ruleItems);
        criditsListView.setAdapter(ruleAdapter);

        loadRules();
    }

    private void loadSession() {
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences loginInfo = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = loginInfo.getString("Cookies", null);
        token = loginInfo.getString("token", null);
    }

    //加载规则
    private void loadRules() {
        // The token goes in the query string; when no token is stored, string concatenation puts
        // the text null there.
        String url = ServerConfig.baseUrl + "mobile/credits/guize?token=" + token;
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        parseRules((JSONObject) response);
                    }

                    public void parseRules(JSONObject jsonObject) {
                        try {
                            // Only code 0 fills the list; any other code leaves it empty and shows
                            // no message.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each array entry needs credits, name and desc; a missing one
                                // throws, which stops the loop and skips the notify call below.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    RuleItem item = new RuleItem();
                                    item.credits = obj.getInt("credits");
                                    item.name = obj.getString("name");
                                    item.desc = obj.getString("desc");
                                    ruleItems.add(item);
                                }
                                ruleAdapter.notifyDataSetChanged();//更新列表
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any network or HTTP failure shows the generic retry toast, and the list
                        // stays empty.
                        Toast.makeText(CriditsRuleActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored login cookies with the request; Volley calls this when it
                // builds the request headers.
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };

        requestQueue.add(jsonObj);
    }

    @Override
    public void onResume() {
        // The page name must match the one in onPause so the analytics library pairs the start
        // with the end.
        MobclickAgent.onPageStart("CriditsRuleScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CriditsRuleScreen");
        super.onPause();
    }

    /**
     * Holder for one rule, with its name, its description and a credits value; parseRules fills it
     * and CreditsRuleAdapter reads it.
     */
    public class RuleItem {
        public String name;
        public int credits;
        public String desc;
    }

}
