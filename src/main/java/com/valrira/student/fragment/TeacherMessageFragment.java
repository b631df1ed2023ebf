/*
 * Shows the logged-in user's teacher messages, fetched one page at a time over HTTP with the
 * stored login token and displayed through TeacherMessageAdapter. The pull-to-refresh view drives
 * paging. A header pull, onResume and a successful reply all reset page to 1 and replace the list.
 * A footer pull increments page and appends. Tapping a message with no replies opens an inline
 * reply box, while tapping any other message opens TeacherMessageActivity. The page counter, the
 * messages list and one lazily created Volley queue are shared across these paths, and the queue
 * is stopped in onDestroy.
 */
package com.valrira.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valrira.student.R;
import com.valrira.student.activity.LeaveMessageActivity;
import com.valrira.student.activity.TeacherMessageActivity;
import com.valrira.student.adapter.TeacherMessageAdapter;
import com.valrira.student.util.ResponseParser;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Registers itself as all four pull-to-refresh listeners, but only the header and footer callbacks
 * do any work.
 */
public class TeacherMessageFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {
    @ViewInject(R.id.refreshview_teacherMessage) private PullToRefreshView refreshView;
    @ViewInject(R.id.listview_teacherMessage) private ListView listView;
    @ViewInject(R.id.frameLayout_teacherMessage) private FrameLayout leaveMessageLayout;
    @ViewInject(R.id.textView_course_teacherMessageIcon) private TextView teacherIcon;
    @ViewInject(R.id.frameLayout_input) private FrameLayout inputLayout;
    @ViewInject(R.id.layout_blank) private FrameLayout emptyLayout;
    @ViewInject(R.id.edit_answer) private EditText answerEdit;
    @ViewInject(R.id.view_blank) private View blankView;
    @ViewInject(R.id.btn_send) private Button sendButton;

    private Typeface iconTypeface;
    /**
     * Holds the list the adapter was last updated with, and item clicks index into it by position.
     * It stays null until the first successful load.
     */
    protected List<Map<String, String>> messages;
    /**
     * Holds the page parsed from the most recent successful response, before it replaces or is
     * appended to messages.
     */
    protected List<Map<String, String>> fetchedMessages ;
    /**
     * Starts empty and is handed to the adapter at creation. Later updates pass messages instead.
     */
    private List<Map<String, String>> messageList = new ArrayList<>();
    private String token;

    /**
     * Holds the 1-based page sent with each request. Footer pulls increment it before loading, and
     * every other load resets it to 1 first.
     */
    private int page = 1;

