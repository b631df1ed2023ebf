/*
 * Shows a paged two-column grid of credit-store products loaded with Volley from mobile/credits.
 * Tabs choose all or new items, repeated taps on two sort tabs switch the exchange-count and price
 * orders, and a right-side dialog filters by a price tier. Each filter or sort change resets page
 * to 1 and calls requestCredits, which replaces goodsList; only its first call builds priceTiers.
 * Footer pulls advance page and call loadMoreCredits, which appends to the same list and reads the
 * shared query fields (page, priceFilter, isNew, exchangeOrder, priceOrder) that onClick and the
 * dialog set. Favourite taps post through RetrofitClient, and only a successful reply changes the
 * item's flag and icon.
 */
package com.valrira.student.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TaskItem;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.adapter.CreditsPriceRangeAdapter;
import com.valrira.student.adapter.GiftMainAdapter;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.IconFontLoader;
import com.valrira.student.util.NetworkUtils;
import com.valrira.student.util.ReloginHelper;
import com.valrira.student.util.ScrollViewGridLayoutManager;
import com.valrira.student.util.ServerConfig;
import com.valrira.student.view.LoadingView;
import com.valrira.student.view.MyListView;
import com.valrira.student.view.PullToRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.ErrorCode;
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

/**
 * Serves as the click listener for the tab and sort views and as the PullToRefreshView listener;
 * only the footer callback does work, while the half-pull and pull callbacks are empty.
 */
public class CriditsStoreSortActivity extends OldBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnPullHalfListener, PullToRefreshView.OnPullListener {

    /**
     * Products currently shown. requestCredits clears and refills it, loadMoreCredits appends to
     * it, and the adapter callbacks index it by position. It is never reassigned after initData,
     * so every update is made in place and followed by notifyDataSetChanged.
     */
    private List<TaskItem> goodsList;
    /**
     * Rows of the price filter dialog. Only the first requestCredits call fills it, so it stays
     * empty if that response fails.
     */
    private List<PriceTier> priceTiers;
    private CreditsPriceRangeAdapter priceAdapter;
    private GiftMainAdapter giftAdapter;
    /**
     * Grow stage of the favourite icon animation; prepareFavoriteAnimation rebuilds it and
     * favoriteSettleAnimation on each successful add.
     */
    private AnimationSet favoriteAnimation;
    private AnimationSet favoriteSettleAnimation;
    private Animation addOneAnimation;

    /**
     * Volley queue created in initData; both list requests go through it.
     */
    private RequestQueue requestQueue=null;
    /**
     * Read from the Login preferences and null when absent; a null token is concatenated into
     * request URLs as the text null.
     */
    private String token,cookies;
    /**
     * Page number for the next request: reset to 1 by tab and filter changes, incremented by
     * footer pulls.
     */
    private int page=1;
    /**
     * Index of the chosen row in priceTiers, sent as the price query parameter; 0 selects the
     * first row, which requestCredits always builds as price 0.
     */
    private int priceFilter=0;//按价格筛选
    /**
     * 0 means no price sort; price taps set 1 or 2, and exchange taps reset it to 0.
     */
    private int priceOrder=0;
    /**
     * 0 means no exchange sort; exchange taps set 1 or 2, and price taps reset it to 0.
     */
    private int exchangeOrder=0;
    /**
     * Credits from the latest full-page response, 0 until one arrives or when the field is
     * missing; passed to the search and detail screens.
     */
    private int cridits=0;
    /**
     * Decides whether footer loads send new=1; true only while the new tab is the last tab tapped
     * and no filter has been confirmed since.
     */
    private boolean isNew=false;
    private boolean isExchangeNum=false;
    //点击“兑换数量”按钮相关
    private boolean isExchangeSelected=false;
    /**
     * Direction flag for repeated exchange taps; it flips on each repeat tap and is not reset when
     * another tab is chosen.
     */
    private boolean isExchangeOrderAsc=true;
    //点击“价格”按钮相关
    private boolean isPriceSelected=false;
    /**
     * Direction flag for repeated price taps; it flips on each repeat tap and is not reset when
     * another tab is chosen.
     */
    private boolean isPriceOrderAsc=true;
    private TextView backText;
    /**
     * Shown in onCreate when the network check reports type -1; nothing in this class hides it
     * again.
     */
    private FrameLayout layout_bad_network,blankLayout;
    /**
     * Hidden after any requestCredits response or error; nothing here shows it again.
     */
    private FrameLayout loadingLayout;

