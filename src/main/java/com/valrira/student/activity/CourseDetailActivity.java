/*
 * Shows one course's detail screen as a list: the header holds course facts and a buy button, the
 * rows are the course's videos, and the footer opens a combined exercise. onCreate reads login
 * values from the "Login" preferences and the "cid" extra, builds the views, and then requests the
 * course detail through Volley. The response callback refills the shared video list and rewires
 * the buy, cart and footer buttons to match purchase and cart state. It then sets the header
 * texts. Ordering and cart actions go through the Retrofit client, and onRestart rereads the login
 * values and reloads, so a login made on another screen takes effect here.
 */
package com.valrira.student.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.VideoItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CourseAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Extends OldBaseActivity, which supplies pageRouter. The fields below are set in initData and
 * initViews and then read by the callbacks built in loadCourseDetail.
 */
public class CourseDetailActivity extends OldBaseActivity {

    private TextView iconBack, iconTeacher, iconExercise;
    private TextView tvDescValue, tvCourseName, tvSerialize, tvTeacher, tvVideo, tvExercise;
    private TextView tvTitle;
    private LinearLayout layoutBtn;
    private Button btnAddCart, btnBuy, btnBuyState;
    private Typeface iconFont;
    private ListView listView;
    private CourseAdapter adapter;
    private View footerView;

    /**
     * Session values come from the "Login" preferences. cookies is sent as the Cookie header of
     * the detail request. A null token is treated as logged out, so buy and cart taps go to
     * LoginActivity.
     */
    private String cookies = null;
    private String csrfCodeKey = null;
    private String csrfCodeValue = null;
    private String token = null;
    /**
     * Course id from the launching intent's "cid" extra. It keys the detail request, order
     * submission and cart addition, and it is copied into every VideoItem.
     */
    private String cid = null;
    /**
     * This is the same list instance the adapter holds. It is cleared and refilled in place and
     * never reassigned after initViews, so the adapter always sees its contents.
     */
    private List<VideoItem> videos;

