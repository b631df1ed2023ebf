/*
 * Shows one course package: it reads the login values from the "Login" preferences and the package
 * id from the "sid" extra, fetches the package detail with Volley, and fills the prices, counts,
 * description and a course grid from the reply. Every course in the reply goes into allCourses,
 * while the grid's adapter is bound to shownCourses, which starts with at most ten of them and
 * grows by up to ten on each footer pull of the pull-to-refresh view. The buy button submits an
 * order and opens the confirm screen; the cart button adds the package to the cart or, once inCart
 * is set, opens the cart. The top bar's right button opens a bottom dialog that shares the package
 * link through the WeChat, QQ or Weibo SDKs, using the title and cover URL that the detail request
 * stored.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Course;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CourseGridviewAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.BitmapLruCache;
import com.valrira.student.util.BitmapUtil;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.util.ShareStatUtil;
import com.valrira.student.util.WeiboTokenStore;
import com.valrira.student.view.MyGridView;
import com.valrira.student.view.PullToRefreshView;
import com.valrira.student.view.TopBar;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ShopCarAddData;
import com.obvimex.libhttp.model.SubmitOrderBean;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.ShareResult;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.api.share.WeiboShareRequest;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own listener for the pull-to-refresh view and for Weibo share results; of the
 * refresh callbacks only the footer pull does any work.
 */