    /**
     * Icon font applied to the back, sort and search text views so their text renders with it.
     */
    private Typeface typeface;
    private TextView icon_sort;
    private TextView icon_search;

    private RelativeLayout layout_sort;
    private RelativeLayout layout_exchange_num;
    private RelativeLayout layout_price;
    private TextView tv_all;
    private TextView tv_new;
    private TextView tv_price;
    private TextView tv_exchange_num;
    private ImageView image_num_sort;
    private ImageView image_price_sort;
    private RecyclerView recyclerView;
    private RelativeLayout layout_search;
    private PullToRefreshView mPullToRefreshView;


    /**
     * initData must run before initViews, because initViews starts the first request, which reads
     * token, cookies and goodsList set in initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cridits_store);
        initData();
        initViews();
        // The request from initViews is already queued when this check runs, so the bad-network
        // layout is only shown on top of whatever that request produces.
        if(NetworkUtils.getNetworkType(this)==-1){
            layout_bad_network.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads the saved login cookie and token; a null token later makes favourite taps open
     * LoginActivity instead of posting.
     */
    private void initData() {
        requestQueue=Volley.newRequestQueue(this);
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookies=pref.getString("Cookies", null);
        token = pref.getString("token", null);
        goodsList=new ArrayList<>();
    }
    @SuppressLint("NewApi")
    private void initViews() {
        typeface= IconFontLoader.getIconTypeface();
        backText= (TextView) findViewById(R.id.icon_back);
        backText.setTypeface(typeface);
        // The back icon acts like the system back key.
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        blankLayout= (FrameLayout) findViewById(R.id.layout_blank);
        loadingLayout= (FrameLayout) findViewById(R.id.layout_loading);
        // Configures the LoadingView with a 2000 ms duration, two colours, and distances and radii
        // converted from dp to pixels.
        LoadingView loadingViewStory= (LoadingView) findViewById(R.id.loadingview);
        loadingViewStory.setDuration(2000);
        loadingViewStory.setmTwoBallColor(0xff1997eb);
        loadingViewStory.setOneBallColor(0xffffffff);
        loadingViewStory.setDistance(dp2px(this,15));
        loadingViewStory.setMaxRadius(dp2px(this,7));
        loadingViewStory.setMinRadius(dp2px(this,3));

        //icon_sort
        icon_sort= (TextView) findViewById(R.id.icon_sort);
        icon_sort.setTypeface(typeface);
        //icon_search
        icon_search= (TextView) findViewById(R.id.icon_search);
        icon_search.setTypeface(typeface);
        //tv_all
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        //tv_new
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_new.setOnClickListener(this);
        //tv_price
        tv_price = (TextView) findViewById(R.id.tv_price);
        //tv_exchange_num
        tv_exchange_num = (TextView) findViewById(R.id.tv_exchange_num);
        //image_num_sort
        image_num_sort = (ImageView) findViewById(R.id.image_num_sort);
        //image_price_sort
        image_price_sort = (ImageView) findViewById(R.id.image_price_sort);
        //layout_bad_network:网络状况incovenient
        layout_bad_network = (FrameLayout) findViewById(R.id.layout_badNetwork);

        //search布局
        layout_search= (RelativeLayout) findViewById(R.id.layout_search);
        // Opens the search screen with the current credits, which is 0 until a first page has
        // loaded.
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CriditsStoreSortActivity.this,CriditsStoreSearchActivity.class);
                Bundle extras=new Bundle();
                extras.putInt("cridits",cridits);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });
        //layout_price
        layout_price = (RelativeLayout) findViewById(R.id.layout_price);
        layout_price.setOnClickListener(this);
        //layout_exchange_num
        layout_exchange_num = (RelativeLayout) findViewById(R.id.layout_exchange_num);
        layout_exchange_num.setOnClickListener(this);
        //layout_sort
        layout_sort = (RelativeLayout) findViewById(R.id.layout_sort);
        // The sort area opens the price filter dialog instead of going through onClick.
        layout_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });

        //mPullToRefreshView
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnPullHalfListener(this);
        mPullToRefreshView.setOnPullListener(this);
        // Only the footer load-more gesture is used; pull-down refresh is turned off, and the pull
        // callbacks below are empty.
        mPullToRefreshView.setEnablePullTorefresh(false);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_gift);
        // The adapter is given goodsList itself; later updates mutate that list and notify the
        // adapter.
        giftAdapter = new GiftMainAdapter(goodsList, this, 1);
        recyclerView.setAdapter(giftAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Lays the grid out with two columns per row.
        ScrollViewGridLayoutManager layoutManager = new ScrollViewGridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // The item's count acts as the favourite flag: 0 sends an add request, and any other value
        // sends a remove request. The local flag changes only in the request callbacks.
        giftAdapter.setOnFavouriteClickListener(new GiftMainAdapter.OnFavouriteClickListener() {
            @Override
            public void onFavouriteClick(final ImageView favourite, int position) {
                // Without a saved token favourites cannot be changed, so the tap opens
                // LoginActivity instead.
                if (token!=null){
                    final String productId=goodsList.get(position).getUrl();
                    if (goodsList.get(position).getCount()==0){
                        addFavourite(favourite,productId);
                    }else{
                        removeFavourite(favourite,productId);
                    }
                }else{
                    startActivity(new Intent(CriditsStoreSortActivity.this, LoginActivity.class));
                }
            }
        });
        // Passes the product id, kept in the item's url field, and the current credits to the
        // detail screen.
        giftAdapter.setOnItemClickListener(new GiftMainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CriditsStoreSortActivity.this, GoodsDetailActivity.class);
                Bundle extras=new Bundle();
                extras.putString("pid", goodsList.get(position).getUrl());
                extras.putInt("cridits", cridits);
                intent.putExtras(extras);
                startActivity(intent);
            }
        });

        // Empty until the first response; the dialog's list shows this same list through
        // priceAdapter.
        priceTiers=new ArrayList<>();
        priceAdapter=new CreditsPriceRangeAdapter(this,priceTiers);

        // The only call that passes ifNeedRefreshPriceFilter as true, so the tier list comes from
        // this first response alone: page 1, filter 0, new=0 and no sort.
        requestCredits(true,page,priceFilter,false,0,exchangeOrder,priceOrder);
    }
    /**
     * Builds a two-stage animation for one favourite icon. The grow set scales from 0 to 1.4
     * around the view centre and fades to half opacity over 1000 ms. Its end listener then
     * attaches the settle set, which scales from 1.4 back to 1.0 and restores full opacity over
     * 400 ms. Both sets keep their end state through setFillAfter. Each call replaces both fields,
     * and the end listener captures the image passed to that call.
     */
    private void prepareFavoriteAnimation(final ImageView image) {
        addOneAnimation=AnimationUtils.loadAnimation(this,R.anim.anim_add_one);
        favoriteAnimation= new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.4f, 0.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
        alphaAnimation.setDuration(1000);
        scaleAnimation.setDuration(1000);
        favoriteAnimation.addAnimation(alphaAnimation);
        favoriteAnimation.addAnimation(scaleAnimation);
        favoriteAnimation.setFillAfter(true);
        favoriteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                image.setAnimation(favoriteSettleAnimation);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        favoriteSettleAnimation= new AnimationSet(true);
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.4f, 1.0f, 1.4f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.5f,1f);
        alphaAnimation2.setDuration(400);
        scaleAnimation1.setDuration(400);
        favoriteSettleAnimation.addAnimation(alphaAnimation2);
        favoriteSettleAnimation.addAnimation(scaleAnimation1);
        favoriteSettleAnimation.setFillAfter(true);
        favoriteSettleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    //弹出筛选选择框
    private void showSortDialog() {
        // The dialog is shown before its window is restyled: show() installs the AlertDialog's own
        // content, and setContentView afterwards replaces it with the filter layout.
        final AlertDialog dialog = new AlertDialog.Builder(CriditsStoreSortActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_style);
        window.setContentView(R.layout.alertdialog_criditsstore_criditsort);
        //设置显示样式
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Turns the window into a 176 dp wide panel, as tall as the display, pinned to the right
        // edge.
        lp.width = (int) dp2px(this, 176);
        lp.height = display.getHeight();
        window.setAttributes(lp);
        window.setGravity(Gravity.RIGHT);
        //price_listview
        MyListView price_listview = (MyListView) window.findViewById(R.id.listview_price);
        // Reuses priceAdapter, so the rows are those built by the first request, and the
        // highlighted row stays selected across openings.
        price_listview.setAdapter(priceAdapter);
        price_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                priceAdapter.setSelectedIndex(i);
                priceFilter = i;
                page = 1;
            }
        });
        //btn_confirm
        Button btn_confirm= (Button) window.findViewById(R.id.btn_confirm);
        // Applies the chosen tier while keeping the current exchange and price orders. It does not
        // rebuild the tiers and passes isDrawerclosed as true, which reaches only an empty branch.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //筛选后请求数据，刷新recyclerview
                page = 1;
                // The filter request below sends new=0, so footer pages must send it too.
                isNew = false;
                requestCredits(false, page, priceFilter, true,0,exchangeOrder,priceOrder);
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads one page and replaces goodsList with it. The page, price, isnew, exchange and
     * price_order arguments go straight into the query string, and the token is appended last.
     * ifNeedRefreshPriceFilter rebuilds priceTiers from the response's price array. Every
     * onResponse path hides loadingLayout, including other codes and caught JSON failures.
     */
    private void requestCredits(final boolean ifNeedRefreshPriceFilter, int page, int price, final boolean isDrawerclosed,int isnew,int exchange,int price_order) {
        String url= ServerConfig.baseUrl + "mobile/credits?page="+page+"&price="+price+"&new="+isnew+"&exchange="+exchange+"&price_order="+price_order+"&token="+token;
        // The URL always contains the literal "&token=", even when token is null, so indexOf never
        // returns -1 and the logged URL stops before the token.
        Log.i("Url", url.substring(0, url.indexOf("&token=")));
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code=response.getInt("code");
                            if (code==0){
                                if (isDrawerclosed){
                                }
                                // Removing the list from itself empties it, so a code-0 response
                                // replaces the grid contents rather than appending, unlike
                                // loadMoreCredits.
                                goodsList.removeAll(goodsList);
                                JSONObject data=response.getJSONObject("data");
                                String path=data.getString("image_path");
                                JSONArray array=data.getJSONArray("products");
                                JSONArray prices=data.getJSONArray("price");
                                // The result is discarded, but getJSONArray throws when "carousel"
                                // is missing. Such a response is then rejected after the list was
                                // cleared, and the catch below shows the empty list.
                                data.getJSONArray("carousel");
                                // optInt returns 0 when credits is missing instead of throwing.
                                cridits=data.optInt("credits");
                                // An empty products array shows blankLayout; any non-empty page
                                // hides it again.
                                if (array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        JSONObject obj=(JSONObject) array.get(i);
                                        TaskItem taskItem=new TaskItem();
                                        //pid存入url
                                        taskItem.setUrl(obj.getString("pid"));
                                        //title存入description
                                        taskItem.setDescription(obj.getString("title"));
                                        //price存入imageUrl
                                        taskItem.setImageUrl(obj.getString("price"));
                                        //image_small存入name
                                        taskItem.setName(path+obj.getString("image_small"));
                                        //favorite存入count
                                        taskItem.setCount(obj.optInt("favorite"));
                                        goodsList.add(taskItem);
                                    }
                                    blankLayout.setVisibility(View.GONE);
                                }else{
                                    blankLayout.setVisibility(View.VISIBLE);
                                }
                                // Entry 0 of the price array is never read and always becomes tier
                                // (0, 0). Each later entry is an array with a price and an
                                // optional second number stored as exchangeNum. Example: [x, [100,
                                // 200], [300]] yields (0,0), (100,200), (300,0), and choosing the
                                // third row sends price=2.
                                if (ifNeedRefreshPriceFilter){
                                    priceTiers.removeAll(priceTiers);
                                    for (int i=0;i<prices.length();i++){
                                        PriceTier priceTier=new PriceTier();
                                        if (i==0){
                                            priceTier.price=0;
                                            priceTier.exchangeNum=0;
                                        }else{
                                            JSONArray array_i=(JSONArray)prices.get(i);
                                            if (array_i.length()>1){
                                                int price=(int)array_i.get(0);
                                                int exchanged_price=(int)array_i.get(1);
                                                priceTier.price=price;
                                                priceTier.exchangeNum=exchanged_price;
                                            }else{
                                                priceTier.price=(int)array_i.get(0);
                                                priceTier.exchangeNum=0;
                                            }
                                        }
                                        priceTiers.add(priceTier);
                                    }
                                }
                                // Both adapters are notified even when the tiers were not rebuilt;
                                // the price rows are then unchanged.
                                priceAdapter.notifyDataSetChanged();
                                giftAdapter.notifyDataSetChanged();
                            }else if (code==ErrorCode.LOGIN_OTHER_DEVICE){
                                ReloginHelper.showReloginWindow(CriditsStoreSortActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            priceAdapter.notifyDataSetChanged();
                            giftAdapter.notifyDataSetChanged();
                        }
                        loadingLayout.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(CriditsStoreSortActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                loadingLayout.setVisibility(View.GONE);
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String>headers=new HashMap<String, String>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Fetches the next page and appends its products to goodsList without clearing it, using the
     * same field mapping as requestCredits. Unlike requestCredits, it reads price_order from the
     * priceOrder field, and it ignores the response's credits and price entries. The code-0 path
     * and other codes end the footer refresh after 1000 ms; the login case and network errors end
     * it at once.
     */
    private void loadMoreCredits(int page, int price, int isNew, int exchange) {
        String url= ServerConfig.baseUrl + "mobile/credits?page="+page+"&price="+price+"&new="+isNew+"&exchange="+exchange+"&price_order="+priceOrder+"&token="+token;
        Log.i("Url", url.substring(0, url.indexOf("&token=")));
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int code=response.getInt("code");
                            if (code==0){
                                JSONObject data=response.getJSONObject("data");
                                String path=data.getString("image_path");
                                JSONArray array=data.getJSONArray("products");
                                // An empty page leaves the list as it is and shows a no-more-data
                                // toast.
                                if (array.length()>0){
                                    for (int i=0;i<array.length();i++){
                                        JSONObject obj=(JSONObject) array.get(i);
                                        TaskItem taskItem=new TaskItem();
                                        //pid存入url
                                        taskItem.setUrl(obj.getString("pid"));
                                        //title存入description
                                        taskItem.setDescription(obj.getString("title"));
                                        //price存入imageUrl
                                        taskItem.setImageUrl(obj.getString("price"));
                                        //image_small存入name
                                        taskItem.setName(path+obj.getString("image_small"));
                                        //favorite存入count
                                        taskItem.setCount(obj.optInt("favorite"));
                                        goodsList.add(taskItem);
                                    }
                                    // The adapter is notified only when items were appended.
                                    giftAdapter.notifyDataSetChanged();
                                }else{
                                    Toast.makeText(CriditsStoreSortActivity.this,"没有更多数据啦",Toast.LENGTH_SHORT).show();
                                }
                                // Volley calls this listener on the main thread, so this Handler
                                // is bound to it and the footer completes on the UI thread one
                                // second later.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // 最后调用此方法
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }, 1000);
                            }else if (code==ErrorCode.LOGIN_OTHER_DEVICE){
                                ReloginHelper.showReloginWindow(CriditsStoreSortActivity.this);
                                // Here the footer is completed at once, not after the one-second
                                // delay.
                                mPullToRefreshView.onFooterRefreshComplete();
                            }else{
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // 最后调用此方法
                                        mPullToRefreshView.onFooterRefreshComplete();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(CriditsStoreSortActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String>headers=new HashMap<String, String>();
                headers.put("Cookie",cookies);
                return headers;
            }
        };
        requestQueue.add(request);
    }
    /**
     * Sets count on every item whose url equals pid, so duplicates of one product all change; no
     * match leaves the list untouched.
     */
    private void setFavouriteCount(String pid, int count) {
        for (TaskItem item : goodsList) {
            if (pid.equals(item.getUrl())) {
                item.setCount(count);
            }
        }
    }
    /**
     * Posts to mobile/credits/add_favorite/<pid>. On success it shows the filled icon with the
     * grow animation and sets the flag to 1. On error it only shows a toast, and the flag keeps
     * its value, so the next tap tries to add again.
     */
    private void addFavourite(final ImageView image, final String pid) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/add_favorite/"+pid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Detaches any earlier animation from this view before the new pair is built.
                image.clearAnimation();
                // Must run before setAnimation, because it creates favoriteAnimation and ties its
                // end listener to this image.
                prepareFavoriteAnimation(image);
                image.setImageResource(R.mipmap.icon_favourite_yes);
                image.setAnimation(favoriteAnimation);
                // The local flag is updated only after the server confirms, so the next tap on
                // this item sends a remove request. The item is found by product id, so a reload
                // before the response arrives cannot flag a different item.
                setFavouriteCount(pid, 1);
                Toast.makeText(CriditsStoreSortActivity.this,"成功收藏",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(CriditsStoreSortActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Posts to mobile/credits/remove_favorite/<pid>. On success it shows the outline icon without
     * animation and sets the flag to 0; on error it only shows a toast and the flag is unchanged.
     */
    private void removeFavourite(final ImageView image, final String pid) {
        RetrofitClient.getAPIService().postFavouriteGift("mobile/credits/remove_favorite/"+pid).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                image.setImageResource(R.mipmap.icon_favourite_no);
                setFavouriteCount(pid, 0);
                Toast.makeText(CriditsStoreSortActivity.this,"已取消收藏",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(CriditsStoreSortActivity.this,"连接服务器失败，请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the all, new, exchange and price views. Each tap restarts at page 1 and colours the
     * chosen tab blue and the others grey. Each request keeps the current price filter, and only
     * the new tab sends new=1.
     */
    @Override
    public void onClick(View v) {
        page=1;
        // isNew becomes false for any view except the new tab, so footer loads send the same new
        // value as the page just requested.
        isNew=v.getId()==R.id.tv_new;
        switch (v.getId()){
            case R.id.tv_all:
                tv_all.setTextColor(0xff1997eb);
                tv_new.setTextColor(0xff666666);
                tv_exchange_num.setTextColor(0xff666666);
                tv_price.setTextColor(0xff666666);
                image_price_sort.setImageResource(R.mipmap.icon_rank_default);
                image_num_sort.setImageResource(R.mipmap.icon_rank_default);
                // Choosing all or new clears both sort selections, so the next exchange or price
                // tap starts again at order 2.
                isExchangeSelected=false;
                isPriceSelected=false;
                exchangeOrder=0;
                priceOrder=0;
                // The field page is reset above, so a later footer load continues from page 2.
                requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                break;
            case R.id.tv_new:
                tv_all.setTextColor(0xff666666);
                tv_new.setTextColor(0xff1997eb);
                tv_exchange_num.setTextColor(0xff666666);
                tv_price.setTextColor(0xff666666);
                image_price_sort.setImageResource(R.mipmap.icon_rank_default);
                image_num_sort.setImageResource(R.mipmap.icon_rank_default);
                isExchangeSelected=false;
                isPriceSelected=false;
                exchangeOrder=0;
                priceOrder=0;
                requestCredits(false, 1, priceFilter, false,1,exchangeOrder,priceOrder);
                break;
            // The first exchange tap, or the first after another tab, sends exchangeOrder 2 with
            // the up icon. Repeat taps follow isExchangeOrderAsc: when true they send 1 with the
            // down icon, when false they send 2 with the up icon, and either way the flag flips.
            // From a fresh screen, four taps send 2, 1, 2, 1. priceOrder is set to 0, so only one
            // sort is active.
            case R.id.layout_exchange_num:
                tv_all.setTextColor(0xff666666);
                tv_new.setTextColor(0xff666666);
                tv_exchange_num.setTextColor(0xff1997eb);
                tv_price.setTextColor(0xff666666);
                image_price_sort.setImageResource(R.mipmap.icon_rank_default);

                if (isExchangeSelected){
                    if (isExchangeOrderAsc){
                        exchangeOrder=1;
                        priceOrder=0;
                        image_num_sort.setImageResource(R.mipmap.icon_rank_down);
                        requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                        isExchangeOrderAsc=!isExchangeOrderAsc;
                    }else{
                        exchangeOrder=2;
                        priceOrder=0;
                        image_num_sort.setImageResource(R.mipmap.icon_rank_up);
                        isExchangeOrderAsc=!isExchangeOrderAsc;
                        requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                    }
                }else{
                    exchangeOrder=2;
                    priceOrder=0;
                    image_num_sort.setImageResource(R.mipmap.icon_rank_up);
                    requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                }
                isExchangeSelected=true;
                isPriceSelected=false;
                break;
            // Same scheme with isPriceOrderAsc: the first tap sends priceOrder 2 with the up icon,
            // repeat taps alternate 1 (down) and 2 (up), and exchangeOrder is set to 0.
            case R.id.layout_price:
                tv_all.setTextColor(0xff666666);
                tv_new.setTextColor(0xff666666);
                tv_exchange_num.setTextColor(0xff666666);
                tv_price.setTextColor(0xff1997eb);
                image_num_sort.setImageResource(R.mipmap.icon_rank_default);
                if (isPriceSelected){
                    if (isPriceOrderAsc){
                        priceOrder=1;
                        exchangeOrder=0;
                        requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                        image_price_sort.setImageResource(R.mipmap.icon_rank_down);
                    }else{
                        priceOrder=2;
                        exchangeOrder=0;
                        requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                        image_price_sort.setImageResource(R.mipmap.icon_rank_up);
                    }
                    isPriceOrderAsc=!isPriceOrderAsc;
                }else{
                    priceOrder=2;
                    exchangeOrder=0;
                    requestCredits(false, 1, priceFilter, false,0,exchangeOrder,priceOrder);
                    image_price_sort.setImageResource(R.mipmap.icon_rank_up);
                }
                isPriceSelected=true;
                isExchangeSelected=false;
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page advances before the request, so the first footer pull after any reset asks for page
        // 2.
        page++;
        // isExchangeNum is never set to true in this class and isNew follows the active tab. The
        // last branch sends new=0 with the field's exchange order, while the price order comes
        // from the field.
        if (isExchangeNum&&isNew){
            loadMoreCredits(page,priceFilter,1,1);
        }else if (!isExchangeNum&isNew){
            // While the new tab is active, onClick has set exchangeOrder and priceOrder to 0, so
            // exchange=0 here matches the query of the first page; the non-short-circuit & gives
            // the same result as && on these booleans.
            loadMoreCredits(page,priceFilter,1,0);
        }else if (isExchangeNum&!isNew){
            loadMoreCredits(page,priceFilter,0,1);
        }else {
            loadMoreCredits(page, priceFilter, 0, exchangeOrder);
        }
    }

    /**
     * Required by OnPullHalfListener; nothing happens here.
     */
    @Override
    public void onPullHalf() {

    }

    /**
     * Required by OnPullListener; nothing happens here.
     */
    @Override
    public void onPull() {

    }

    /**
     * One row of the price filter list, created only in requestCredits. As a non-static inner
     * class, each instance holds a reference to the activity.
     */
    public class PriceTier {
        public int price;
        public int exchangeNum;
    }

    @Override
    public void onResume() {
        // Starts the Umeng page span named CriditsStoreScreen each time the screen resumes;
        // onPause ends the same name, so the two calls stay paired.
        MobclickAgent.onPageStart("CriditsStoreScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CriditsStoreScreen");
        super.onPause();
    }
}