    private TeacherMessageAdapter adapter;
    private int startPage =1;
    /**
     * Created on the first load and nulled in onDestroy, so any later load builds a fresh queue.
     */
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teachermessage,container,false);
        // Fills every @ViewInject field from the inflated layout, so it must run before any of
        // those fields are used below.
        ViewUtils.inject(this, view);
        //设置图标
        iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont/iconfont.ttf");
        // The icon font lets this TextView draw a glyph instead of ordinary text.
        teacherIcon.setTypeface(iconTypeface);

        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setEnablePullTorefresh(true);
        adapter = new TeacherMessageAdapter(getActivity(),messageList);
        listView.setAdapter(adapter);
        // Tapping the blank area behind the reply box closes it, discards the draft and hides the
        // keyboard.
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputLayout.setVisibility(View.GONE);
                answerEdit.setText("");
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(teacherIcon.getWindowToken(), 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                //打开回复框
                if("0".equals(messages.get(position).get("r_count"))){
                    // Reached only when the message's "r_count" is the string "0". The hint names
                    // the message's teacher.
                    inputLayout.setVisibility(View.VISIBLE);
                    answerEdit.setHint("回复"+ messages.get(position).get("teacher_name")+"老师:");
                    answerEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    //提交回复
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (answerEdit.getText() == null || "".equals(answerEdit.getText().toString())) {
                                Toast.makeText(getActivity(), "请先输入内容", Toast.LENGTH_SHORT).show();
                            } else {
                                // The send listener is replaced on every such tap, so it always
                                // replies to the id of the most recently tapped message.
                                sendReply(messages.get(position).get("id"));
                            }
                        }
                    });
                }else{
                    //跳转
                    Intent intent = new Intent(getActivity(), TeacherMessageActivity.class);
                    // Passes only the list position as "point", not the message data itself.
                    Bundle bundle = new Bundle();
                    bundle.putInt("point", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        //跳转留言界面
        leaveMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LeaveMessageActivity.class);
                startActivity(intent);
            }
        });

        //消费空白页的点击事件
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //获取数据
        loadMessages(false, false);

        return view;
    }

    /**
     * 回复
     */
    private void sendReply(String id){

        // Posts the typed text as a reply to message id. On success it reloads page 1 as a refresh
        // and closes the input. onError is empty, so on failure the box stays open with the text
        // kept.
        RetrofitClient.getAPIService().postClassesMessageReply(id,answerEdit.getText().toString())
                .enqueue(new HttpCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                        Toast.makeText(getActivity(), "回复成功", Toast.LENGTH_SHORT).show();
                        // Resets to the first page so the reload shows the list from the top,
                        // including the replied message's new state.
                        page = 1;
                        loadMessages(true,false);
                        //隐藏输入框
                        inputLayout.setVisibility(View.GONE);
                        //清空编辑框
                        answerEdit.setText("");
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(teacherIcon.getWindowToken(), 0);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

    /**
     * The flags select one of three modes. (false,false) is the first load, which replaces the
     * list and toggles the empty view. (true,false) is a refresh, which replaces the list and
     * later ends the header indicator. (false,true) loads more, appending the page and ending the
     * footer indicator.
     */
    private void loadMessages(final boolean isRefresh, final boolean hasMore) {
        // The token is reread on every call, so a newer login is picked up without recreating the
        // fragment.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("Login", 0);
        token = sharedPrefs.getString("token", null);
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        // With page 2 the request goes to baseUrl + "classesMessage?page=2&token=" followed by the
        // token.
        String url = ServerConfig.baseUrl + "classesMessage?page=" + page
                + "&token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("--------->", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code "0" is handled. Any other code leaves the list, the empty
                            // view and the pull indicators unchanged.
                            if ("0".equals(jsonObject.optString("code"))) {
                                fetchedMessages = ResponseParser
                                        .parseTeacherMessageList(response);
                                // Only the first load toggles the empty layout. A refresh that
                                // returns no messages replaces the list but does not show it.
                                if (!hasMore && !isRefresh) {
                                    messages = fetchedMessages;
                                    if (fetchedMessages.size() <= 0) {
                                        emptyLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyLayout.setVisibility(View.GONE);
                                    }

                                    //适配器更新数据
                                    adapter.updateData(messages, true);
                                }
                                // Appends to the list already shown, creating it first if no
                                // earlier load has set it.
                                if (hasMore) {
                                    if (messages == null) {
                                        messages = new ArrayList<>();
                                    }
                                    messages.addAll(fetchedMessages);
                                    //适配器更新数据
                                    adapter.updateData(messages, true);
                                }
                                if (isRefresh) {
                                    messages = fetchedMessages;
                                    //适配器更新数据
                                    adapter.updateData(messages, true);

                                }

                                // Checks the raw array of this page only. An empty page on a
                                // footer pull shows the "no more messages" toast.
                                if (jsonObject.optJSONObject("data")
                                        .optJSONArray("messages").length() < 1) {
                                    if (hasMore) {
                                        Toast.makeText(getActivity(), "无更多消息", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                if (hasMore) {

                                    // The indicator is hidden after a one-second delay rather than
                                    // at once.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onFooterRefreshComplete();
                                        }
                                    }, 1000);
                                } else if (isRefresh){
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.onHeaderRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed footer pull rolls page back, so the next pull asks for the same page
                // again. For example, if page 3 fails, page returns to 2 and the next pull
                // requests 3.
                if (hasMore) {
                    page--;
                    refreshView.onFooterRefreshComplete();
                } else if (isRefresh) {
                    refreshView.onHeaderRefreshComplete();
                }
            }
        });
        // Allows a 60-second timeout with one retry. The backoff multiplier of 1.0 keeps the retry
        // at 60 seconds too.
        request.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 1, 1.0f));
        mRequestQueue.add(request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, including its first display right after
        // onCreateView. Returning from the detail or leave-message screen therefore reloads page
        // 1.
        page = 1;
        loadMessages(true, false);
    }

    @Override
    public void onDestroy() {
        // Stops pending requests so their callbacks do not run against a destroyed fragment.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before the request. The error path undoes this step.
        page++;
        loadMessages(false, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadMessages(true, false);    }

    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {

    }
}
