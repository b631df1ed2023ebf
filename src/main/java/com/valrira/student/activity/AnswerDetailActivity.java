/*
 * onCreate binds the views and an adapter over the answers list, reads the cookie and token saved
 * under "Login", then calls loadAnswers. loadAnswers sends one Volley GET and, on code 0, fills
 * the question header and replaces the list contents. The code for a login on another device opens
 * the relogin window instead. toHtml prepares both the question text and each answer for
 * MyMathView.
 */
package com.valrira.student.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.CommentBean;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.AnswerListAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.FormulaHtmlUtils;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.MyMathView;
import com.obvimex.libhttp.callback.ErrorCode;
import com.squareup.picasso.Picasso;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价详情：一条提问（extra "qid"）和它的全部回复
 */
public class AnswerDetailActivity extends OldBaseActivity {

    private ImageView avatarView;
    private TextView nickView, levelView, timeView, answerNumView;
    private MyMathView contentView;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place rather than
     * replaced, and notifyDataSetChanged then picks up the new items.
     */
    private List<CommentBean> answers = new ArrayList<CommentBean>();
    private AnswerListAdapter adapter;
    private String qid;
    private String token;
    private String cookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        TextView backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(IconFontLoader.getIconTypeface());
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        avatarView = (ImageView) findViewById(R.id.image_avatar);
        nickView = (TextView) findViewById(R.id.tv_nick);
        levelView = (TextView) findViewById(R.id.tv_level);
        contentView = (MyMathView) findViewById(R.id.webview_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        answerNumView = (TextView) findViewById(R.id.tv_answer_num);
        adapter = new AnswerListAdapter(this, answers);
        ((MyListView) findViewById(R.id.listview_answer)).setAdapter(adapter);

        // Both values are read before loadAnswers because the token goes into the URL and the
        // cookie into the request headers.
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        cookies = sp.getString("Cookies", null);
        token = sp.getString("token", null);
        qid = getIntent().getStringExtra("qid");
        loadAnswers();
    }

    private void loadAnswers() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Values are concatenated without encoding, so qid 12 and token abc give
        // ask/detail?question_id=12&token=abc; a null value appears as the text null.
        String url = ServerConfig.baseUrl + "ask/detail?question_id=" + qid + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // Only code 0 fills the screen; besides LOGIN_OTHER_DEVICE, any other code is
                    // ignored without a message.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // getJSONObject, getString and getInt throw when a key is missing, which
                        // jumps to the catch and leaves the remaining views unfilled; the
                        // optString fields fall back to an empty string instead.
                        JSONObject level = data.getJSONObject("level");
                        Picasso.with(AnswerDetailActivity.this).load(data.getString("avatar"))
                                .transform(new CircleTransform()).into(avatarView);
                        nickView.setText(data.getString("nick"));
                        // Level id 3 with name N is shown as 等级3:N.
                        levelView.setText("等级" + level.getString("id") + ":" + level.getString("name"));
                        contentView.setEngine(0);
                        contentView.setText(toHtml(data.optString("content")));
                        timeView.setText(data.getString("time"));
                        // The count is turned into a String because setText with an int would be
                        // treated as a resource id.
                        answerNumView.setText("" + data.getInt("count"));

                        JSONArray list = data.getJSONArray("answers");
                        // Clearing first means a repeated load replaces the answers instead of
                        // appending duplicates.
                        answers.clear();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jo = list.getJSONObject(i);
                            JSONObject startUser = jo.getJSONObject("start_user");
                            CommentBean bean = new CommentBean();
                            bean.id = jo.optString("id");
                            bean.nick = startUser.optString("nick");
                            bean.avatarUrl = startUser.optString("avatar");
                            // Each answer must have a to_user object; its nick becomes the reply
                            // target shown for that answer.
                            bean.replyNick = jo.getJSONObject("to_user").optString("nick");
                            bean.content = toHtml(jo.optString("content"));
                            bean.createTime = jo.optString("time");
                            answers.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                        ReloginHelper.showReloginWindow(AnswerDetailActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AnswerDetailActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    // 清理html并转换公式，失败时显示转义后的原文
    private String toHtml(String content) {
        try {
            return FormulaHtmlUtils.convertLatexFormulas(FormulaHtmlUtils.cleanHtml(content));
        } catch (Exception e) {
            // On failure the raw content is HTML-escaped, so its markup shows as text instead of
            // being rendered.
            return TextUtils.htmlEncode(content);
        }
    }
}