    private RequestQueue requestQueue = null;
    /**
     * isBought mirrors the last response's is_buy flag and only decides which analytics event the
     * back button logs. inCart starts from in_cart and becomes true after a successful addToCart,
     * which turns the cart button into a link to the cart.
     */
    private boolean isBought;
    private boolean inCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursedetail);
        // initData must run first because it reads cid and token, which loadCourseDetail uses.
        // initViews must finish before the request because the response callback writes into
        // videos, adapter and the header views it creates.
        initData();
        initViews();
        loadCourseDetail(cid);
    }

    private void initViews() {
        iconFont = IconFontLoader.getIconTypeface();

        iconBack = (TextView) findViewById(R.id.icon_back);
        iconBack.setTypeface(iconFont);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layoutBtn = (LinearLayout) findViewById(R.id.layout_btn);
        btnAddCart = (Button) findViewById(R.id.btn_addcart);
        btnBuy = (Button) findViewById(R.id.btn_buy);

        // Header and footer are inflated with no parent, because the ListView attaches them itself
        // through addHeaderView and addFooterView below.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View headerView = inflater
                .inflate(R.layout.header_course_detail, null);
        iconTeacher = (TextView) headerView.findViewById(R.id.icon_teacher);
        iconTeacher.setTypeface(iconFont);
        iconExercise = (TextView) headerView.findViewById(R.id.icon_exercise);
        iconExercise.setTypeface(iconFont);
        tvCourseName = (TextView) headerView.findViewById(R.id.tv_course_name);
        tvSerialize = (TextView) headerView.findViewById(R.id.tv_serialize);
        tvTeacher = (TextView) headerView.findViewById(R.id.tv_teacher);
        tvVideo = (TextView) headerView.findViewById(R.id.tv_video);
        tvExercise = (TextView) headerView.findViewById(R.id.tv_exercise);
        tvDescValue = (TextView) headerView.findViewById(R.id.tv_desc_value);
        btnBuyState = (Button) headerView.findViewById(R.id.btn_buystate);

        footerView = inflater
                .inflate(R.layout.footer_course_detail, null);
        TextView iconMultExercise = (TextView) footerView.findViewById(R.id.icon_mult_exercise);
        iconMultExercise.setTypeface(iconFont);

        listView = (ListView) findViewById(R.id.myListView_course);
        iconBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isBought){
                    MobclickAgent.onEvent(CourseDetailActivity.this, "course_havebuy_back");
                }else{
                    MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_back");
                }
                finish();
            }
        });

        videos = new ArrayList<VideoItem>();

        // The adapter receives the list created just above and reads it directly. That is why the
        // response code mutates this list and then calls notifyDataSetChanged.
        adapter = new CourseAdapter(this, videos);
        // Header and footer are added before setAdapter, the order ListView required before API
        // level 19. The response handler may remove the footer later.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void initData() {
        // One Volley queue per activity instance, used only for the detail request; order and cart
        // calls go through Retrofit instead.
        requestQueue = Volley.newRequestQueue(this);
        SharedPreferences preferences = getSharedPreferences("Login",
                Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfCodeKey = preferences.getString("csrf_code_key", null);
        csrfCodeValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);

        // getExtras returns null when the intent carries no extras. Callers must start this
        // activity with a "cid" string extra, or this line throws a NullPointerException.
        Bundle bundle = this.getIntent().getExtras();
        cid = bundle.getString("cid");
    }

    /**
     * Builds a GET to chapter/detail with cid and token as query parameters and the stored cookies
     * as a header, then queues it; Volley delivers both callbacks on the main thread. It is called
     * from onCreate and again from onRestart, so each run must rebuild the screen from scratch.
     */
    private void loadCourseDetail(final String cid) {//请求课程基本信息
        int method = Request.Method.GET;
        String url = ServerConfig.baseUrl + "chapter/detail?cid="
                + cid + "&token=" + token;
        // the token is left out of the log
        Log.i("URL", ServerConfig.baseUrl + "chapter/detail?cid=" + cid);
        JsonObjectRequest request = new JsonObjectRequest(method, url, null,
                new Response.Listener<JSONObject>() {     //定义Request的成功会回调
                    public void onResponse(JSONObject arg0) {
                        parseCourseDetail(arg0);
                    }

                    // Only code 0 fills the screen. ErrorCode.LOGIN_OTHER_DEVICE opens the relogin
                    // window, and any other code leaves the screen unchanged. A JSONException from
                    // a missing required key stops parsing at that point, so rows added so far
                    // stay but notifyDataSetChanged and the header texts are skipped.
                    private void parseCourseDetail(JSONObject result) {
                        try {
                            int code = result.getInt("code");
                            if (code == 0) {
                                JSONObject data = result.getJSONObject("data");
                                String title = data.optString("title");
                                String author = data.optString("author");
                                String videoNum = data.optString("video_num");
                                String totalVideos = data.optString("total_videos");
                                final String sid = data.optString("sid");
                                JSONObject exercise = data.optJSONObject("exercise");
                                // Empties the shared list before refilling it, so a reload from
                                // onRestart does not duplicate rows.
                                videos.removeAll(videos);
                                // The footer stays only when an exercise object exists and its
                                // q_num is above zero; otherwise it is removed from the list.
                                if(exercise!=null){
                                    final String vid = exercise.optString("id");
                                    final int q_num = exercise.optInt("q_num");
                                    final int do_num = exercise.optInt("do");
                                    if(q_num>0){
                                        // The exercise values are captured as finals for the
                                        // listener. With q_num 10 and do 4, the exercise opens
                                        // directly. With do 10, every question has been done, so
                                        // the review dialog is shown instead.
                                        footerView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MobclickAgent.onEvent(CourseDetailActivity.this, "course_havebuy_allexercise");
                                                if (do_num < q_num) {
                                                    // vid must be a decimal integer string, since
                                                    // Integer.parseInt throws NumberFormatException
                                                    // otherwise.
                                                    pageRouter.openExercise(CourseDetailActivity.this, Integer.parseInt(vid), "视频");
                                                } else {
                                                    showExerciseDialog(vid);
                                                }
                                            }
                                        });
                                    }else{
                                        listView.removeFooterView(footerView);
                                    }
                                }else{
                                    listView.removeFooterView(footerView);
                                }
                                int qNum = data.optInt("q_num");
                                String description = data.optString("description");
                                int isBuy = data.optInt("is_buy");
                                // When is_buy is 1, the header buy button is greyed out and
                                // disabled and the bottom button bar is hidden. Only the else
                                // branch wires the purchase and cart listeners.
                                if (isBuy == 1) {
                                    btnBuyState.setText("已购买");
                                    btnBuyState.setTextColor(Color.rgb(102,
                                            102, 102));
                                    btnBuyState
                                            .setBackgroundResource(R.drawable.btn_edge_up);
                                    btnBuyState.setClickable(false);
                                    layoutBtn.setVisibility(View.GONE);
                                    isBought = true;
                                } else {
                                    isBought = false;
                                    // Both buy buttons behave the same. With a token they submit
                                    // an order for this course; without one they open
                                    // LoginActivity. After a login, onRestart reloads the token,
                                    // so the next tap submits.
                                    btnBuyState
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_buytop");
                                                    if (token != null) {
                                                        submitOrder(cid);
                                                    } else {
                                                        Intent intent = new Intent(
                                                                CourseDetailActivity.this,
                                                                LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                    btnBuy
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_buybottom");
                                                    if (token != null) {
                                                        submitOrder(cid);
                                                    } else {
                                                        Intent intent = new Intent(
                                                                CourseDetailActivity.this,
                                                                LoginActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                    // When in_cart is 0, the listener checks inCart at tap time,
                                    // so after addToCart succeeds the same button opens the cart
                                    // instead of adding again. When in_cart is nonzero, the button
                                    // is labelled for the cart and always opens it.
                                    int in_cart = data.optInt("in_cart");
                                    if (in_cart == 0) {
                                        inCart = false;
                                        btnAddCart
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_addcart");
                                                        if (token != null) {
                                                            if (inCart) {
                                                                Intent intent = new Intent(
                                                                        CourseDetailActivity.this,
                                                                        ShoppingCartActivity.class);
                                                                startActivity(intent);
                                                            } else {
                                                                addToCart(cid);
                                                            }
                                                        } else {
                                                            Intent intent = new Intent(
                                                                    CourseDetailActivity.this,
                                                                    LoginActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                });
                                    } else {
                                        inCart = true;
                                        btnAddCart.setText("前往购物车");
                                        btnAddCart
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_addcart");
                                                        Intent intent = new Intent(
                                                                CourseDetailActivity.this,
                                                                ShoppingCartActivity.class);
                                                        startActivity(intent);
                                                    }
                                                });
                                    }
                                    // This replaces any footer listener set above. For an unbought
                                    // course, the footer therefore only shows a toast, even when
                                    // an exercise exists.
                                    footerView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MobclickAgent.onEvent(CourseDetailActivity.this, "course_notbuy_allexercise");
                                            Toast.makeText(CourseDetailActivity.this,"您尚未购买此课程，暂不能进行综合练习，快去购买吧！",Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                // getJSONArray makes the videos array required, so a missing array
                                // throws and ends parsing. Row fields read with getString are
                                // required the same way, while total_questions defaults to 0
                                // through optInt.
                                JSONArray videosList = data.getJSONArray("videos");
                                for (int i = 0; i < videosList.length(); i++) {
                                    JSONObject videoObj = (JSONObject) videosList.get(i);
                                    VideoItem videoItem = new VideoItem();
                                    String vTitle = videoObj.getString("title");
                                    String vid = videoObj.getString("vid");
                                    String vDescription = videoObj.getString("description");
                                    String img = videoObj.getString("img");
                                    String totalCredits = videoObj.getString("total_credits");
                                    String plId = videoObj.getString("pl_id");
                                    int totalQuestions = videoObj.optInt("total_questions");
                                    videoItem.title = vTitle;
                                    videoItem.vid = vid;
                                    videoItem.desc = vDescription;
                                    videoItem.coverUrl = img;
                                    videoItem.cid = cid;
                                    videoItem.sid = sid;
                                    videoItem.credits = totalCredits;
                                    videoItem.questionCount = totalQuestions;
                                    videoItem.polyvVid = plId;
                                    videoItem.expanded = false;

                                    // Progress fields are read only for a bought course, and those
                                    // rows get type 1. Unbought rows get type 0 and keep their
                                    // default progress values. The dateline placed in courseName
                                    // comes from the course object, not from the video.
                                    if (isBuy == 1) {
                                        String completeCredits = videoObj.getString("complete_credits");
                                        int completeQuestions = videoObj.getInt("complete_questions");
                                        String beat = videoObj.getString("beat");
                                        String rightRate = videoObj.getString("right_rate");
                                        videoItem.points = completeCredits;
                                        videoItem.progress = completeQuestions;
                                        videoItem.beatPercent = beat;
                                        videoItem.precision = rightRate;
                                        videoItem.type = 1;
                                        String dateline = data.optString("dateline");
                                        if (dateline == null) {
                                            videoItem.courseName = "";
                                        } else {
                                            videoItem.courseName = dateline;
                                        }
                                    } else {
                                        videoItem.type = 0;
                                    }
                                    // Every row also carries the course-level video counts.
                                    videoItem.videoNum = videoNum;
                                    videoItem.totalVideos = totalVideos;
                                    videos.add(videoItem);
                                }
                                // Notifies once after the loop, so the list redraws a single time
                                // with all rows.
                                adapter.notifyDataSetChanged();
                                tvTitle.setText(title);
                                tvCourseName.setText(title);
                                // With total_videos "20" and video_num "12", the line reads
                                // （20集连载，更新至第12集）.
                                tvSerialize.setText("（" + totalVideos + "集连载，更新至第"
                                        + videoNum + "集）");
                                tvTeacher.setText("主讲：" + author);
                                tvVideo.setText("视频：" + videoNum + "集");
                                tvExercise.setText("习题：" + qNum + "题");
                                tvDescValue.setText(description);
                            } else if (code == ErrorCode.LOGIN_OTHER_DEVICE) {
                                ReloginHelper.showReloginWindow(CourseDetailActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {	//定义Requset的错误回调
                    public void onErrorResponse(VolleyError arg0) {	//连接错误回调方法
                        // Any connection or HTTP failure only logs and shows a toast; the screen
                        // keeps whatever it last showed.
                        Log.e("TAG", "arg0" + arg0);
                        Toast.makeText(CourseDetailActivity.this, "连接服务器失败，请重试",
                                Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Overrides Volley's request headers so the stored cookies go out with the detail
            // request.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Posts an order for the course through the Retrofit API. On success, the returned order id is
     * passed as the string extra "id" to ConfirmOrderActivity; any error only shows a toast.
     */
    private void submitOrder(String cid) {//提交订单
        RetrofitClient.getAPIService().postSubmitOrder(cid,null).enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> response) {
                int id = response.getData().getId();

                Intent intent = new Intent(CourseDetailActivity.this, ConfirmOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(CourseDetailActivity.this, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success it sets inCart and relabels the button, which changes what the cart listener
     * wired in parseCourseDetail does on its next tap. On error, state is left unchanged.
     */
    private void addToCart(String cid) {//加入购物车
        RetrofitClient.getAPIService().postAddShopCar(cid, 0).enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> response) {
                Toast.makeText(CourseDetailActivity.this, "课程已成功加入购物车",
                        Toast.LENGTH_SHORT).show();
                inCart = true;
                btnAddCart.setText("前往购物车");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Toast.makeText(CourseDetailActivity.this, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * onPageStart here and onPageEnd in onPause form a pair, so analytics timing covers the time
     * this screen is in the foreground.
     */
    public void onResume() {
        MobclickAgent.onPageStart("CourseDetailScreen");
        super.onResume();
    }

    public void onPause() {
        MobclickAgent.onPageEnd("CourseDetailScreen");
        super.onPause();
    }

    /**
     * Asks for confirmation before reviewing an exercise whose questions are all done. The sure
     * button opens ReExerciseActivity2 with the vid extra, and both buttons dismiss the dialog.
     */
    private void showExerciseDialog(final String vid) {
        final AlertDialog dialog = new AlertDialog.Builder(
                CourseDetailActivity.this).create();
        Window window = dialog.getWindow();
        // The dialog is shown before setContentView, so the custom layout replaces the content the
        // AlertDialog installs when shown. The width is set afterwards.
        dialog.show();
        window.setContentView(R.layout.alertdialog_notitle);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With a display 1080 pixels wide, the width is 1080 × 0.84 = 907.2, truncated to 907.
        lp.width = (int) (display.getWidth() * 0.84);
        window.setAttributes(lp);
        ((TextView) window.findViewById(R.id.tv_info)).setText("本节题目已全部做完，复习题目将不会获得积分");
        Button btnSure = (Button) window.findViewById(R.id.btn_sure);
        btnSure.setText("去做题");
        btnSure.setTextColor(Color.rgb(0, 183, 238));
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseDetailActivity.this, ReExerciseActivity2.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", vid);
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPreferences preferences = getSharedPreferences("Login",
                Context.MODE_PRIVATE);
        cookies = preferences.getString("Cookies", null);
        csrfCodeKey = preferences.getString("csrf_code_key", null);
        csrfCodeValue = preferences.getString("csrf_code_value", null);
        token = preferences.getString("token", null);
        loadCourseDetail(cid);
    }
}
