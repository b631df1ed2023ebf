/*
 * Shows the ranking for one homework. On creation it reads the saved login cookie and token, then
 * requests the rank JSON for the homework id passed as the intent extra "hid". parseRank fills a
 * header from the first entry (nick, rate and a round avatar) and a list from the remaining
 * entries. It shows blank layouts when there is little or no data, and opens a relogin window when
 * the server reports a login from another device. Page analytics start in onResume and end in
 * onPause.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.UpdatePackage;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.RankAdapter3;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.callback.ErrorCode;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkRankActivity extends OldBaseActivity{
    private RequestQueue requestQueue=null;
    private String token;
    private String cookie;
    /**
     * Holds the same list object that initData hands to the adapter, so parseRank only has to add
     * to it and then notify the adapter for the list to update.
     */
    private List<UpdatePackage> rankItems;
    private ListView rankList;
    private RankAdapter3 adapter;
    /**
     * Read from the launching intent's extras under "hid". The intent must carry extras, or
     * initData fails before any view is set up.
     */
    private String homeworkId;
    private TextView iconBack;
    private Typeface iconTypeface;
    private RelativeLayout backLayout,blankLayout,otherBlankLayout;

    private TextView nameView,rateView;
    private ImageView avatarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_rank);
        // initData must run first: it creates the adapter that initViews attaches to the
        // list, and it reads homeworkId, which loadRank uses.
        initData();
        initViews();
        loadRank(homeworkId);
    }

    private void initViews(){
        iconTypeface= IconFontLoader.getIconTypeface();
        iconBack=(TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconTypeface);
        nameView=(TextView) findViewById(R.id.tv_name);
        rateView=(TextView) findViewById(R.id.tv_right_rate);
        rankList=(ListView)findViewById(R.id.listView_rank);
        avatarView=(ImageView)findViewById(R.id.image_avatar);
        blankLayout=(RelativeLayout) findViewById(R.id.layout_blank);
        otherBlankLayout=(RelativeLayout) findViewById(R.id.layout_other_blank);
        backLayout=(RelativeLayout)findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rankList.setAdapter(adapter);

    }

    private void initData(){
        requestQueue= Volley.newRequestQueue(this);
        // Cookie and token come from the private "Login" preferences and are null if never stored;
        // the token goes into the query string and the cookie into the request header.
        SharedPreferences preferences=getSharedPreferences("Login",MODE_PRIVATE);
        cookie=preferences.getString("Cookies",null);
        token=preferences.getString("token",null);
        rankItems=new ArrayList<UpdatePackage>();
        // The adapter wraps rankItems by reference rather than receiving a snapshot.
        adapter=new RankAdapter3(this,rankItems);
        homeworkId=getIntent().getExtras().getString("hid");
    }

    private void loadRank(String hid){
        // For a homeworkId of "42", the request path ends in "member/homework/rank/42" followed by
        // the token query parameter.
        String url= ServerConfig.baseUrl+"member/homework/rank/"+homeworkId+"?token="+token;
        Log.i("==url==>",ServerConfig.baseUrl+"member/homework/rank/"+homeworkId);
        // Volley delivers both listeners on the main thread, which is why parseRank and the toast
        // can touch views directly.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseRank(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only shows a short toast; nothing is retried and the screen
                // stays empty.
                Toast.makeText(HomeworkRankActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Cookie",cookie);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    public void  parseRank(JSONObject response){
        try {
            // A missing "code" throws JSONException, which the catch below only prints, so nothing
            // is shown.
            int code=response.getInt("code");
            if(code==0){
               JSONArray datas=response.optJSONArray("data");
               // A missing or non-array "data" field, or an empty array, shows the blank layout.
               if(datas==null||datas.length()==0){
                   blankLayout.setVisibility(View.VISIBLE);
               }else {
                   // Index 0 always goes to the header and indexes 1 onward go to the list. With 3
                   // entries, entry 0 fills the header and entries 1 and 2 become list rows. With
                   // exactly one entry, the header is filled and the "other" blank layout replaces
                   // the empty list.
                   if(datas.length()==1){
                       nameView.setText(datas.getJSONObject(0).getString("nick"));
                       rateView.setText(datas.getJSONObject(0).getString("correct_rate")+"%");
                       String headUrl=datas.getJSONObject(0).getString("avatar");
                       Picasso.with(HomeworkRankActivity.this).load(headUrl).transform(new CircleTransform()).into(avatarView);
                       otherBlankLayout.setVisibility(View.VISIBLE);
                   }else {
                       nameView.setText(datas.getJSONObject(0).getString("nick"));
                       rateView.setText(datas.getJSONObject(0).getString("correct_rate")+"%");
                       String headUrl=datas.getJSONObject(0).getString("avatar");
                       Picasso.with(HomeworkRankActivity.this).load(headUrl).transform(new CircleTransform()).into(avatarView);
                       for(int i=1;i<datas.length();i++){
                           JSONObject rankItem=datas.getJSONObject(i);
                           UpdatePackage rank=new UpdatePackage();
                           rank.name=rankItem.getString("avatar");//用name存头像地址
                           rank.md5=rankItem.getString("nick");//用MD5存昵称
                           rank.version=rankItem.getString("correct_rate");//用version存正确率
                           rankItems.add(rank);
                       }
                       // Called once, after every row has been added, so the list redraws a single
                       // time.
                       adapter.notifyDataSetChanged();
                   }
               }

            }else if(code==ErrorCode.LOGIN_OTHER_DEVICE){
                ReloginHelper.showReloginWindow(HomeworkRankActivity.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair up
        // as one visit.
        MobclickAgent.onPageStart("HomeworkRankScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd( "HomeworkRankScreen");
        super.onPause();
    }
}