public class PackageDetailActivity extends OldBaseActivity
        implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnPullHalfListener,PullToRefreshView.OnPullListener, IWeiboHandler.ShareCallback {
    private TopBar topBar;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView courseText;
    private TextView videoText;
    private TextView exerciseText;
    private TextView descText;
    private TextView courseNumText;
    private MyGridView courseGrid;
    /**
     * Every course parsed from the detail reply, in server order; loadMoreCourses copies slices of
     * it into shownCourses.
     */
    private List<Course> allCourses;
    /**
     * The list the grid adapter was built on; items are only appended, so a grid position equals
     * an index here, which the item click relies on to read the course id.
     */
    private List<Course> shownCourses;
    private CourseGridviewAdapter courseAdapter;
    private PullToRefreshView refreshView;
    private Button buyButton;
    private Button addCartButton;
    private RelativeLayout buttonLayout;
    private FrameLayout loadingLayout;
    private AlertDialog shareDialog;
    private ImageLoader imageLoader;
    /**
     * One queue serves the detail request and the cover image requests made for WeChat and Weibo
     * shares.
     */
    private RequestQueue requestQueue = null;
    /**
     * Login values are read from the "Login" preferences in initData and read again in
     * onActivityResult; cookies become the Cookie header of the detail request and token a query
     * parameter of its URL.
     */
    private String cookies;
    private String csrfCodeKey;
    private String csrfValue;
    private String token;
    /**
     * Taken from the "sid" extra; used for the detail request, ordering, the cart and every share
     * link.
     */
    private String packageId;
    /**
     * Set when the server reports the package in the cart or when addToCart succeeds; the cart
     * listener installed by loadDetail reads it at click time, not when it is installed.
     */
    private boolean inCart;
    /**
     * Filled from the detail reply's "img" field; the share methods fetch or pass this URL, so
     * shares rely on the detail having loaded.
     */
    private String coverImageUrl;   //套餐封面的url
    /**
     * Fixed text used as the description or summary of every share target.
     */
    private String shareDescription = "我正在#学海书屋#学习 ，所谓才华撑不起梦想，不过是坚持的时间太短。我们和梦想之间，所缺的只是时间和套餐。";
    /**
     * Start index in allCourses of the next footer load; onFooterRefresh adds 10 before each load,
     * so the first load starts at 10, right after the ten courses shown initially.
     */
    private int pageOffset = 0;
    /**
     * Set from the detail reply's "title"; used as the share title.
     */
    private String packageTitle;
    /**
     * Created in onCreate and used by shareToWeChat and the WeChat case of onActivityResult.
     */
    private IWXAPI wxApi;

    /**
     * Created in onCreate; shareToQq calls its QQ and Qzone share methods.
     */
    public Tencent tencentAuth;
    public static String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * Full width, with a height worked out in initData from the screen width.
     */
    private LinearLayout.LayoutParams coverLayoutParams;

    /**
     * Created and registered with the app key in onCreate; shareToWeibo sends through it.
     */
    private IWeiboShareAPI weiboShareHelper = null;
    // 1：直接发送分享请求，2：附带授权信息发送分享请求
    private int shareType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagedetail);
        // initData must come first because it builds the request queue and reads packageId and
        // token, which loadDetail needs; initViews must come before loadDetail because the reply
        // handler writes to the views and the adapter it creates.
        initData();
        initViews();
        // Dismissed by the detail request's success, login-elsewhere, other-code and network-error
        // paths.
        showLoading("努力加载中…");
        loadDetail(packageId);
        // Created once here; shareToWeChat registers the app id again before each share.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);//在微信注册应用的appid
        weiboShareHelper = WeiboShareSDK.createWeiboApi(PackageDetailActivity.this, "YOUR_WEIBO_APP_KEY");
        weiboShareHelper.registerApp();
        // The static qqAppId is the id passed to the Tencent SDK.
        tencentAuth = Tencent.createInstance(qqAppId,this);
    }
    private void initViews() {
        topBar=(TopBar) findViewById(R.id.topbar);
        courseText=(TextView) findViewById(R.id.tv_course);
        videoText=(TextView)  findViewById(R.id.tv_video);
        exerciseText=(TextView)  findViewById(R.id.tv_exercise);
        descText=(TextView) findViewById(R.id.tv_desc);
        priceText=(TextView) findViewById(R.id.tv_price);
        originalPriceText=(TextView)  findViewById(R.id.tv_yprice);
        // Setting the strike-through flag on the paint draws a line through the original price.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //为textview加上delete line
        originalPriceText.getPaint().setAntiAlias(true);
        refreshView=(PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        // The refresh view's own flag is switched off here; the four listeners below are this
        // activity, and only the footer callback loads anything.
        refreshView.setEnablePullTorefresh(false);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnPullHalfListener(this);
        refreshView.setOnPullListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        buyButton=(Button) findViewById(R.id.btn_buy);
        addCartButton=(Button) findViewById(R.id.btn_addcart);
        buttonLayout=(RelativeLayout) findViewById(R.id.layout_btn);
        loadingLayout=(FrameLayout) findViewById(R.id.layout_loading);
        // A direct purchase always submits an order for the current packageId, even if the package
        // is already in the cart.
        buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //直接购买
                        submitOrder(packageId);
                    }
        });
        // Covers only clicks made before the detail arrives; loadDetail replaces this listener
        // with one chosen from the server's in_cart flag.
        addCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart(packageId);
            }
        });
        topBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                showShareDialog();
            }
        });
        courseNumText=(TextView)  findViewById(R.id.tv_course_num);
        allCourses =new ArrayList<>();
        shownCourses =new ArrayList<>();
        // The adapter keeps shownCourses, so later appends show up after notifyDataSetChanged
        // without building a new adapter.
        courseAdapter=new CourseGridviewAdapter(this, shownCourses);
        courseGrid=(MyGridView)  findViewById(R.id.gv_courses);
        courseGrid.setAdapter(courseAdapter);
        courseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent =new Intent(PackageDetailActivity.this, CourseDetailActivity.class);
                Bundle args =new Bundle();
                // The course id at the clicked grid position is passed on as the "cid" extra of
                // the course detail screen.
                args.putString("cid", shownCourses.get(i).id);
                intent.putExtras(args);
                startActivity(intent);
            }
        });
    }
    @SuppressLint("NewApi")
    private void initData() {
        requestQueue= Volley.newRequestQueue(this);
        // The image loader shares the request queue and caches decoded bitmaps in a
        // BitmapLruCache.
        imageLoader=new ImageLoader(requestQueue,new BitmapLruCache());
        SharedPreferences preferences=getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Each value is null when the key is absent from the preferences.
        cookies=preferences.getString("Cookies",null);
        csrfCodeKey=preferences.getString("csrf_code_key",null);
        csrfValue=preferences.getString("csrf_code_value",null);
        token=preferences.getString("token",null);
        //截取到的屏幕宽度
        //动态计算套餐封面图片的大小
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        //Padding 30dp
        int coverHeight =(int)((point.x - dp2px(this,30f))*0.56);
        coverLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, coverHeight);
        // The package id comes from the "sid" extra, so this screen must be started with an intent
        // that carries extras.
        packageId= getIntent().getExtras().getString("sid");
    }
    /**
     *
     加载套餐详情
     * @param sid
     */
    private void loadDetail(final String sid) {
        // The token travels as a query parameter while the logged URL below leaves it out.
        String json_url= ServerConfig.baseUrl +"package/detail?id="+sid+"&token="+token;
        Log.i("url",ServerConfig.baseUrl +"package/detail?id="+sid);
        // A GET with no body; Volley delivers the parsed JSON to the listener on the main thread,
        // so the handler may touch views directly.
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, json_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
           public void handleResponse(JSONObject response){
                   try {
                       // Code 0 means success; ErrorCode.LOGIN_OTHER_DEVICE opens the relogin
                       // window; any other code shows a retry toast.
                       int code= response.getInt("code");
                       if(code==0)
                       {
                           JSONObject data=response.getJSONObject("data");
                           JSONArray courses=data.getJSONArray("courses");
                           // length becomes the smaller of 10 and the course count: 4 courses give
                           // 4, all shown; 23 courses give 10.
                           int length=10;
                           if (courses.length() <= 10 )
                           {
                               length = courses.length();
                           }
                           // Every course is parsed, but only the first length of them go into
                           // shownCourses; the rest wait in allCourses for footer pulls.
                           for(int i =0; i<courses.length();i++){
                              JSONObject courseObj=courses.getJSONObject(i);
                               Course course = new Course();
                               // optString gives "" and optInt gives 0 for a missing field, so a
                               // partial course object still yields a Course.
                               course.id =courseObj.optString("id");
                               course.sid = courseObj.optString("sid");
                               course.title = courseObj.optString("title");
                               course.price = courseObj.optString("price");
                               course.yprice = courseObj.optString("yprice");
                               course.coverUrl = courseObj.optString("img");
                               course.posts = courseObj.optString("posts");
                               course.buyers = courseObj.optString("buyers");
                               course.videoCount = courseObj.optString("total_videos");
                               course.creditsNum = courseObj.optString("cridits_num");
                               course.rightRate = courseObj.optString("right_rate");
                               course.completeQuestionNum = courseObj.optInt("complete_question_num");
                               course.completeVideoNum = courseObj.optInt("complete_video_num");
                               course.isBuy = courseObj.optInt("is_buy");
                               course.exerciseCount = courseObj.optString("q_num");
                               course.videos = courseObj.optInt("videos");
                               if (i<length)
                               {
                                   shownCourses.add(course);
                               }
                               allCourses.add(course);
                           }
                           // The grid redraws only after the whole loop has appended to
                           // shownCourses.
                           courseAdapter.notifyDataSetChanged();
                           topBar.setTitle(""+data.optString("title"));
                           packageTitle = ""+data.optString("title");
                           courseText.setText("课程 : "+data.optString("course_num")+"个");
                           courseNumText.setText(data.optString("course_num")+"个");
                           videoText.setText("视频 : "+data.optString("video_num")+"集");
                           exerciseText.setText("习题 : "+data.optString("question_num")+"题");
                           descText.setText(""+data.optString("desc"));
                           coverImageUrl = ""+data.optString("img");
                           // An in_cart of 1 marks the package as already in the cart; any other
                           // value or a missing field takes the else branch.
                           if (data.optInt("in_cart")==1)
                           {
                               inCart = true;   //表示在购物车中
                               addCartButton.setText("前往购物车");
                               // The button becomes a plain link to the cart and stays one for the
                               // life of this screen.
                               addCartButton.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       Intent intent =new Intent(PackageDetailActivity.this, ShoppingCartActivity.class);
                                       startActivity(intent);
                                   }
                               });
                           }
                           else {
                               inCart = false;   //不在购物车中
                               // The inCart check runs on each click, so once addToCart succeeds
                               // the same button opens the cart instead of adding again.
                               addCartButton.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       if (inCart)
                                       {
                                           Intent intent =new Intent(PackageDetailActivity.this, ShoppingCartActivity.class);
                                           startActivity(intent);
                                       }
                                       else {
                                           addToCart(sid);
                                       }
                                   }
                               });
                           }
                           // Unlike the opt calls, getInt throws when "is_buy" is missing, which
                           // ends in the catch below before the loading views are hidden.
                           int isBuy = data.getInt("is_buy");
                           // A bought package hides the buy and cart buttons and leaves the price
                           // texts unset.
                           if (isBuy==1){
                               buttonLayout.setVisibility(View.GONE);
                           }
                           else{
                               priceText.setText(data.optString("price")+"超级币");
                               originalPriceText.setText("原价："+data.optString("yprice")+"超级币");
                           }
                           loadingLayout.setVisibility(View.GONE);
                           dismissLoading();
                       }

                       else  if (code==ErrorCode.LOGIN_OTHER_DEVICE)
                       {
                           // Handles a session taken over by another device by showing the relogin
                           // window.
                           ReloginHelper.showReloginWindow(PackageDetailActivity.this);
                           loadingLayout.setVisibility(View.GONE);
                           dismissLoading();
                       }
                       else
                       {
                           Toast.makeText(PackageDetailActivity.this,"加载失败，请重试",Toast.LENGTH_SHORT).show();
                           loadingLayout.setVisibility(View.GONE);
                           dismissLoading();
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure, such as a timeout or an HTTP error, ends here with a
                // connection toast.
                Toast.makeText(PackageDetailActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
                dismissLoading();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored cookies from the Login preferences are sent as the Cookie header.
                headers.put("Cookie", cookies);
                return headers;
            }
        };
        // 30 second timeout, one retry, backoff multiplier 1.0, so the retry also waits 30
        // seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30*1000,1,1.0f));
        requestQueue.add(jsonObjectRequest);

    }
    /**
     *
     点击去支付时，先提交订单，然后跳转到确认订单页面
     */
    private void submitOrder(String sid) {
        // The order is submitted with an empty first argument and this package id; the Retrofit
        // callback runs when the server answers.
        RetrofitClient.getAPIService().postSubmitOrder("",sid)
                .enqueue(new HttpCallback<BaseResponse<SubmitOrderBean>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<SubmitOrderBean>> call, BaseResponse<SubmitOrderBean> model) {
                        Log.i("====>", "提交成功");
                        // The new order's id is turned into a string and passed as the "id" extra
                        // of the confirm order screen.
                        String  order_id = String.valueOf(model.getData().getId());
                        Intent intent =new Intent(PackageDetailActivity.this, ConfirmOrderActivity.class);
                        Bundle extras=new Bundle();
                        extras.putString("id", order_id);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Every failure code shows the same connection message; code and msg are
                        // not shown.
                        Toast.makeText(PackageDetailActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /*
        加入到购物车

     */
    private void addToCart(final String sid) {
        // The call carries the package id and a count of 1; a success updates inCart and the
        // button label, but not its listener.
        RetrofitClient.getAPIService().postAddShopCar(sid,1)
                .enqueue(new HttpCallback<BaseResponse<ShopCarAddData>>() {
                    @Override
                    public void onSuccess(Call<BaseResponse<ShopCarAddData>> call, BaseResponse<ShopCarAddData> model) {
                        Toast.makeText(PackageDetailActivity.this,"套餐已成功加入购物车",Toast.LENGTH_SHORT).show();
                        // Together with the label change, this lets the listener installed by
                        // loadDetail's else branch open the cart on the next click.
                        inCart = true;
                        addCartButton.setText("前往购物车");

                    }

                    @Override
                    public void onError(int code, String msg) {
                        Toast.makeText(PackageDetailActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /*
        加载更多：剩余课程多于10个时加载10个，否则加载剩下的全部
     */
    private void loadMoreCourses(int position) {
        // position is the index in allCourses where this page starts; at most ten courses are
        // copied each time.
        int maxNum = 10;//每次只加载10个课程
        Log.i("position",""+position);
        //循环加入shownCourses
        int haveNum = allCourses.size()-position;
        Log.i("haveNum",""+haveNum);
        if (haveNum>0)
        {
            Course course;
            int num = maxNum;
            // With 23 courses, position 10 gives haveNum 13 and copies 10; position 20 gives
            // haveNum 3 and copies 3; position 30 gives -7 and shows the no-more toast.
            if (haveNum<=10)
            {
               num =haveNum;
            }
            for (int i=position;i<position+num;i++){
                course =allCourses.get(i);
                shownCourses.add(course);
            }
            courseAdapter.notifyDataSetChanged();
            Log.i("loadedlist.size",""+shownCourses.size());
        }
        else
        {
            Toast.makeText(this, "没有更多课程了",Toast.LENGTH_SHORT).show();
        }

        // Called on both branches so the footer stops its refresh state whether or not anything
        // was added.
        refreshView.onFooterRefreshComplete();
    }

    /*******************  以下 为 分享功能  **************************/
    /**
     * 分享打开弹出的Dialog
     */
    private void showShareDialog() {
        // A new dialog is built on each tap, with fresh listeners that read the title and id
        // current at click time.
        shareDialog =new AlertDialog.Builder(this).create();
        Window window= shareDialog.getWindow();
        // The window's content is set after show(), because AlertDialog installs its own layout
        // when it is shown and would replace content set earlier.
        shareDialog.show();
        window.setContentView(R.layout.alertdialog_share);
        Display display= this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp =window.getAttributes();
        // Full display width plus bottom gravity make the dialog a strip along the bottom edge.
        lp.width=display.getWidth();
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        LinearLayout wechatLayout=(LinearLayout)  window.findViewById(R.id.layout_wechat);
        LinearLayout momentLayout=(LinearLayout)  window.findViewById(R.id.layout_moment);
        LinearLayout qqLayout=(LinearLayout)  window.findViewById(R.id.layout_qq);
        LinearLayout qzoneLayout=(LinearLayout)  window.findViewById(R.id.layout_qonze);
        LinearLayout weiboLayout = (LinearLayout)window.findViewById(R.id.layout_weibo);
        // WeChat passes scene 1 (chat) and Moments passes 0 (timeline); shareToWeChat maps 0 to
        // the timeline and any other value to a chat.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(packageTitle, packageId, 1);
            }
        });
        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeChat(packageTitle, packageId, 0);
            }
        });
        // QQ passes index 1 and Qzone passes 0; shareToQq treats 0 as Qzone and any other value as
        // QQ.
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToQq(packageTitle,packageId,1);
            }
        });
        qzoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               shareToQq(packageTitle, packageId, 0);
            }
        });
        weiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWeibo(packageTitle, packageId);
            }
        });
    }

    private void shareToWeChat(final String title, final String pkg_id, final int  scene) {

        // Stops with a toast if WeChat is missing or its supported API level is below the SDK's
        // timeline level.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(PackageDetailActivity.this, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
        if (!isPaySupported) {
            Toast.makeText(PackageDetailActivity.this, "请先更新微信应用", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app id is registered again before each share.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");//将应用的appid注册到微信
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is a web page URL with the package id as its id parameter.
        webpage.webpageUrl = "http://mobile.courses.example/#package-detail?id="+pkg_id;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = shareDescription;

        // The message is sent only from the image callback, so if the cover image cannot be
        // fetched nothing is shared and only a toast appears.
        ImageRequest imageRequest = new ImageRequest(
                coverImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {

                        // The bitmap Volley decoded within 136 by 68 in ARGB_4444 is compressed
                        // again by BitmapUtil into the thumbnail bytes.
                        msg.thumbData = BitmapUtil.compress(bitmap, true); //压缩，设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Every WeChat package share uses the same transaction string.
                        req.transaction = String.valueOf("2");
                        req.message = msg;
                        if (scene == 0)
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        else
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req); //调用微信分享的sdk，向微信发出请求
                    }
                },136,68,
                Bitmap.Config.ARGB_4444, //使用此模式就可以不用压缩而降低图片的质量
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(PackageDetailActivity.this,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(imageRequest);
    }

    private void shareToWeibo(final String title, final String pkg_id) {
        // The Weibo message is filled inside the image callback, since its image and thumbnail
        // both need the downloaded bitmap.
        final  com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
        // The cover is decoded within 650 by 335 in ARGB_8888, and the same bitmap serves as both
        // the image object and the web page thumbnail.
        ImageRequest imageRequest = new ImageRequest(
                coverImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        ImageObject imageObject = new ImageObject();   //调用图片分享功能
                        imageObject.setImageObject(bitmap);
                        weiboMessage.imageObject = imageObject;

                        TextObject textObject = new TextObject();
                        textObject.text = shareDescription;
                        weiboMessage.textObject = textObject;

                        WebpageObject mediaObject = new WebpageObject();   //调用网页分享功能
                        // Each web page object gets a fresh GUID as its identifier.
                        mediaObject.identify = Utility.generateGuid();
                        mediaObject.title = title;
                        mediaObject.description = shareDescription;


                        mediaObject.setThumbImage(bitmap);   //设置分享的缩略图
                        mediaObject.actionUrl = "http://mobile.courses.example/#package-detail?id="+ pkg_id;
                        mediaObject.defaultText = shareDescription;
                        weiboMessage.mediaObject = mediaObject;

                        WeiboShareRequest weiboShareRequest = new WeiboShareRequest();
                        // The current time in milliseconds keeps each share's transaction id
                        // distinct.
                        weiboShareRequest.transaction = String.valueOf(System.currentTimeMillis());
                        weiboShareRequest.multiMessage = weiboMessage;
                        // shareType is 2, so the authorizing branch runs: the request carries the
                        // app's auth info and any stored access token.
                        if (shareType == 1) {
                            weiboShareHelper.sendRequest(PackageDetailActivity.this, weiboShareRequest);
                        } else if (shareType == 2) {
                            AuthInfo authInfo = new AuthInfo(PackageDetailActivity.this, "YOUR_WEIBO_APP_KEY",
                                    "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read," +
                                    "direct_messages_write,friendships_groups_read,friendships_groups_write," +
                                    "statuses_to_me_read,follow_app_official_microblog,invitation_write");

                            // With no saved token an empty string is sent, and the SDK's auth
                            // listener may supply a new one.
                            Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(getApplicationContext());
                            String mToken = "";
                            if (accessToken != null) {
                                mToken = accessToken.getToken();
                            }
                            weiboShareHelper.sendRequest(PackageDetailActivity.this, weiboShareRequest, authInfo, mToken, new WeiboAuthListener() {
                                // 用于获取微博处理返回的数据
                                @Override
                                public void onComplete(Bundle values) {
                                    // A token from a finished authorization is saved through
                                    // WeiboTokenStore, so the next share can reuse it.
                                    Oauth2AccessToken newToken = Oauth2AccessToken.fromBundle(values);
                                    WeiboTokenStore.saveToken(getApplicationContext(), newToken);
                                    Toast.makeText(getApplicationContext(),
                                            "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
                                }

                                // 用于处理微博授权时出现的错误
                                @Override
                                public void onWeiboException(WeiboException e) {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                },650,335,
                Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(PackageDetailActivity.this,"获取分享图片失败",Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(imageRequest);

    }

    private void shareToQq(final String title, final String pkg_id, final int index) {

        final Bundle params = new Bundle();
        // Qzone takes a list of image URLs under "imageUrl", while QQ takes a single URL string
        // and an app name.
        if (index == 0) {
            //分享到QZONE
            params.putInt("req_type", 1);
            params.putString("title",title);
            params.putString("summary", shareDescription);
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(coverImageUrl);
            params.putString("targetUrl", "http://mobile.courses.example/#package-detail?id=" + pkg_id);
            params.putStringArrayList("imageUrl", imageUrls);  //imageurls是图片链接
            tencentAuth.shareToQzone(PackageDetailActivity.this, params, qqShareListener);    //qqShareListener 回调的实例
        } else {
            //分享到QQ
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", shareDescription);
            params.putString("targetUrl", "http://mobile.courses.example/#package-detail?id="+pkg_id);
            params.putString("imageUrl", coverImageUrl);
            params.putString("appName", "学海书屋");
            tencentAuth.shareToQQ(PackageDetailActivity.this, params, qqShareListener);   //qqShareListener 回调的实例
        }
    }


    /**
     * One listener serves QQ and Qzone shares and also gets the results that onActivityResult
     * forwards.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(PackageDetailActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(PackageDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object responses) {
            Toast.makeText(PackageDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            // Only a completed QQ or Qzone share is recorded through ShareStatUtil.
            ShareStatUtil.record(1,2);
        }
    };

    @Override
    public void onShareResult(ShareResult result) {
        // Result code 0 counts the share and shows success, 1 shows a cancel toast, 2 shows the
        // SDK's message; other codes and a null result do nothing.
        if (result != null) {
            switch (result.code) {
                case 0:
                    ShareStatUtil.record(0, 2);
                    Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, "分享失败" + "Error Message: " + result.message, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

      /*
                分享到QQ客户端必须要实现onActivityResult才可以接受到分享的结果，包括分享到Qzone
             */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login values are read again on every returned activity result, so later requests on
        // this screen use what the Login preferences hold now.
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies=preferences.getString("Cookies",null);
        csrfCodeKey=preferences.getString("csrf_code_key",null);
        csrfValue=preferences.getString("csrf_code_value",null);
        token=preferences.getString("token",null);
        // Results with these two request codes are handed to the Tencent SDK, which reports them
        // through qqShareListener.
        if (requestCode == 10103 || requestCode == 10104)//腾讯QQ分享回调
        {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
        switch (requestCode)            //微信分享结果处理
        {
            // For this request code, an app-extend message is sent to a WeChat chat and this
            // screen then closes.
            case 0x101: //WEIXIN_SHARE:

                WXAppExtendObject appdata = new
                        WXAppExtendObject();
                WXMediaMessage msg = new WXMediaMessage();
                msg.title = "学海书屋，你值得拥有";
                msg.description = shareDescription;
                msg.mediaObject=appdata;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxApi.sendReq(req);
                finish();
                break;
        }
    }
    @Override
    public void onResume() {
        // The Umeng page timer starts on each resume and is ended in onPause, so each visit is
        // counted under the same page name.
        MobclickAgent.onPageStart("套餐详情页面"); //统计页面
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("套餐详情页面"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        super.onPause();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The offset moves forward by 10 at once, before the delayed load runs, and it keeps
        // moving even after no courses are left.
        pageOffset = pageOffset +10;
        // The Handler is made on the main thread, so after 500 ms loadMoreCourses runs there and
        // may update the grid and the footer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreCourses(pageOffset);
            }
        }, 500);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }


    @Override
    public void onPullHalf() {

    }

    @Override
    public void onPull() {


    }
}
