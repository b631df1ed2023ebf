/*
 * Shows one message thread between the student and a teacher, and lets the student reply to a
 * teacher's answer. onCreate inflates the layout and runs initViews, which binds the views, wires
 * the row and blank-area taps, and queues the first fetch. loadMessages and reloadMessages fetch
 * the same endpoint with the saved token, parse the reply into the shared messages list, fill the
 * header from its first entry and pass the list to the adapter. Tapping a row whose r_type is "2"
 * opens the input panel, and sendReply posts the text and fetches the thread again on success.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.valrira.student.adapter.TeacherMessageAdapter2;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ResponseParser;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
老师回复的消息页面
 */
public class TeacherMessageActivity extends OldBaseActivity {
    private RelativeLayout layoutBack;//返回按钮
    private TextView tvBackIcon;
    private TextView tvTitle;
    private TextView tvTeacherName;
    private TextView tvContent;
    private TextView tvTime;
    private TextView tvSpeaker;//老师说/老师对你说
    private TextView tvAnswerNum;//回复数量
    private TextView tvAnswerIcon;
    private ListView lvMessages;
    /**
     * Empty list given to the adapter when it is created; loaded data reaches the adapter through
     * setItems with messages, and this list is never filled here.
     */
    private List<Map<String, String>> messageList = new ArrayList<Map<String, String>>();
    private TeacherMessageAdapter2 adapter;
    private ImageView ivAvatar;
    private Typeface iconTypeface;
    private FrameLayout flInput;
    private FrameLayout flTeacherMessage;
    private View viewBlank;
    private Button btnSend;
    private EditText etAnswer;
    /**
     * Read again from the "Login" preferences before each fetch.
     */
    private String token;
    /**
     * Value of the "point" intent extra, or 0 when it is absent; only the first fetch passes it to
     * the parser.
     */
    private int point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachermessage);
        initViews();
        // initViews has already queued the first request, but Volley delivers its response later
        // on the main thread, so point is set before the response reads it.
        readExtras();
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a missing extra and an explicit
            // 0 behave the same.
            point=bundle.getInt("point");
        }
    }

    private void initViews() {
        //加载icon字体
        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        //各控件绑定
        viewBlank = findView(R.id.view_blank);
        btnSend = findView(R.id.btn_send);
        etAnswer = findView(R.id.edit_answer);
        flInput = findView(R.id.frameLayout_input);
        flTeacherMessage = findView(R.id.frameLayout_teacherMessage);
        layoutBack = findView(R.id.relativeLayout_teachermessage_back);
        tvBackIcon = findView(R.id.textView_teachermessage_backIcon);
        tvTitle = findView(R.id.textView_teacherMessage_title);
        tvTeacherName = findView(R.id.textView_teacherMessage_title2);
        tvSpeaker = findView(R.id.textView_teacherMessage_title3);
        tvContent = findView(R.id.textView_teacherMessage_content);
        tvTime = findView(R.id.textView_teacherMessage_time);
        tvAnswerNum = findView(R.id.textView_teacherMessage_answerNum);
        tvAnswerIcon = findView(R.id.textView_teacherMessage_answerIcon);
        lvMessages = findView(R.id.listview_teacherMessage);
        ivAvatar = findView(R.id.iamgeView_teacherMessage_avatar);
        //设置icon
        tvBackIcon.setTypeface(iconTypeface);
        tvAnswerIcon.setTypeface(iconTypeface);
        //返回按钮监听
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //绑定adapter
        adapter = new TeacherMessageAdapter2(this, messageList);
        // The adapter starts empty, and each successful fetch replaces its items.
        lvMessages.setAdapter(adapter);
        lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                Log.i("------>",messages.get(position).get("r_type"));
                // Only rows whose r_type is "2" open the reply panel; taps on other rows do
                // nothing. The send listener is replaced on each such tap, so the last tapped row
                // decides which message id the reply goes to.
                if (messages.get(position).get("r_type").equals("2")) {//只有老师回复后才可以再回复老师
                    flInput.setVisibility(View.VISIBLE);
                    etAnswer.setHint("回复" + messages.get(position).get("teacher_name") + "老师:");
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty input shows a toast and sends nothing.
                            if (etAnswer.getText() == null || "".equals(etAnswer.getText().toString())) {
                                Toast.makeText(TeacherMessageActivity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
                            } else {
                                sendReply(messages.get(position).get("id"));
                            }
                        }
                    });
                }
            }
        });
        viewBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the blank area closes the panel, throws away the draft and hides the
                // keyboard. Any view attached to this window works as the token for
                // hideSoftInputFromWindow.
                flInput.setVisibility(View.GONE);
                etAnswer.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(flTeacherMessage.getWindowToken(), 0);
            }
        });
        //加载消息数据
        loadMessages();
    }

    private void sendReply(String id) {
        // Posts the row id and the text as it stands at the moment of the tap; the reply target
        // comes from the listener set in onItemClick.
        RetrofitClient.getAPIService().postClassesMessageReply(id,etAnswer.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(Call<BaseResponse> call,BaseResponse response) {
                        Toast.makeText(TeacherMessageActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        //重新加载数据
                        reloadMessages();
                        // The panel is hidden and cleared right after the reload is queued, before
                        // its response arrives.
                        flInput.setVisibility(View.GONE);
                        etAnswer.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(tvTitle.getWindowToken(), 0);
                    }

                    // On an error the panel stays open and the typed text is kept, so the student
                    // can send it again.
                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    private void loadMessages() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
        // Each call builds a new Volley request queue for this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = ServerConfig.baseUrl + "classesMessage?token=" + token;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->",response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // optString gives "" when code is missing, so only a response whose code
                    // equals "0" changes the screen.
                    if ("0".equals(jo.optString("code"))) {
                        messages= ResponseParser.parseMessageReplies(response,point);
                        // The header is built from the first parsed entry, starting with its
                        // r_count as the number of answers.
                        tvAnswerNum.setText(messages.get(0).get("r_count"));
                        // When type is "1", the header shows the student avatar and reads 你对, the
                        // teacher name, then 老师说:. When type is "2", it shows the avatar under the
                        // key teacer_avatar, leaves the first title empty and reads 老师对你说:. Any
                        // other type leaves the avatar and title lines as they were.
                        if (messages.get(0).get("type").equals("1")) {//学生自己提问的
                            // CircleTransform is applied before the image is drawn into ivAvatar.
                            Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("student_avatar")).transform(new CircleTransform()).into(ivAvatar);
                            tvTitle.setText("你对");
                            tvTeacherName.setText(messages.get(0).get("teacher_name"));
                            tvSpeaker.setText("老师说:");
                        } else if (messages.get(0).get("type").equals("2"))
                        {//老师回答的
                            Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("teacer_avatar")).transform(new CircleTransform()).into(ivAvatar);
                            tvTitle.setText("");
                            tvTeacherName.setText(messages.get(0).get("teacher_name"));
                            tvSpeaker.setText("老师对你说:");
                        }
                        tvContent.setText(messages.get(0).get("content"));
                        tvTime.setText(messages.get(0).get("create_time"));
                        // The whole parsed list, including the entry used for the header, goes to
                        // the adapter.
                        adapter.setItems(messages, true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // Volley's DefaultRetryPolicy allows a 60000 ms timeout and one retry. With a backoff
        // multiplier of 1.0, the retry gets 60000 + 60000 × 1.0 = 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Runs the same fetch and header update as loadMessages; it is called after a successful
     * reply.
     */
    private void reloadMessages() {
        SharedPreferences sp = getSharedPreferences("Login", MODE_PRIVATE);
        token = sp.getString("token", null);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        String url = ServerConfig.baseUrl + "classesMessage?token=" + token;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("--------->",response);
                try {
                    JSONObject jo = new JSONObject(response);
                    if ("0".equals(jo.optString("code"))) {
                        // 0 is passed here where loadMessages passes point.
                        messages= ResponseParser.parseMessageReplies(response,0);
                        tvAnswerNum.setText(messages.get(0).get("r_count"));
                        if (messages.get(0).get("type").equals("1")) {//学生自己提问的
                            Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("student_avatar")).transform(new CircleTransform()).into(ivAvatar);
                            tvTitle.setText("你对");
                            tvTeacherName.setText(messages.get(0).get("teacher_name"));
                            tvSpeaker.setText("老师说:");
                        } else if (messages.get(0).get("type").equals("2"))
                        {//老师回答的
                            Picasso.with(TeacherMessageActivity.this).load(messages.get(0).get("teacer_avatar")).transform(new CircleTransform()).into(ivAvatar);
                            tvTitle.setText("");
                            tvTeacherName.setText(messages.get(0).get("teacher_name"));
                            tvSpeaker.setText("老师对你说:");
                        }
                        tvContent.setText(messages.get(0).get("content"));
                        tvTime.setText(messages.get(0).get("create_time"));
                        adapter.setItems(messages, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        requestQueue.add(request);
    }
    /**
     * Replaced by each successful fetch and read by the row-tap handler; it stays null until the
     * first successful response.
     */
    protected List<Map<String, String>> messages;

    @Override
    public void onResume()
    {
        // Opens the Umeng page view; onPause closes it under the same name, so the two strings
        // must match.
        MobclickAgent.onPageStart("作业端教师消息页面");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // Closes the page view that onResume opened.
        MobclickAgent.onPageEnd("作业端教师消息页面");
        super.onPause();
    }
}
