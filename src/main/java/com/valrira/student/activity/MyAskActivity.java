/*
 * Lists the signed-in user's own questions page by page from the "ask/my" endpoint, using Volley
 * with the cookie and token saved in the "Login" preferences. initData creates the request queue
 * and reads the credentials. initViews builds the ListView over the shared questions list, and
 * onCreate then fetches page 1. A footer pull in PullToRefreshView raises page and appends the
 * next page to the same list. Each question's text passes through replaceFaceTags, cleanHtml and
 * convertLatexFormulas before a MyMathView renders it. A tap opens AnswerDetailActivity only when
 * the question has at least one answer.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AnswerBean;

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
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyMathView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.callback.ErrorCode;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import transform.CircleTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAskActivity extends OldBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    private ListView listView;
    private AskAdapter adapter;
    private List<AnswerBean> questions;
    private RequestQueue requestQueue = null;
    /**
     * These values are read once in initData. In this file, requests use only the cookie, as a
     * header, and the token, as a query parameter.
     */
    private String cookie, csrf_code_key, csrf_code_value, token;
    /**
     * The page number is 1-based and starts at 1. It changes only in onFooterRefresh and is never
     * reset while the activity lives.
     */
    private int page = 1;
    private PullToRefreshView refreshView;
    private Typeface iconTypeface;
    private TextView backIcon, titleView;
    private FrameLayout loadingLayout;
    private FrameLayout blankLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myask);
        initData();
        initViews();
        loadQuestions(page, false);

    }


    private void initViews() {

        iconTypeface = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        backIcon = (TextView) findViewById(R.id.icon_back);
        backIcon.setTypeface(iconTypeface);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("我的评价");
        blankLayout = (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout = (FrameLayout) findViewById(R.id.layout_loading);
        LoadingView loadingView = (LoadingView) findViewById(R.id.loadingview);
        loadingView.setDuration(2000);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(dp2px(this, 15));
        loadingView.setMaxRadius(dp2px(this, 7));
        loadingView.setMinRadius(dp2px(this, 3));
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        // Pull-down refresh is turned off, so only the footer load-more gesture triggers requests.
        refreshView.setEnablePullTorefresh(false);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAskActivity.this.finish();
            }
        });

        listView = (ListView) findViewById(R.id.listview_ask);
        // The list is created here rather than in initData. It must exist before the adapter is
        // built, and loadQuestions only appends to it.
        questions = new ArrayList<AnswerBean>();
        adapter = new AskAdapter(MyAskActivity.this, questions);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count;
                String qid;
                // The position indexes questions directly, because that list backs the adapter. A
                // count of 0 shows a toast instead of opening the detail screen.
                count = questions.get(position).answerCount;
                qid = questions.get(position).id;
                if (count > 0) {
                    Intent intent = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("qid", qid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(MyAskActivity.this, "此评价暂无回复", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initData() {

        // One Volley queue is made per activity instance, and every page request goes through it.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookie = sharedPreferences.getString("Cookies", null);
        csrf_code_key = sharedPreferences.getString("csrf_code_key", null);
        csrf_code_value = sharedPreferences.getString("csrf_code_value", null);
        token = sharedPreferences.getString("token", null);
    }

    private void loadQuestions(int page, final boolean isLoadMore) {
        // For page 2 the URL is baseUrl + "ask/my?page=2&token=" followed by the stored token.
        String url = ServerConfig.baseUrl + "ask/my?page=" + page + "&token=" + token;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int code = response.getInt("code");
                    // A code of 0 means success. LOGIN_OTHER_DEVICE opens the relogin window. Any
                    // other code is ignored without a message.
                    if (code == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray jsonQuestions = data.getJSONArray("question");
                        // An empty array shows a toast on load-more and the blank layout on the
                        // first load. Execution then continues, so the "my" object is still read
                        // and the loading or footer state is still finished below.
                        if (jsonQuestions.length() < 1) {
                            if (isLoadMore) {
                                Toast.makeText(MyAskActivity.this, "无更多提问", Toast.LENGTH_SHORT).show();
                            } else {
                                blankLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The author data comes from the single "my" object and is copied into
                        // every question bean, since each question belongs to the current user.
                        JSONObject fromObject = data.getJSONObject("my");
                        JSONObject levelObject = fromObject.getJSONObject("level");
                        String nick = fromObject.getString("nick");
                        String avatar = fromObject.getString("avatar");
                        String fromLevelId = levelObject.getString("id");
                        String levelName = levelObject.getString("name");
                        for (int i = 0; i < jsonQuestions.length(); i++) {
                            JSONObject question;
                            question = jsonQuestions.getJSONObject(i);
                            AnswerBean questionBean = new AnswerBean();
                            questionBean.avatar = avatar;
                            questionBean.nick = nick;
                            questionBean.levelId = fromLevelId;
                            questionBean.levelName = levelName;
                            // The question text is processed in a fixed order: face tags become
                            // img tags first, then cleanHtml runs, then LaTeX formulas are
                            // converted.
                            questionBean.content = FormulaHtmlUtils.convertLatexFormulas(FormulaHtmlUtils.cleanHtml(replaceFaceTags(question.optString("question"))));
                            questionBean.createTime = "" + question.optString("create_time");
                            // optInt returns 0 when "count" is missing. Such a question counts as
                            // unanswered, and tapping it only shows the toast.
                            questionBean.answerCount = question.optInt("count");
                            questionBean.chapterTitle = question.optString("chapter_title");
                            questionBean.videoTitle = question.optString("video_title");
                            questionBean.id = question.optString("id");
                            // Each bean gets an empty answers list and its own AnswerListAdapter
                            // over that list. Nothing in this file fills them.
                            questionBean.answers = new ArrayList<>();
                            questionBean.answerAdapter = new AnswerListAdapter(MyAskActivity.this, questionBean.answers);
                            questions.add(questionBean);

                        }
                        // New beans are appended to questions, which backs the adapter. This call
                        // makes the ListView redraw with the longer list.
                        adapter.notifyDataSetChanged();
                        if (isLoadMore) {
                            // Volley delivers responses on the main thread, so this Handler posts
                            // to the main looper. The footer is closed 1000 ms later.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshView.onFooterRefreshComplete();
                                }
                            }, 1000);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                        ReloginHelper.showReloginWindow(MyAskActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows a toast. On the first load the spinner is hidden, and on
                // load-more the footer is completed.
                Toast.makeText(MyAskActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                if (isLoadMore) {
                    refreshView.onFooterRefreshComplete();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Cookie header is the only header added, and it carries the value read from
                // preferences.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookie);
                return headers;
            }
        };

        requestQueue.add(request);

    }

    //替换表情标签
    private String replaceFaceTags(String inputFaceStr) {
        // The pattern matches a bracketed tag that wraps a run of decimal digits.
        Pattern pattern = Pattern.compile("\\[cjkt-([0-9]+)-cjkt\\]");
        Matcher matcher = pattern.matcher(inputFaceStr);
        // The matcher scans the original string while inputFaceStr is reassigned. Each replace
        // swaps every copy of the same tag at once, so a later repeat of that tag changes nothing.
        while (matcher.find()) {
            String tag = matcher.group();
            // strip the six-character prefix and suffix of the tag
            String faceNum = tag.substring(6, tag.length() - 6);
            String formatFaceNum = "";
            // A number below 107 is zero-padded to three digits and mapped to a .gif: 5 becomes
            // f005 and 42 becomes f042. A number of 107 or more keeps its digits and maps to a
            // .png. A digit run too large for an int makes parseInt throw NumberFormatException.
            if (Integer.parseInt(faceNum) < 107) {
                if (faceNum.length() == 1) {
                    formatFaceNum = "00" + faceNum;
                } else if (faceNum.length() == 2) {
                    formatFaceNum = "0" + faceNum;
                } else {
                    formatFaceNum = faceNum;
                }
                inputFaceStr = inputFaceStr.replace(tag, "<img src=\"http://static.example/images/qqface/f" + formatFaceNum + ".gif\" style=\"width:24px;height:24px;\">");
            } else {
                inputFaceStr = inputFaceStr.replace(tag, "<img src=\"http://static.example/images/qqface/f" + faceNum + ".png\" style=\"width:24px;height:24px;\">");
            }
            Log.i("inputfaceStr", inputFaceStr);
        }

        return inputFaceStr;

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is raised before the request. The next footer pull therefore asks for the page
        // after this one, whatever this request returns.
        MyAskActivity.this.page += 1;
        loadQuestions(page, true);
    }

    /**
     * Empty body: the PullToRefreshView listener interface requires this method, and this screen
     * does nothing on a half pull.
     */
    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause, with "MyAskScreen" as the screen name.
        MobclickAgent.onPageStart("MyAskScreen");
        super.onResume();

    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("MyAskScreen");
        super.onPause();

    }

    /**
     * Passing resource 0 to the superclass works only because getView inflates its own row layout
     * and never relies on the default view.
     */
    private class AskAdapter extends ArrayAdapter<AnswerBean> {


        public AskAdapter(Context context, List<AnswerBean> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Views are looked up once per inflated row and kept in the tag. A recycled
            // convertView reuses its holder and skips the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_list_myask, null);
                viewHolder.avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
                viewHolder.answerIcon = (TextView) convertView.findViewById(R.id.icon_answer);
                viewHolder.answerIcon.setTypeface(iconTypeface);
                viewHolder.levelIcon = (TextView) convertView.findViewById(R.id.icon_level);
                viewHolder.levelIcon.setTypeface(iconTypeface);
                viewHolder.nick = (TextView) convertView.findViewById(R.id.tv_nick);
                viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
                viewHolder.content = (MyMathView) convertView.findViewById(R.id.webview_content);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.answerCount = (TextView) convertView.findViewById(R.id.tv_answer_num);
                viewHolder.courseTitle = (TextView) convertView.findViewById(R.id.tv_courseTitle);
                viewHolder.videoTitle = (TextView) convertView.findViewById(R.id.tv_videoTitle);
                viewHolder.answerList = (MyListView) convertView.findViewById(R.id.MyListView_answer);
                viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.layout_content);
                viewHolder.checkAnswerButton = (LinearLayout) convertView.findViewById(R.id.btn_checkanswer);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final AnswerBean answer = getItem(position);
            Picasso.with(MyAskActivity.this).load(answer.avatar).transform(new CircleTransform()).into(viewHolder.avatar);
            viewHolder.nick.setText(answer.nick);
            // For example, level id "3" and name "N" give "等级3:N".
            viewHolder.levelText.setText("等级" + answer.levelId + ":" + answer.levelName);
            viewHolder.answerCount.setText("" + answer.answerCount);
            viewHolder.content.setHorizontalScrollBarEnabled(false);
            viewHolder.content.setVerticalScrollBarEnabled(false);
            viewHolder.content.setEngine(0);
            viewHolder.content.setText(answer.content);
            viewHolder.time.setText(answer.createTime);
            viewHolder.courseTitle.setText(answer.chapterTitle);
            viewHolder.videoTitle.setText(answer.videoTitle);
            // The listener is set again on every bind. It captures this row's bean, so a recycled
            // view never opens the question it showed before.
            viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnswerBean answerBean;
                    int count;
                    String qid;
                    answerBean = answer;
                    count = answerBean.answerCount;
                    qid = answerBean.id;
                    Log.i("===>", "dianle");
                    if (count > 0) {
                        Intent intent = new Intent(MyAskActivity.this, AnswerDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("qid", qid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Toast.makeText(MyAskActivity.this, "此评价暂无回复", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {

            ImageView avatar;
            TextView answerIcon, nick, levelIcon, levelText, time, answerCount, courseTitle, videoTitle;
            MyMathView content;
            MyListView answerList;
            RelativeLayout contentLayout;
            LinearLayout checkAnswerButton;

        }

    }

}
